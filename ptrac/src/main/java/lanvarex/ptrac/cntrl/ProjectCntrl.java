/*
 * Serves the /project endpoints for creating, reading, modifying, deleting and restoring projects
 * and for assigning user groups to them. Each handler first validates the Authorization session
 * key with BaseCntrl.assertSession and a role: reads accept NONE, changes need PROJECT_ADMIN, and
 * undeleting needs USER_ADMIN. Work is delegated to the IProjectMgr from BaseCntrl, with
 * ConvProject and ConvUserGroup converting between Gs transfer objects and model objects.
 * Creating, deleting and modifying a project, and group changes that alter something, record an
 * event through storeEvent after the database call, naming the project.
 */
package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XInternal;
import lanvarex.ptrac.err.XNotFound;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.IProject;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.XIllegalOperation;
import lanvarex.ptrac.gs.ConvProject;
import lanvarex.ptrac.gs.ConvUserGroup;
import lanvarex.ptrac.gs.GsProject;
import lanvarex.ptrac.gs.GsUserGroupSel;
import lanvarex.ptrac.gs.GsUserGroupSelection;
import lanvarex.ptrac.web.core.SessionInfo;

@RestController
public class ProjectCntrl extends BaseCntrl {
  private final static String PREFIX = "/project";
  
  public ProjectCntrl() {
  }
  
