/*
 * Writes a backup as a zip held in memory. For each data set chosen in the export parameter, the
 * code renders JSON into a StringBuilder and hands it to add, which stores it as one UTF-8 entry
 * and reports the entry name to the status listener. Groups and users are rendered by the user
 * manager's exporter. Projects are turned into SrProject records here, with their groups resolved
 * to names. Calendars bring along one time data entry per user. Any exception is reported to the
 * error listener and rethrown as XExport, so the caller gets either the finished zip bytes or an
 * exception.
 */
package lanvarex.ptrac.expimp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.deser.GsonFactory;
import lanvarex.ptrac.exif.DataExportParam;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.IDataExport;
import lanvarex.ptrac.exif.IModelMgr;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.ITimeDataExpImp;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserExpImp;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.exif.XExport;

/**
 * Backup export: a zip of JSON entries, one per chosen data set (see DataExport.GROUPS ... TIMEDATA).
 */
public class DataExport implements IDataExport
{
	/**
	 * DataImport finds entries by these same constants and reads a missing entry as an empty
	 * array, so an entry written under a changed name is silently imported as nothing.
	 */
	static final String GROUPS = "groups.json";
	static final String USERS = "users.json";
	static final String PROJECTS = "projects.json";
	static final String CALENDARS = "calendars.json";
	/** Prefix of the time record entries, one per user: timedata/<userId>.json */
	static final String TIMEDATA = "timedata/";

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
	public DataExport(String userName, IOutputListener status, IOutputListener error)
	{
		_userName = userName;
		_status = status;
		_error = error;
	}

	// ----

	@Override
	public byte[] exportToBackup(DataExportParam param) throws XExport
	{
		Log.info("Backup export by " + _userName);

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		// The zip stream is closed when this block ends, before buffer.toByteArray() runs, so the
		// returned bytes include the zip's closing directory.
		try (ZipOutputStream zip = new ZipOutputStream(buffer))
		{
			IModelMgr modelMgr = FModelMgr.getModelMgr();
			IUserMgr userMgr = modelMgr.getUserMgr();
			IUserExpImp userExpImp = userMgr.getUserExpImp(_status, _error);

			if (param.isExportGroups())
			{
				StringBuilder sb = new StringBuilder();
				userExpImp.exportGroupsJson(sb);
				add(zip, GROUPS, sb);
			}

			if (param.isExportUsers())
			{
				StringBuilder sb = new StringBuilder();
				userExpImp.exportUsersJson(sb);
				add(zip, USERS, sb);
			}

			if (param.isExportProjects())
			{
				IProjectMgr projectMgr = modelMgr.getProjectMgr();
				List<SrProject> projects = new ArrayList<>();

				for (IProject project : projectMgr.getAllProjects())
				{
					SrProject sr = new SrProject();
					sr._oid = project.getOid();
					sr._parentOid = project.getParentOid();
					sr._name = project.getName();
					sr._description = project.getDescription();
					sr._active = project.isActive();
					sr._pto = project.isPto();
					sr._note = project.getNote();
					sr._dateDeleted = project.getDateDeleted();

					// Groups are stored by name rather than by id; DataImport looks each name up
					// again with getGroup(name) and skips names it cannot find.
					List<String> groups = new ArrayList<>();
					for (ObjectId groupOid : projectMgr.getGroupOidsForProject(project.getOid()))
						groups.add(userMgr.getGroup(groupOid).getName());
					sr._groups = groups.toArray(new String[groups.size()]);

					projects.add(sr);
				}

				// The whole list becomes one JSON array, which DataImport reads back as
				// SrProject[].
				add(zip, PROJECTS, new StringBuilder(GsonFactory.getGson().toJson(projects)));
			}

			// Time data is exported only together with calendars: calendars.json, then one entry
			// per user from getAllUsers, named by user id, e.g. user id "u42" gives
			// "timedata/u42.json".
			if (param.isExportCalendars())
			{
				ITimeDataExpImp timeDataExpImp = modelMgr.getTimeDataMgr().getTimeDataExpImp(_status, _error);
				StringBuilder sb = new StringBuilder();
				timeDataExpImp.exportCalendarsJson(sb);
				add(zip, CALENDARS, sb);

				for (IUser user : userMgr.getAllUsers())
				{
					sb = new StringBuilder();
					timeDataExpImp.exportUserTimeDataJson(sb, user);
					add(zip, TIMEDATA + user.getUserId() + ".json", sb);
				}
			}
		}
		catch (Exception e)
		{
			// The partly filled buffer is dropped; the message goes to the error listener and the
			// exception is wrapped with its cause.
			_error.println("Export failed: " + e.getMessage());
			throw new XExport("Export failed", e);
		}

		_status.println("Export done.");

		return buffer.toByteArray();
	}

	// ----

	private void add(ZipOutputStream zip, String name, CharSequence text) throws IOException
	{
		// Each call opens, fills and closes exactly one entry, so entries never mix. The UTF-8
		// encoding here matches the charset DataImport decodes with.
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		_status.println("Exported " + name);
	}
}
