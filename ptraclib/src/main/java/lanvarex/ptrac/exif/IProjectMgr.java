package lanvarex.ptrac.exif;

import java.sql.SQLException;
import java.util.List;

import lanvarex.lib.misc.ObjectId;

/**
 * Project management interface.
 */
public interface IProjectMgr
{
	/**
	 * Adds the given project to the given user group.
	 * 
	 * @param groupOid User group object identifier
	 * @param projectOid Project object identifier
	 * @throws SQLException SQL error
	 */
	void addGroupMember(ObjectId groupOid, ObjectId projectOid) throws SQLException;

	/**
	 * Creates a new unstored project.
	 * 
	 * @return The project
	 */
	IProject createProject();

	/**
	 * Deletes the given project; a project with time records or child projects is only marked as deleted.
	 * 
	 * @param projectOid Project object identifier
	 * @throws SQLException SQL error
	 */
	void deleteProject(ObjectId projectOid) throws SQLException;

	/**
	 * Returns the object identifiers of the user groups the given project belongs to.
	 * 
	 * @param projectOid Project object identifier
	 * @return The group object identifiers
	 * @throws SQLException SQL error
	 */
	List<ObjectId> getGroupOidsForProject(ObjectId projectOid) throws SQLException;

	/**
	 * Returns the projects that can be parent of the given project: all but the project itself
	 * and its descendants.
	 * 
	 * @param projectOid Project object identifier, optional
	 * @return The projects
	 * @throws SQLException SQL error
	 */
	List<IProject> getPossibleParents(ObjectId projectOid) throws SQLException;

	/**
	 * Returns the project with the given object identifier, deleted or not.
	 * 
	 * @param projectOid Project object identifier
	 * @return The project, or null if it doesn't exist
	 * @throws SQLException SQL error
	 */
	IProject getProject(ObjectId projectOid) throws SQLException;

	/**
	 * Returns the project with the given name.
	 * 
	 * @param name Project name
	 * @return The project, or null if it doesn't exist
	 * @throws SQLException SQL error
	 */
	IProject getProject(String name) throws SQLException;

	/**
	 * Returns all projects, those marked as deleted included.
	 * 
	 * @return The projects
	 * @throws SQLException SQL error
	 */
	List<IProject> getAllProjects() throws SQLException;

	/**
	 * Returns all projects not marked as deleted.
	 * 
	 * @return The projects
	 * @throws SQLException SQL error
	 */
	List<IProject> getProjects() throws SQLException;

	/**
	 * Returns the projects of the user groups of the given user.
	 * 
	 * @param userOid User object identifier
	 * @return The projects
	 * @throws SQLException SQL error
	 */
	List<IProject> getProjectsForUser(ObjectId userOid) throws SQLException;

	/**
	 * Removes the given project from the given user group.
	 * 
	 * @param groupOid User group object identifier
	 * @param projectOid Project object identifier
	 * @throws SQLException SQL error
	 */
	void removeGroupMember(ObjectId groupOid, ObjectId projectOid) throws SQLException;

	/**
	 * Inserts or updates the given project.
	 * 
	 * @param project The project
	 * @param oid Object identifier for a new project, optional (a new one is generated)
	 * @throws SQLException SQL error
	 */
	void save(IProject project, ObjectId oid) throws SQLException;

	/**
	 * Clears the deleted mark of the given project.
	 * 
	 * @param projectOid Project object identifier
	 * @throws SQLException SQL error
	 * @throws XIllegalOperation The project is not marked as deleted
	 */
	void undeleteProject(ObjectId projectOid) throws SQLException, XIllegalOperation;
}
