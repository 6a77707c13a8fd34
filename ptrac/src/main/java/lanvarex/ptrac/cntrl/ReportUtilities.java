/*
 * Fetches a group's time records through the manager access and shapes them, with the range and
 * the group names, into rows of plain values. prepareInfo and prepareDetailed write these rows
 * into an IDocument, while getInfoRows, getDetailRows and getGroupName also serve the spreadsheet
 * form. addRow picks each cell's kind from the value's type.
 */
package lanvarex.ptrac.cntrl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserGroup;
import lanvarex.ptrac.gs.ConvTime;
import lanvarex.ptrac.gs.GsDateRangeOids;
import lanvarex.publish.exif.ss.EStyle;
import lanvarex.publish.exif.ss.ICell;
import lanvarex.publish.exif.ss.IDocument;
import lanvarex.publish.exif.ss.IRow;
import lanvarex.publish.exif.ss.ISheet;

/**
 * Builds the spreadsheet report of the time records of user groups in a date range: an info sheet
 * (range and groups) and one detail sheet per group.
 */
class ReportUtilities {
	/**
	 * Parallel to DETAIL_WIDTHS: header i gets width i, and prepareDetailed loops over this
	 * array's length.
	 */
	static final String[] DETAIL_HEADERS = { "Date", "User", "Project", "Hours", "Comment" };
	static final int[] DETAIL_WIDTHS = { 12, 30, 30, 10, 60 };

	ReportUtilities(IManagerAccess access) {
		_access = access;
	}

	/** Adds the info sheet. */
	void prepareInfo(IDocument doc, GsDateRangeOids range) throws SQLException {
		ISheet sheet = doc.addSheet("Info");
		sheet.setTitle("Time report");
		sheet.addColumn(20);
		sheet.addColumn(40);
		// Each row is label then value, matching the widths 20 and 40 above.
		for (Object[] values : getInfoRows(range)) {
			addRow(sheet, values);
		}
	}

	/** Adds a detail sheet for each group. */
	void prepareDetailed(IDocument doc, GsDateRangeOids range) throws SQLException {
		for (ObjectId groupOid : range.getOids()) {
			// One sheet per oid, in the range's order.
			ISheet sheet = doc.addSheet(getGroupName(groupOid));
			for (int i = 0; i < DETAIL_HEADERS.length; i++) {
				sheet.addHeader(DETAIL_HEADERS[i], DETAIL_WIDTHS[i]);
			}
			for (Object[] values : getDetailRows(groupOid, range)) {
				addRow(sheet, values);
			}
		}
	}

	/** The info rows: label and value. */
	List<Object[]> getInfoRows(GsDateRangeOids range) throws SQLException {
		List<Object[]> rows = new ArrayList<>();
		rows.add(new Object[] { "From", range.getFrom() });
		rows.add(new Object[] { "To", range.getTo() });
		for (ObjectId groupOid : range.getOids()) {
			rows.add(new Object[] { "Group", getGroupName(groupOid) });
		}
		return rows;
	}

	/** The time records of a group in the range, by date: date, user, project, hours, comment. */
	List<Object[]> getDetailRows(ObjectId groupOid, GsDateRangeOids range) throws SQLException {
		DateRange dr = ConvTime.toDateRange(range);
		// The copy leaves the manager's list untouched; the sort is stable, so records of one day
		// keep their fetched order.
		List<ITimeRecord> records = new ArrayList<>(_access.getTimeDataMgr().getTimeRecordsGroup(groupOid, dr));
		records.sort(Comparator.comparing(ITimeRecord::getDate));
		List<Object[]> rows = new ArrayList<>();
		for (ITimeRecord rec : records) {
			IUser user = _access.getUserMgr().getUser(rec.getUserOid());
			IProject project = _access.getProjectMgr().getProject(rec.getProjectOid());
			// A missing user, project or comment becomes "" and a record without time gives 0.0
			// hours, so no cell gets null.
			rows.add(new Object[] { rec.getDate(), user != null ? user.getFullName() : "",
					project != null ? project.getName() : "", rec.hasTime() ? rec.getTime().toDecimalTime() : 0.0,
					rec.getComment() != null ? rec.getComment() : "" });
		}
		return rows;
	}

	String getGroupName(ObjectId groupOid) throws SQLException {
		IUserGroup group = _access.getUserMgr().getGroup(groupOid);
		// An unknown group falls back to its oid text, so its sheet and info row still get a name.
		return group != null ? group.getName() : groupOid.toString();
	}

	private static void addRow(ISheet sheet, Object[] values) {
		IRow row = sheet.createRow();
		for (Object value : values) {
			ICell cell = row.createCell();
			// Dates get a date-styled cell, Doubles such as the hours a numeric cell; anything
			// else becomes its String.valueOf text.
			if (value instanceof Date) {
				cell.setValue((Date)value);
				cell.setStyle(EStyle.DATE);
			} else if (value instanceof Double) {
				cell.setValue((Double)value);
			} else {
				cell.setValue(String.valueOf(value));
			}
		}
	}

	/**
	 * Source of the time, user, project and group managers, asked anew on each call.
	 */
	private final IManagerAccess _access;
}
