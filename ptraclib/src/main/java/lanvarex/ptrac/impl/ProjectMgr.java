package lanvarex.ptrac.impl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.XIllegalOperation;

/**
 * Project operations over the shared project storage.
 */
public class ProjectMgr extends ManagerBase implements IProjectMgr {

	private final ProjectStorage _storage;

	ProjectMgr(final ModelMgr m) throws SQLException {
		super(m);
		_storage = m.getProjectStorage();
	}

	@Override
	public void addGroupMember(final ObjectId groupOid, final ObjectId projectOid) throws SQLException {
		_storage.addGroupMember(groupOid, projectOid);
	}

	@Override
	public Project createProject() {
		return new Project(getModelMgr());
	}

	/**
	 * A project that has time records or child projects is only marked as deleted, so the records
	 * and children keep their project; otherwise the project is removed.
	 */
	@Override
	public void deleteProject(final ObjectId projectOid) throws SQLException {

		final Project project = _storage.getProject(projectOid);

		// A project that is not found goes on to the storage delete. That delete throws, because
		// no row changes.
		if (project != null && (project.getTimeRecordCount() > 0 || project.getChildCount() > 0)) {
			project.setDateDeleted(Timestamp.getCurrent());
			// The project is stored, so its own identifier makes this an update; the null is
			// ignored.
			_storage.save(project, null);
		}
		else {
			_storage.deleteProject(projectOid);
		}
	}

	@Override
	public List<IProject> getAllProjects() throws SQLException {
		return new ArrayList<>(_storage.getProjects());
	}

	@Override
	public List<ObjectId> getGroupOidsForProject(final ObjectId projectOid) throws SQLException {
		return _storage.getGroupOids(projectOid);
	}

	/**
	 * All projects not marked as deleted, except the given one and the projects below it, so no
	 * cycle can be built.
	 */
	@Override
	public List<IProject> getPossibleParents(final ObjectId projectOid) throws SQLException {

		final List<IProject> result = new ArrayList<>();
		final List<Project> all = _storage.getProjects();
		// With no project given, nothing is excluded. The walk covers deleted projects too, since
		// a deleted child still sits below the project.
		final List<ObjectId> excluded = (projectOid != null) ? getDescendants(projectOid, all) : List.of();

		for (final Project p : all) {
			if (!p.isDeleted() && !p.getOid().equals(projectOid) && !excluded.contains(p.getOid())) {
				result.add(p);
			}
		}
		return result;
	}

	@Override
	public Project getProject(final ObjectId projectOid) throws SQLException {
		return _storage.getProject(projectOid);
	}

	@Override
	public Project getProject(final String name) throws SQLException {
		return _storage.getProject(name);
	}

	@Override
	public List<IProject> getProjects() throws SQLException {
		return notDeleted(_storage.getProjects(), false);
	}

	/**
	 * Only active projects not marked as deleted are offered to the user.
	 */
	@Override
	public List<IProject> getProjectsForUser(final ObjectId userOid) throws SQLException {
		return notDeleted(_storage.getProjectsForUser(userOid), true);
	}

	@Override
	public void removeGroupMember(final ObjectId groupOid, final ObjectId projectOid) throws SQLException {
		_storage.removeGroupMember(groupOid, projectOid);
	}

	@Override
	public void save(final IProject project, final ObjectId oid) throws SQLException {
		// Only Project objects of this package can be saved; any other IProject throws
		// ClassCastException.
		_storage.save((Project) project, oid);
	}

	@Override
	public void undeleteProject(final ObjectId projectOid) throws SQLException, XIllegalOperation {

		final Project project = getProject(projectOid);

		// A project that is not found and one that is not deleted are refused alike.
		if (project == null || !project.isDeleted()) {
			throw new XIllegalOperation("The specified project is not marked as deleted.");
		}

		project.setDateDeleted(null);
		_storage.save(project, null);
	}

	/**
	 * Returns the object identifiers of all projects below the given one.
	 */
	static List<ObjectId> getDescendants(final ObjectId projectOid, final List<Project> all) {

		final List<ObjectId> result = new ArrayList<>();
		// The start project seeds the walk and is removed at the end, so only descendants are
		// returned. Example: A is the parent of B and B of C; the list grows A, B, C and [B, C] is
		// returned.
		result.add(projectOid);

		// The list grows while it is walked, so children of children are found too.
		for (int i = 0; i < result.size(); i++) {
			for (final Project p : all) {
				// The contains check keeps duplicates out and ends the walk if the stored parents
				// form a cycle.
				if (result.get(i).equals(p.getParentOid()) && !result.contains(p.getOid())) {
					result.add(p.getOid());
				}
			}
		}
		result.remove(0);
		return result;
	}

	private static List<IProject> notDeleted(final List<Project> projects, final boolean activeOnly) {

		final List<IProject> result = new ArrayList<>();

		for (final Project p : projects) {
			// Deleted projects are always dropped; inactive ones only when activeOnly is set.
			if (!p.isDeleted() && (p.isActive() || !activeOnly)) {
				result.add(p);
			}
		}
		return result;
	}
}
