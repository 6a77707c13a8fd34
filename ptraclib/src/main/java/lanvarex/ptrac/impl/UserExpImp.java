/*
 * Moves users and groups between the user manager and CSV or JSON text. Exports read from UserMgr
 * and either print CSV rows under a fixed header or gather serialized objects through a callback
 * and write them with Gson as one list. importCSV reads a CSV whose first line is its header and
 * treats it as a user file if it has a userId column, otherwise as a group file. importUser calls
 * importGroup for each group it lists, so missing groups are created, and then adds the
 * membership. Saved items are reported to _output, skipped users and failures to _warning.
 */
package lanvarex.ptrac.impl;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.deser.GsonFactory;
import lanvarex.ptrac.exif.AccountPermission;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserExpImp;
import lanvarex.ptrac.exif.IUserGroup;
import lanvarex.ptrac.exif.SrUser;
import lanvarex.ptrac.exif.SrUserGroup;
import lanvarex.ptrac.exif.XImport;

/**
 * User and group export/import. JSON holds lists of SrUser/SrUserGroup; CSV holds one line per
 * group (name, description) or per user (userId, firstName, lastName, email, permissions, groups;
 * group names separated by '|').
 */
public class UserExpImp implements IUserExpImp {
	/**
	 * Column order must match the printRecord arguments, and importCSV looks fields up by these
	 * names, so a rename here must be made in both places.
	 */
	private static final String[] GROUP_HEADER={"name", "description"};
	private static final String[] USER_HEADER={"userId", "firstName", "lastName", "email", "permissions", "groups"};

	private final UserMgr _userMgr;
	private final IOutputListener _output;
	private final IOutputListener _warning;

	UserExpImp(UserMgr userMgr, IOutputListener output, IOutputListener warning) {
		_userMgr=userMgr;
		_output=output;
		_warning=warning;
	}

	@Override
	public void exportGroupsCSV(Appendable output) throws IOException, SQLException {
		try (CSVPrinter printer=new CSVPrinter(output, CSVFormat.DEFAULT.builder().setHeader(GROUP_HEADER).build())) {
			for (IUserGroup group : _userMgr.getGroups()) {
				printer.printRecord(group.getName(), group.getDescription());
			}
		}
	}

	@Override
	public void exportGroupsJson(Appendable output) throws IOException, SQLException {
		List<SrUserGroup> groups=new ArrayList<>();
		try {
			// serializeGroups passes each serialized group to the callback; SQLException is
			// rethrown as is, and any other exception is wrapped so the method throws only its
			// declared types.
			_userMgr.serializeGroups(groups::add);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		// Nothing is written until all groups are collected, so a failure while collecting leaves
		// output untouched.
		GsonFactory.getGson().toJson(groups, output);
	}

	@Override
	public void exportUsersCSV(Appendable output) throws IOException, SQLException {
		try (CSVPrinter printer=new CSVPrinter(output, CSVFormat.DEFAULT.builder().setHeader(USER_HEADER).build())) {
			for (IUser user : _userMgr.getUsers()) {
				List<String> groups=new ArrayList<>();
				for (UserGroup group : _userMgr.getModelMgr().getUserStorage().getGroupsForUser(user.getOid())) {
					groups.add(group.getName());
				}
				// Permissions go out as their integer value so importUser can parse them back. For
				// example, a user in groups dev and ops with value 5 gets 5 and dev|ops as its
				// last two fields; a user with no group gets an empty last field.
				printer.printRecord(user.getUserId(), user.getFirstName(), user.getLastName(), user.getEMail(), user.getPermissions().getValue(), String.join("|", groups));
			}
		}
	}

	@Override
	public void exportUsersJson(Appendable output) throws IOException, SQLException {
		List<SrUser> users=new ArrayList<>();
		try {
			_userMgr.serializeUsers(users::add);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		GsonFactory.getGson().toJson(users, output);
	}

	/**
	 * Reads a group or a user CSV, as written by the export methods. Missing groups are created;
	 * existing users and groups are updated only if allowed.
	 */
	@Override
	public void importCSV(Reader input, boolean allowUpdate) throws IOException, XImport {
		try {
			// setHeader() with no names takes the column names from the first record, and
			// setSkipHeaderRecord keeps that line out of the loop.
			for (CSVRecord record : CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).build().parse(input)) {
				// A file without a userId column must have name and description columns, or
				// record.get throws IllegalArgumentException, which is caught below.
				if (record.isMapped("userId")) {
					importUser(record, allowUpdate);
				}
				else {
					importGroup(record.get("name"), record.get("description"), allowUpdate);
				}
			}
		} catch (SQLException | IllegalArgumentException | IllegalStateException e) {
			_warning.println("Import failed: " + e.getMessage());
			throw new XImport("Import failed: " + e.getMessage(), e);
		}
	}

	// -------------------------------------------------------------------------
	private IUserGroup importGroup(String name, String description, boolean allowUpdate) throws SQLException {
		// An existing group is returned unchanged when updates are not allowed. Otherwise the
		// group is created if missing, and its description is set only when one is given, so the
		// null passed by importUser keeps an existing description.
		IUserGroup group=_userMgr.getGroup(name);
		if (group != null && !allowUpdate) {
			return group;
		}
		if (group == null) {
			group=_userMgr.createUserGroup();
			group.setName(name);
		}
		if (description != null) {
			group.setDescription(description);
		}
		_userMgr.save(group);
		_output.println("Saved group: " + name);
		return group;
	}

	private void importUser(CSVRecord record, boolean allowUpdate) throws SQLException {
		String userId=record.get("userId");
		IUser user=_userMgr.getUser(userId);
		if (user != null && !allowUpdate) {
			// An existing user is left alone here, and so are its group memberships.
			_warning.println("User " + userId + " exists, not updated.");
			return;
		}
		if (user == null) {
			user=_userMgr.createUser();
			user.setUserId(userId);
		}
		user.setFirstName(record.get("firstName"));
		user.setLastName(record.get("lastName"));
		user.setEMail(record.get("email"));
		user.setPermissions(new AccountPermission(Integer.parseInt(record.get("permissions"))));
		_userMgr.save(user);
		// The bar is escaped because split takes a regex. For example, dev||ops yields dev, an
		// empty name and ops, and the blank one is skipped.
		for (String name : record.get("groups").split("\\|")) {
			if (!name.isBlank()) {
				// allowUpdate is false, so a missing group is created but an existing group's
				// description is kept.
				ObjectId groupOid=importGroup(name, null, false).getOid();
				// This check keeps a repeated import from adding the same membership twice.
				if (!_userMgr.getModelMgr().getUserStorage().hasGroupMember(groupOid, user.getOid())) {
					_userMgr.addGroupMember(groupOid, user.getOid());
				}
			}
		}
		_output.println("Saved user: " + userId);
	}
}
