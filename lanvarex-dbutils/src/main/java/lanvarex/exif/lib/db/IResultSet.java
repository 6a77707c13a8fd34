/*
 * A read cursor over a query result. next moves to the following row and must be called before the
 * first row is read. The typed getters read columns of the current row by 1-based index and return
 * boxed values.
 */
package lanvarex.exif.lib.db;

import java.sql.Blob;
import java.sql.SQLException;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * The getters return null for SQL NULL.
 */
public interface IResultSet extends AutoCloseable {

    @Override
    void close() throws SQLException;

    boolean next() throws SQLException;

    Blob getBlob(int columnIndex) throws SQLException;

    Boolean getBoolean(int columnIndex) throws SQLException;

    Byte getByte(int columnIndex) throws SQLException;

    byte[] getByteArray(int columnIndex) throws SQLException;

    Date getDate(int columnIndex) throws SQLException;

    Double getDouble(int columnIndex) throws SQLException;

    Float getFloat(int columnIndex) throws SQLException;

    Integer getInt(int columnIndex) throws SQLException;

    /**
     * Can read an int column widened to Long, as the tests do with the same column read twice.
     */
    Long getLong(int columnIndex) throws SQLException;

    ObjectId getObjectId(int columnIndex) throws SQLException;

    Short getShort(int columnIndex) throws SQLException;

    String getString(int columnIndex) throws SQLException;

    Timestamp getTimestamp(int columnIndex) throws SQLException;
}
