package lanvarex.ptrac.exif;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

/**
 * User export interface.
 */
public interface IUserExpImp
{
	/**
	 * Exports the available groups to the given output in CSV format.
	 * 
	 * @param output Output interface
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportGroupsCSV(Appendable output) throws IOException, SQLException;

	/**
	 * Exports the available groups to the given output in JSON format.
	 * 
	 * @param output Output interface
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportGroupsJson(Appendable output) throws IOException, SQLException;

	/**
	 * Exports the available users to the given output in CSV format.
	 * 
	 * @param output Output interface
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportUsersCSV(Appendable output) throws IOException, SQLException;

	/**
	 * Exports the available users to the given output in JSON format.
	 * 
	 * @param output Output interface
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportUsersJson(Appendable output) throws IOException, SQLException;

	/**
	 * Imports users and groups from the given CSV reader.
	 * 
	 * @param input Input reader
	 * @param allowUpdate Update users and groups if they exist.
	 * @throws IOException Read error
	 * @throws XImport Import error
	 */
	void importCSV(Reader input, boolean allowUpdate) throws IOException, XImport;
}
