package lanvarex.ptrac.gs;

import java.util.List;

import lanvarex.ptrac.exif.IProject;

/**
 * A static container class for all conversion methods related to projects.
 * 
 */
public class ConvProject {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ConvProject() {
	}

	/**
	 * Creates a new transportable project.
	 * 
	 * @param project
	 *          The internal project to convert.
	 * @return Converted project, or {@code null} if {@code project} is
	 *         {@code null}.
	 */
	public static GsProject toGsProject(IProject project) {
		// Null stays null, so a list with null entries converts position for position.
		GsProject gs = null;
		if (project != null) {
			gs = new GsProject();
			gs.setOid(project.getOid());
			gs.setParentOid(project.getParentOid());
			gs.setName(project.getName());
			gs.setDescription(project.getDescription());
			gs.setNote(project.getNote());
			gs.setActive(project.isActive());
			gs.setPto(project.isPto());
			gs.setDateCreation(project.getDateCreation());
			gs.setDateModified(project.getDateModified());
			gs.setDateDeleted(project.getDateDeleted());
			// Counts and dates go out to the client, but toProject never copies them back.
			gs.setTimeRecordCount(project.getTimeRecordCount());
			gs.setChildCount(project.getChildCount());
		}
		return gs;
	}

	/**
	 * Creates a vector of transportable projects.
	 * 
	 * @param projects
	 *          The projects to convert.
	 * @return Converted projects. Never {@code null}.
	 */
	public static GsProject[] toGsProjectVector(List<IProject> projects) {
		// The array has the list's size. An empty list gives an empty array, and a null list
		// throws.
		GsProject[] vec = new GsProject[projects.size()];
		// The loop keeps the list order, so index i of the result matches index i of the input.
		for (int i = 0, max = projects.size(); i < max; i++) {
			vec[i] = toGsProject(projects.get(i));
		}
		return vec;
	}

	/**
	 * Updates a project with the transportable data. The oid, dates and counts
	 * are not copied.
	 * 
	 * @param gs
	 *          The transportable project.
	 * @param project
	 *          The project to update.
	 */
	public static void toProject(GsProject gs, IProject project) {
		// Only editable fields are copied, so the oid, dates and counts of project stay as they
		// were. The parent oid is copied, so this can move the project under another parent.
		project.setParentOid(gs.getParentOid());
		project.setName(gs.getName());
		project.setDescription(gs.getDescription());
		project.setNote(gs.getNote());
		project.setActive(gs.isActive());
		project.setPto(gs.isPto());
	}
}