  @Operation(summary = "Create a new project", description = "Create a new project and store it in the database.")
  @PostMapping(value = PREFIX + "/createProject", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsProject createProject(@RequestHeader(name = "Authorization", required = true) String sessionKey,
      @RequestBody GsProject request) throws XAuthorization, XSession, SQLException {
    
    // Verify session
    assertSession(sessionKey, EUserRole.PROJECT_ADMIN);
    
    // Create a new project
    IProjectMgr projectMgr = getProjectMgr();
    // The manager supplies a fresh project and the request's fields are copied onto it before it
    // is saved, rather than the request object being stored directly.
    IProject project = projectMgr.createProject();
    ConvProject.toProject(request, project);
    
    projectMgr.save(project, null);
    
    // Store persist event
    storeEvent(sessionKey, EEventAction.PROJECT_CREATE, "Project " + project.getName() + " created.");
    
    // The response is converted from the saved model object, not echoed from the request.
    return ConvProject.toGsProject(project);
  }
  
  @Operation(summary = "Delete project", description = "Delete a project from the database.")
  @PostMapping(value = PREFIX + "/deleteProject", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody void deleteProject(@RequestHeader(name = "Authorization", required = true) String sessionKey,
      @RequestBody ObjectId request) throws XAuthorization, XSession, SQLException {
    
    // Verify session
    assertSession(sessionKey, EUserRole.PROJECT_ADMIN);
    
    // Delete project
    IProjectMgr projectMgr = getProjectMgr();
    // The name is looked up before deletion so the event can still name the project;
    // getProjectName falls back to <unknown> when no project is found.
    String projectName = getProjectName(request);
    
    projectMgr.deleteProject(request);
    
    // Store persist event
    storeEvent(sessionKey, EEventAction.PROJECT_DELETE, "Project " + projectName + " deleted.");
    
  }
  
  @Operation(summary = "Check if a project exists", description = "Service to check if a project (by name) exists.")
  @PostMapping(value = PREFIX + "/existsProjectByName", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody Boolean existsProjectByName(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody String request) throws XAuthorization, XSession, SQLException {
    
    assertSession(sessionKey, EUserRole.NONE);
    IProjectMgr projectMgr = getProjectMgr();
    // A name counts as existing when the lookup returns a non-null project; as in
    // getProjectByName, the name goes through prepString first.
    return projectMgr.getProject(prepString(request)) != null;
  }
  
  @Operation(summary = "Get possible parent projects", description = "Returns the possible parents for the specified project.")
  @PostMapping(value = PREFIX + "/getPossibleProjectParents", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsProject[] getPossibleProjectParents(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody ObjectId request) throws XAuthorization, XSession, SQLException {
    
    // Verify session
    assertSession(sessionKey, EUserRole.NONE);
    
    // Get possible parents by project
    IProjectMgr projectMgr = getProjectMgr();
    // Which projects qualify as parents is decided by the project manager; this method only
    // validates the session and converts the result.
    return ConvProject.toGsProjectVector(projectMgr.getPossibleParents(request));
    
  }
  
  @Operation(summary = "Lookup project", description = "Service to lookup a project by the OID.")
  @PostMapping(value = PREFIX + "/getProject", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsProject getProject(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody ObjectId request) throws XAuthorization, XSession, SQLException {
    
    assertSession(sessionKey, EUserRole.NONE);
    IProjectMgr projectMgr = getProjectMgr();
    return ConvProject.toGsProject(projectMgr.getProject(request));
  }
  
  @Operation(summary = "Lookup project by name", description = "Service to lookup a project by the project name.")
  @PostMapping(value = PREFIX + "/getProjectByName", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsProject getProjectByName(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody String request) throws XAuthorization, XSession, SQLException {
    assertSession(sessionKey, EUserRole.NONE);
    IProjectMgr projectMgr = getProjectMgr();
    return ConvProject.toGsProject(projectMgr.getProject(prepString(request)));
  }
  
  @Operation(summary = "Get project group selection", description = "Service which returns a list off all the groups and marks the groups where the project is member as selected. If no project is specified it return all the groups as unselected.")
  @PostMapping(value = PREFIX + "/getProjectGroupSelection", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsUserGroupSel[] getProjectGroupSelection(
      @RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody ObjectId request) throws SQLException, XAuthorization, XSession {
    
    assertSession(sessionKey, EUserRole.NONE);
    
    // List of groups
    GsUserGroupSel[] gsGroups = ConvUserGroup.toGsUserGroupSelVector(getUserMgr().getGroups());
    // A null body or a null ObjectId both mean no project is given, and then every group is
    // returned unselected.
    if (request != null && !request.isNull()) {
      
      // Project is supplied. Mark the assigned groups as selected.
      IProjectMgr projectMgr = getProjectMgr();
      List<ObjectId> groupOids = projectMgr.getGroupOidsForProject(request);
      
      // Set of selected groups for fast lookup
      Set<ObjectId> selectedSet = new TreeSet<ObjectId>(groupOids);
      for (GsUserGroupSel gsug : gsGroups) {
        ObjectId g_oid = gsug.getOid();
        if (selectedSet.contains(g_oid)) {
          gsug.setSelected(true);
        }
      }
    } else {
      // Project is not supplied. Mark all the groups as unselected.
      for (GsUserGroupSel gsug : gsGroups) {
        gsug.setSelected(false);
      }
      
    }
    return gsGroups;
  }
  
  @Operation(summary = "Get projects", description = "Returns a list of the defined project.")
  @PostMapping(value = PREFIX + "/getProjects", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsProject[] getProjects(@RequestHeader(name = "Authorization") String sessionKey)
      throws SQLException, XAuthorization, XSession {
    assertSession(sessionKey, EUserRole.NONE);
    IProjectMgr projectMgr = getProjectMgr();
    // All defined projects are returned without filtering by the caller, unlike
    // getProjectsForUser.
    return ConvProject.toGsProjectVector(projectMgr.getProjects());
  }
  
  @Operation(summary = "Get available projects for user", description = "Service returning the projects available for the current user.")
  @PostMapping(value = PREFIX + "/getProjectsForUser", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsProject[] getProjectsForUser(
      @RequestHeader(name = "Authorization") String sessionKey)
      throws SQLException, XAuthorization, XSession, XInternal {
    
    assertSession(sessionKey, EUserRole.NONE);
    // The session was already validated above, so an empty lookup here is treated as an internal
    // error rather than a session error.
    Optional<SessionInfo> o = getSessionImp(sessionKey);
    if (o.isPresent()) {
      SessionInfo sessionInfo = o.get();
      // Projects are filtered for the user stored in the session, not for a user named in the
      // request.
      ObjectId userOid = sessionInfo.getUserOid();
      IProjectMgr projectMgr = getProjectMgr();
      return ConvProject.toGsProjectVector(projectMgr.getProjectsForUser(userOid));
    }
    throw new XInternal("Session information not found (?)");
    
  }
  
  @Operation(summary = "Save project", description = "Save a project definition to the database.")
  @PostMapping(value = PREFIX + "/saveProject", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody GsProject saveProject(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody GsProject request) throws XAuthorization, XSession, SQLException, XNotFound {
    
    assertSession(sessionKey, EUserRole.PROJECT_ADMIN);
    
    // Fetch project
    IProjectMgr projectMgr = getProjectMgr();
    // The project is fetched by the request's OID and overwritten field by field, so a request
    // without a matching project fails with XNotFound instead of creating one.
    IProject project = projectMgr.getProject(request.getOid());
    if (project == null) {
      throw new XNotFound("Project not found");
    }
    ConvProject.toProject(request, project);
    
    projectMgr.save(project, null);
    
    // Store persist event
    storeEvent(sessionKey, EEventAction.PROJECT_MODIFY, "Project " + project.getName() + " modified.");
    
    // Returns the modified model converted back, so the client sees the stored field values.
    return ConvProject.toGsProject(project);
    
  }
  
  @Operation(summary = "Assign groups to project", description = "Service which assigns the list of groups for a project.")
  @PostMapping(value = PREFIX + "/setProjectGroupSelection", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody void setProjectGroupSelection(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody GsUserGroupSelection request) throws XAuthorization, XSession, SQLException, XNotFound {
    
    assertSession(sessionKey, EUserRole.PROJECT_ADMIN);
    IProjectMgr projectMgr = getProjectMgr();
    // The request is compared with the current assignments so that only changed groups cause
    // database calls. Example: with {A, B} assigned and a request of A selected, B unselected and
    // C selected, B is removed, C is added and A is left alone; groups absent from the request
    // keep their assignment.
    ObjectId projectOid = request.getObjectOid();
    List<ObjectId> groupOids = projectMgr.getGroupOidsForProject(projectOid);
    
    // Create a hashmap from the oids
    HashSet<ObjectId> groupAssignmentMap = new HashSet<ObjectId>(groupOids);
    
    // Records whether any add or remove happened, so an event is stored only when the assignments
    // actually change.
    boolean changed = false;
    GsUserGroupSel[] gsugs = request.getSelection();
    for (GsUserGroupSel gsug : gsugs) {
      ObjectId g_oid = gsug.getOid();
      if (gsug.isSelected()) {
        if (!groupAssignmentMap.contains(g_oid)) {
          projectMgr.addGroupMember(g_oid, projectOid);
          changed = true;
        }
      } else if (!gsug.isSelected()) {
        if (groupAssignmentMap.contains(g_oid)) {
          projectMgr.removeGroupMember(g_oid, projectOid);
          changed = true;
        }
      }
    }
    
    if (changed) {
      // The name is fetched after the group changes, and only when an event is to be written.
      String projectName = getProjectName(projectOid);
      storeEvent(sessionKey, EEventAction.PROJECT_MODIFY, "Project " + projectName
          + " modified user groups.");
    }
    
  }
  
  @Operation(summary = "Undelete a deleted project.", description = "Undelete a deleted project.")
  @PostMapping(value = PREFIX + "/undeleteProject", produces = { MediaType.APPLICATION_JSON_VALUE })
  public @ResponseBody void undeleteProject(@RequestHeader(name = "Authorization") String sessionKey,
      @RequestBody ObjectId request)
      throws XAuthorization, XSession, SQLException, XIllegalOperation {
    
    // Requires USER_ADMIN rather than PROJECT_ADMIN, and unlike delete it records no event.
    assertSession(sessionKey, EUserRole.USER_ADMIN);
    getProjectMgr().undeleteProject(request);
  }
  
  /**
   * Resolves a display name for event messages, returning <unknown> when the OID matches no
   * project, so a missing project does not stop the event from being written.
   */
  private String getProjectName(ObjectId projectOid) throws SQLException {
    IProjectMgr projectMgr = getProjectMgr();
    IProject project = projectMgr.getProject(projectOid);
    String projectName;
    if (project != null) {
      projectName = project.getName();
    } else {
      projectName = "<unknown>";
    }
    return projectName;
  }
  
}
