package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.lib.log.Log;
import lanvarex.lib.misc.EncryptionHnd;
import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XBase;
import lanvarex.ptrac.err.XCredentials;
import lanvarex.ptrac.err.XDatabase;
import lanvarex.ptrac.err.XInternal;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.gs.ConvSession;
import lanvarex.ptrac.gs.ConvUser;
import lanvarex.ptrac.gs.GsCredentials;
import lanvarex.ptrac.gs.GsSession;
import lanvarex.ptrac.gs.GsSessionInfo;
import lanvarex.ptrac.gs.GsUser;
import lanvarex.ptrac.session.Session;
import lanvarex.ptrac.web.core.SessionInfo;

@RestController
public class SessionCntrl extends BaseCntrl {

  private static final String PREFIX = "/session";

  /**
   * Create a new session (i.e. user login).
   *
   * @param creds user credentials.
   * @return the session for the authenticated user.
   * @throws XCredentials   if the user credentials are invalid.
   * @throws XInternal      if no model manager is available or an unexpected error occurs.
   * @throws XDatabase      if a database error occurs.
   */
  @Operation(summary = "Create session", description = "Create a new session (user login).")
  @PostMapping(value = PREFIX + "/createSession", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public GsSession createSession(@RequestBody GsCredentials creds) throws XBase {

    // When an encrypted password is sent, it replaces the plain one; the decryption key is derived
    // from the user name, so the client must encrypt with that same name.
    String password = creds.getPassword();
    String encrypted = creds.getEncrypted();
    if (encrypted != null) {
      EncryptionHnd hndEnc = new EncryptionHnd(creds.getUser());
      try {
        password = hndEnc.decrypt(encrypted);
      } catch (Exception e) {
        // Any decryption failure surfaces as a credentials error, with the cause dropped, the same
        // as a wrong password would be.
        throw new XCredentials("Error in credentials.");
      }
    }
    // Checked outside the try so this XInternal is thrown as is rather than rewrapped by the
    // catch-all below.
    if (!FModelMgr.hasModelMgr()) {
      throw new XInternal("No model manager");
    }

    try {
      IUserMgr mgrUser = FModelMgr.getModelMgr().getUserMgr();
      IUser user = mgrUser.checkCredentials(creds.getUser(), password);
      if (user != null) {
        SessionInfo sessionInfo = createSessionImpl(user).getObject();

        GsSession session = ConvSession.toGsSession(sessionInfo);

        EncryptionHnd encHnd = new EncryptionHnd(creds.getUser());
        String encryptedPwd = encHnd.encrypt(password);
        // The password goes back to the client encrypted with the same per-user handler that
        // decrypts it on the next login.
        session.setPassword(encryptedPwd);

        storeEvent(user.getOid(), EEventAction.SESSION_CREATE,
            "Created session " + user.getUserId() + " - " + user.getFullName());
        return session;
      } else {
        storeEvent(mgrUser.getSuperUserOid(), EEventAction.SESSION_ERROR,
            "Failed authentication " + creds.getUser());
        // Failed authentication is not an exception: the client gets an empty body, and the event
        // is logged under the super user because no user is known.
        return null;
      }
    } catch (SQLException e) {
      throw new XDatabase(e);
    } catch (Exception e) {
      throw new XInternal(e);
    }
  }

  /**
   * Forget the current session (i.e. user logout).
   *
   * @param auth the key that identifies the user session.
   * @throws XSession session error.
   * @throws SQLException SQL error.
   */
  @Operation(summary = "Forget session", description = "Forget the current session.")
  @PostMapping(value = PREFIX + "/forgetSession", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public void forgetSession(@RequestHeader(name = "Authorization") String auth) throws XSession, SQLException {
    // The user is resolved before the session is forgotten, while the key still identifies it; a
    // failed lookup is only logged so logout still happens.
    IUser user = null;
    try {
      user = getUser(auth);
    } catch (Exception e) {
      Log.error("Failed looking up  user in forgetSession.", e);
    }
    forgetSessionImp(auth);
    // No event is stored when the user could not be resolved.
    if (user != null) {
      storeEvent(user.getOid(), EEventAction.SESSION_FORGET,
          "Forget session " + user.getUserId() + " - " + user.getFullName());
    }
  }

  /**
   * Forget a user session (session admin user only).
   *
   * @param auth The key identifies the authenticated session.
   * @param userOid The OID of the user being logged out.
   * @throws XSession session error.
   * @throws XAuthorization authorization error.
   */
  @Operation(summary = "Forget a user session", description = "Forget the current session.")
  @PostMapping(value = PREFIX + "/forgetUserSession", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public void forgetUserSession(@RequestHeader(name = "Authorization") String auth, @RequestBody ObjectId userOid)
      throws XSession, XAuthorization {
    // Only a super user may end another user's session.
    assertSession(auth, EUserRole.SUPERUSER);
    forgetUserSessionImp(userOid);
  }

  /**
   * Get information about the current session.
   *
   * @param auth the key that identifies the user session.
   * @throws XSession session error.
   */
  @Operation(summary = "Get session", description = "Get information about the current session.")
  @PostMapping(value = PREFIX + "/getSession", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public GsSession getSession(@RequestHeader(name = "Authorization", required = false) String auth) throws XSession {
    // The header is optional; a missing header or an unknown session both yield a null body.
    GsSession session = null;
    if (auth != null) {
      Optional<SessionInfo> opt = getSessionImp(auth);
      if (opt.isPresent()) {
        session = ConvSession.toGsSession(opt.get());
      }
    }
    return session;
  }

  /**
   * Returns the inactive session duration in seconds.
   *
   * @return the inactive session duration in seconds.
   */
  @Operation(summary = "Get session duration", description = "Returns the inactive session duration in seconds.")
  @PostMapping(value = PREFIX + "/getSessionDuration", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public Integer getSessionDuration() {
    // No session is checked, so this is readable before login.
    return getSessionDurationImpl();
  }

  /**
   * Get all the active sessions (requires admin user).
   *
   * @param auth identifies the session of the admin user for which to return the active sessions.
   * @return the list of active sessions.
   * @throws XAuthorization if the session is not authorized to list the sessions.
   * @throws XSession session error.
   */
  @Operation(summary = "Get sessions", description = "Get all the active sessions.")
  @PostMapping(value = PREFIX + "/getSessions", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public List<GsSessionInfo> getSessions(
      @RequestHeader(name = "Authorization") String auth) throws XAuthorization, XSession {

    assertSession(auth, EUserRole.SUPERUSER);

    List<Session<SessionInfo>> sessions = getSessionMgr().getSessions();

    // Sort the sessions by ascending inactive time.
    Collections.sort(sessions, (o1, o2) -> o1.getInactiveTime().compareTo(o2.getInactiveTime()));

    ArrayList<GsSessionInfo> sessionList = new ArrayList<>(sessions.size());
    sessions.forEach(session -> sessionList.add(ConvSession.toGsSessionInfo(session)));
    return sessionList;
  }

  /**
   * Switch to another user (admin user only).
   *
   * @param auth identifies the session of the admin user.
   * @param userOid the user OID.
   * @return the user information for the user being switched to.
   * @throws XAuthorization if the session is not authorized to switch to another user.
   * @throws XSession       if the session is invalid.
   * @throws XDatabase      if a database error occurs.
   */

  @Operation(summary = "Switch to another user", description = "Switch to another user (require admin)")
  @PostMapping(value = PREFIX + "/switchToUser", produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseBody
  public GsUser switchToUser(@RequestHeader(name = "Authorization") String auth, @RequestBody ObjectId userOid)
      throws XAuthorization, XSession, XDatabase {

    assertSession(auth, EUserRole.SUPERUSER);

    try {
      IUser user = getUserMgr().getUser(userOid);
      // An unknown user returns null, and no event is stored and no session created.
      if (user == null) {
        return null;
      }

      // The event is recorded against the admin's session before it is switched to the target
      // user.
      storeEvent(auth, EEventAction.SESSION_SWITCH,
          "Switch to user " + user.getUserId() + " - " + user.getFullName());
      createAdminSession(auth, user);

      return ConvUser.toGsUser(user);
    } catch (SQLException e) {
      throw new XDatabase(e);
    }
  }
}
