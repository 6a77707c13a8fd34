package lanvarex.lib.dbutils.expimp;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Object for holding information of the entire file.<br>
 * File header:
 * <ul>
 * <li>UTF: '@#dbutils' - magic</li>
 * <li>Integer: version - currently 1</li>
 * <li>Long: fileSize - size of the entire file - 0 for not used</li>
 * <li>Long: FilePos of the first table info.</li>
 * </ul>
 */
class FileInfo {

    /**
     * Get the fileSize.
     *
     * @return FileSize
     */
    long getFileSize() {
        return _fileSize;
    }

    /**
     * Get the startPos.
     *
     * @return StartPos
     */
    long getStartPos() {
        return _startPos;
    }

    /**
     * The magic is compared first so that a foreign file fails before its version is read. Any
     * version other than 1 is refused.
     */
    void read(RandomAccessFile inFile) throws IOException {
        inFile.seek(0);
        String scanMagic = inFile.readUTF();
        if (scanMagic.equals(_magic)) {
            int scanVersion = inFile.readInt();
            if (scanVersion == _version) {
                this._fileSize = inFile.readLong();
                this._startPos = inFile.readLong();
            } else {
                throw new IOException("Unknown version");
            }
        } else {
            throw new IOException("Invalid file");
        }
    }

    /**
     * Set the fileSize.
     *
     * @param fileSize - the file Size
     */
    void setFileSize(long fileSize) {
        this._fileSize = fileSize;
    }

    /**
     * This always writes at offset 0 and overwrites an existing header. The last field points past
     * its own 8 bytes, so the first TableInfo follows directly.
     */
    void write(RandomAccessFile outFile) throws IOException {
        outFile.seek(0);
        outFile.writeUTF(_magic);
        outFile.writeInt(_version);
        outFile.writeLong(_fileSize);
        outFile.writeLong(outFile.getFilePointer() + 8); // Position first TableInfo
    }

    /**
     * The magic bytes.
     */
    private final String _magic = "@#dbutils";

    /**
     * The size of the file. For informational purposes only. 0 = not defined.
     */
    private long _fileSize;

    /**
     * The startPos (= current endPos when writing). Start position of the
     * FirstTableInfo.
     */
    private long _startPos;

    /**
     * The version of this file format.
     */
    private final int _version = 1;

}
