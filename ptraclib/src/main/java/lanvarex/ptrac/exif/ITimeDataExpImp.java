package lanvarex.ptrac.exif;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

import lanvarex.lib.misc.ObjectId;

/**
 * Time data user export interface.
 */
public interface ITimeDataExpImp
{
	/**
	 * Exports a calendar to the given output in JSON format.
	 * 
	 * The given date range should be aligned to a month.
	 * 
	 * @param output Output destination
	 * @param objectId Calendar object identifier
	 * @param range Export date range
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportCalendarJson(Appendable output, ObjectId objectId, DateRange range) throws IOException, SQLException;

	/**
	 * Exports the given calendar to the given output in CSV format.
	 * 
	 * @param output Output interface
	 * @param calendar The calendar to be dumped
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportCalendarsCSV(Appendable output, ICalendar calendar) throws IOException, SQLException;

	/**
	 * Exports all calendars in the database to the given output in JSON format.
	 * 
	 * @param output Output interface
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportCalendarsJson(Appendable output) throws IOException, SQLException;

	/**
	 * Exports the given user's time data to the given output in CSV format.
	 * 
	 * @param output Output interface
	 * @param user User to be exported
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportUserTimeDataCSV(Appendable output, IUser user) throws IOException, SQLException;

	/**
	 * Exports the given user's time data to the given output in JSON format.
	 * 
	 * @param output Output interface
	 * @param user User to be exported
	 * @throws IOException Output error
	 * @throws SQLException SQL error
	 */
	void exportUserTimeDataJson(Appendable output, IUser user) throws IOException, SQLException;

	/**
	 * Imports the default calendar from the given Reader in CSV format.
	 * 
	 * @param input Input interface
	 * @param calendar Calendar to be imported
	 * @param allowSaving Allow saving of the calendar; if this flag is set, the calendar is actually saved to the database.
	 * @throws IOException Read error
	 * @throws XImport Import error
	 */
	void importCalendarCSV(Reader input, ICalendar calendar, boolean allowSaving) throws IOException, XImport;

	/**
	 * Imports the given user's time data from the given Reader in CSV format.
	 * 
	 * @param input Input interface
	 * @param user User to be imported
	 * @param allowSaving Allow saving of changed data
	 * @throws IOException Read error
	 * @throws XImport Import error
	 */
	void importUserTimeDataCSV(Reader input, IUser user, boolean allowSaving) throws IOException, XImport;
}
