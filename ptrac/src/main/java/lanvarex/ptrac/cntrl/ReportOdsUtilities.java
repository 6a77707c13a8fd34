/*
 * Turns the rows of ReportUtilities into SODS sheets, one info sheet and one per group, each sized
 * to its rows, with Date values made LocalDate.
 */
package lanvarex.ptrac.cntrl;

import com.github.miachm.sods.Sheet;

import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.gs.GsDateRangeOids;

/**
 * Builds the OpenDocument spreadsheet version of the report of {@link ReportUtilities}.
 */
class ReportOdsUtilities {
	/**
	 * Rows and group names come from the same code as the IDocument report.
	 */
	ReportOdsUtilities(IManagerAccess access) {
		_report = new ReportUtilities(access);
	}

	/** Returns the info sheet. */
	Sheet prepareInfo(GsDateRangeOids range) throws SQLException {
		return toSheet("Info", null, _report.getInfoRows(range));
	}

	/** Returns a detail sheet for each group. */
	Sheet[] prepareDetailed(GsDateRangeOids range) throws SQLException {
		List<Sheet> sheets = new ArrayList<>();
		for (ObjectId groupOid : range.getOids()) {
			sheets.add(toSheet(_report.getGroupName(groupOid), ReportUtilities.DETAIL_HEADERS,
					_report.getDetailRows(groupOid, range)));
		}
		return sheets.toArray(new Sheet[sheets.size()]);
	}

	private static Sheet toSheet(String name, String[] headers, List<Object[]> rows) {
		List<Object[]> all = new ArrayList<>();
		if (headers != null) {
			all.add(headers);
		}
		for (Object[] row : rows) {
			// The clone keeps the replacement of dates out of the list ReportUtilities returned;
			// the parse relies on Date.toString giving yyyy-MM-dd.
			Object[] values = row.clone();
			for (int i = 0; i < values.length; i++) {
				if (values[i] instanceof Date) {
					values[i] = LocalDate.parse(values[i].toString());
				}
			}
			all.add(values);
		}
		// Width comes from the first row, the headers on detail sheets; with no rows at all the
		// sheet is 1 by 1 and left empty. Headers plus 3 records give a 4 by 5 sheet.
		int cols = all.isEmpty() ? 1 : all.get(0).length;
		Sheet sheet = new Sheet(name, Math.max(all.size(), 1), cols);
		if (!all.isEmpty()) {
			sheet.getRange(0, 0, all.size(), cols).setValues(all.toArray(new Object[all.size()][]));
		}
		return sheet;
	}

	private final ReportUtilities _report;
}
