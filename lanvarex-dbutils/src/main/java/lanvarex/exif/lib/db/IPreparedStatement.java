/*
 * A parameterised statement obtained from IConnection.prepareStatement. Its typed setters take
 * boxed values so that null can be bound, and parameters are numbered from 1, as the tests use
 * them. The execute methods then run the statement with the values bound so far.
 */
package lanvarex.exif.lib.db;

import java.sql.SQLException;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * The setters write a null value as SQL NULL.
 */
public interface IPreparedStatement extends AutoCloseable {

    @Override
    void close() throws SQLException;

    boolean execute() throws SQLException;

    IResultSet executeQuery() throws SQLException;

    IResultSet executeQuery(String sql) throws SQLException;

    /**
     * Returns the number of rows changed; the tests expect 1 for a single-row insert.
     */
    int executeUpdate() throws SQLException;

    void setBoolean(int columnIndex, Boolean value) throws SQLException;

    void setByteArray(int columnIndex, byte[] value) throws SQLException;

    void setDate(int columnIndex, Date value) throws SQLException;

    void setDouble(int columnIndex, Double value) throws SQLException;

    void setInt(int columnIndex, Integer value) throws SQLException;

    /**
     * The tests store the id in a binary(16) column, or in a uuid column on PostgreSQL.
     */
    void setObjectId(int columnIndex, ObjectId id) throws SQLException;

    void setString(int columnIndex, String value) throws SQLException;

    /**
     * Cuts the value to maxLength characters.
     */
    void setString(int columnIndex, String value, int maxLength) throws SQLException;

    void setTimestamp(int columnIndex, Timestamp value) throws SQLException;
}
