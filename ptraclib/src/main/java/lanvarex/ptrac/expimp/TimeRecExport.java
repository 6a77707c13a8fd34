/*
 * Builds a zip in memory with one CSV entry per requested group, listing that group's time records
 * within the date range. User objects and project names are looked up once per id and kept in maps
 * for the whole call, so a user who appears in several groups is fetched only once. Times are
 * written through Time.toClockTime, so negative times come out as "-H:MM". Any failure is reported
 * and rethrown as XExport.
 */
package lanvarex.ptrac.expimp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.IModelMgr;
import lanvarex.ptrac.exif.ITimeRecExport;
import lanvarex.ptrac.exif.ITimeRecord;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserGroup;
import lanvarex.ptrac.exif.XExport;

/**
 * Time record export: a zip with one CSV entry per user group, named "<group name>.csv", with the
 * columns date, userId, name, project, time (clock text "H:MM") and comment.
 */
public class TimeRecExport implements ITimeRecExport
{
	/**
	 * The column order must match the arguments of printRecord below.
	 */
	private static final String[] HEADER = { "date", "userId", "name", "project", "time", "comment" };

	private final IOutputListener _error;
	private final IOutputListener _status;
	private final String _userName;

	// ----

	/**
	 * Constructor.
	 * 
	 * @param userName Name of the acting user
	 * @param status Status output listener
	 * @param error Error output listener
	 */
	public TimeRecExport(String userName, IOutputListener status, IOutputListener error)
	{
		_userName = userName;
		_status = status;
		_error = error;
	}

	// ----

	@Override
	public byte[] exportTimeRecs(DateRange dateRange, ObjectId[] groupOids) throws XExport
	{
		Log.info("Time record export by " + _userName + ", " + dateRange);

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		try (ZipOutputStream zip = new ZipOutputStream(buffer))
		{
			IModelMgr modelMgr = FModelMgr.getModelMgr();
			Map<ObjectId, IUser> users = new HashMap<>();
			Map<ObjectId, String> projects = new HashMap<>();

			// Groups are written in the given order. Two groups with the same name give the same
			// entry name, which ZipOutputStream rejects with a ZipException; that ends the export
			// as XExport.
			for (ObjectId groupOid : groupOids)
			{
				IUserGroup group = modelMgr.getUserMgr().getGroup(groupOid);
				zip.putNextEntry(new ZipEntry(group.getName() + ".csv"));

				// A new printer for each entry writes the header at the start of that entry. The
				// printer is never closed, since closing it would also close the writer and the
				// zip stream under it.
				CSVPrinter printer = new CSVPrinter(new OutputStreamWriter(zip, StandardCharsets.UTF_8), CSVFormat.DEFAULT.builder().setHeader(HEADER).build());
				int count = 0;

				for (ITimeRecord record : modelMgr.getTimeDataMgr().getTimeRecordsGroup(groupOid, dateRange))
				{
					// A user is fetched only on the first record that has its id; later records
					// take it from the map.
					IUser user = users.get(record.getUserOid());
					if (user == null)
					{
						user = modelMgr.getUserMgr().getUser(record.getUserOid());
						users.put(record.getUserOid(), user);
					}

					String project = projects.get(record.getProjectOid());
					if (project == null)
					{
						project = modelMgr.getProjectMgr().getProject(record.getProjectOid()).getName();
						projects.put(record.getProjectOid(), project);
					}

					printer.printRecord(record.getDate(), user.getUserId(), user.getFullName(), project, record.getTime().toClockTime(), record.getComment());
					count++;
				}

				// Pushes the text buffered in the writer into the current entry; without this it
				// would land in the next entry or be lost when the entry is closed.
				printer.flush();
				zip.closeEntry();
				_status.println("Exported " + count + " time records of group " + group.getName());
			}
		}
		catch (Exception e)
		{
			_error.println("Export failed: " + e.getMessage());
			throw new XExport("Export failed", e);
		}

		// The zip was closed at the end of the try block, so the bytes form a finished archive.
		return buffer.toByteArray();
	}
}
