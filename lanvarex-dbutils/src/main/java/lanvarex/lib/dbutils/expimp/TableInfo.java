/*
 * Holds one table's entry in the export file: its name, its record count and the file position of
 * the next table entry, with -1 and null as the values before anything is set.
 */
package lanvarex.lib.dbutils.expimp;

import java.io.RandomAccessFile;

class TableInfo {

    String getName() {
        return _tableName;
    }

    long getNextTable() {
        return _nextTable;
    }

    long getNumRecords() {
        return _numRecords;
    }

    void setName(String name) {
        this._tableName = name;
    }

    void setNextTable(long nextTable) {
        this._nextTable = nextTable;
    }

    void setNumRecords(long numRecords) {
        this._numRecords = numRecords;
    }

    void write(RandomAccessFile outFile) {

    }

    private long _nextTable = -1;
    private long _numRecords = -1;
    private String _tableName = null;

}
