/*
 * Restores a backup zip. First, read collects every entry into a map of UTF-8 texts sorted by
 * entry name. importFromBackup then deserializes the known entries in a fixed order, with groups
 * coming before projects, which look their groups up by name. The per-user time data entries come
 * last. A missing entry counts as an empty array. When simulate is set nothing is created and
 * status lines report what would be imported; existing groups, users and projects are reported as
 * skipped in both modes. A failing time record is reported and not counted, while any other
 * exception stops the run as XImport.
 */
package lanvarex.ptrac.expimp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.google.gson.Gson;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.deser.GsonFactory;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.IDataImport;
import lanvarex.ptrac.exif.IModelMgr;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.ITimeDataMgr;
import lanvarex.ptrac.exif.ITimeDataMgrCache;
import lanvarex.ptrac.exif.IUserGroup;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.exif.SrCalendar;
import lanvarex.ptrac.exif.SrTimeRecord;
import lanvarex.ptrac.exif.SrUser;
import lanvarex.ptrac.exif.SrUserGroup;
import lanvarex.ptrac.exif.XImport;

/**
 * Backup import of the zip written by DataExport, in the order groups, calendars, users, projects,
 * time records. Groups, users and projects that exist by name are kept as they are; calendars are
 * added or updated by name, time records added or updated.
 */
public class DataImport implements IDataImport
{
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
	public DataImport(String userName, IOutputListener status, IOutputListener error)
	{
		_userName = userName;
		_status = status;
		_error = error;
	}

	// ----

	@Override
	public void importFromBackup(byte[] data, boolean simulate) throws XImport
	{
		Log.info("Backup import by " + _userName + (simulate ? " (simulated)" : ""));

		// Selects the wording of the status lines, e.g. "Found project X" in simulation, "Imported
		// project X" otherwise.
		String prefix = simulate ? "Found " : "Imported ";
		Gson gson = GsonFactory.getGson();

		try
		{
			Map<String, String> entries = read(data);
			// An archive with no entries is rejected before any manager is used.
			if (entries.isEmpty())
				throw new XImport("No backup data found");

			IModelMgr modelMgr = FModelMgr.getModelMgr();
			IUserMgr userMgr = modelMgr.getUserMgr();
			IProjectMgr projectMgr = modelMgr.getProjectMgr();
			ITimeDataMgr timeDataMgr = modelMgr.getTimeDataMgr();

			// The existence check by name comes before the simulate check, so a skipped group is
			// reported the same way in both modes.
			for (SrUserGroup sr : gson.fromJson(entries.getOrDefault(DataExport.GROUPS, "[]"), SrUserGroup[].class))
			{
				if (userMgr.getGroup(sr.getName()) != null)
					_status.println("Group " + sr.getName() + " exists, skipped.");
				else if (simulate)
					_status.println(prefix + "group " + sr.getName());
				else
					userMgr.createUserGroup(sr, _status, _error);
			}

			// Calendars have no existence check here; every one is passed to createCalendar, and
			// in simulation every one is listed as found.
			for (SrCalendar sr : gson.fromJson(entries.getOrDefault(DataExport.CALENDARS, "[]"), SrCalendar[].class))
			{
				if (simulate)
					_status.println(prefix + "calendar " + sr.getName());
				else
					timeDataMgr.createCalendar(sr, _status, _error);
			}

			// Users are matched by user id, not by name.
			for (SrUser sr : gson.fromJson(entries.getOrDefault(DataExport.USERS, "[]"), SrUser[].class))
			{
				if (userMgr.getUser(sr.getUserId()) != null)
					_status.println("User " + sr.getUserId() + " exists, skipped.");
				else if (simulate)
					_status.println(prefix + "user " + sr.getUserId());
				else
					userMgr.createUser(sr, _status, _error);
			}

			// Projects are matched by name; a project found by name keeps all of its stored values
			// and group links.
			for (SrProject sr : gson.fromJson(entries.getOrDefault(DataExport.PROJECTS, "[]"), SrProject[].class))
			{
				if (projectMgr.getProject(sr._name) != null)
				{
					_status.println("Project " + sr._name + " exists, skipped.");
					continue;
				}

				if (!simulate)
				{
					IProject project = projectMgr.createProject();
					project.setParentOid(sr._parentOid);
					project.setName(sr._name);
					project.setDescription(sr._description);
					project.setActive(sr._active);
					project.setPto(sr._pto);
					project.setNote(sr._note);
					project.setDateDeleted(sr._dateDeleted);
					// The group links below are written with sr._oid, the id handed to save here,
					// not with an id read back from the project.
					projectMgr.save(project, sr._oid);

					// Group names that do not exist at this point are skipped without a message.
					for (String name : sr._groups)
					{
						IUserGroup group = userMgr.getGroup(name);
						if (group != null)
							projectMgr.addGroupMember(group.getOid(), sr._oid);
					}
				}

				// Printed in both modes; without simulation it follows the save and the group
				// links.
				_status.println(prefix + "project " + sr._name);
			}

			// One cache serves every time record of the run and is passed to each createTimeRecord
			// call; in simulation it stays null, since createTimeRecord is never called.
			ITimeDataMgrCache cache = simulate ? null : timeDataMgr.createCache();

			// The map is a TreeMap, so the time data entries come in name order, which means in
			// user id order; every entry outside the timedata/ prefix is skipped.
			for (Map.Entry<String, String> entry : entries.entrySet())
			{
				if (!entry.getKey().startsWith(DataExport.TIMEDATA))
					continue;

				int count = 0;

				// count holds the records that did not fail; in simulation every parsed record
				// counts, because none is created.
				for (SrTimeRecord sr : gson.fromJson(entry.getValue(), SrTimeRecord[].class))
				{
					try
					{
						if (!simulate)
							timeDataMgr.createTimeRecord(cache, sr, true, _status, _error);
						count++;
					}
					catch (XImport e)
					{
						// Reported, the other records are still imported
						_error.println(e.getMessage());
					}
				}

				_status.println(prefix + count + " time records from " + entry.getKey());
			}
		}
		catch (Exception e)
		{
			// Exceptions thrown inside the try, including XImport, are also wrapped here, e.g. an
			// empty archive ends as "Import failed: No backup data found".
			_error.println("Import failed: " + e.getMessage());
			throw new XImport("Import failed: " + e.getMessage(), e);
		}

		// Only reached when no exception was thrown.
		_status.println("Import done.");
	}

	// ----

	private Map<String, String> read(byte[] data) throws IOException
	{
		// Keyed by entry name; if two entries share a name, the later one's text replaces the
		// earlier one's. readAllBytes stops at the end of the current entry.
		Map<String, String> entries = new TreeMap<>();

		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data)))
		{
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null)
				entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		}

		return entries;
	}
}
