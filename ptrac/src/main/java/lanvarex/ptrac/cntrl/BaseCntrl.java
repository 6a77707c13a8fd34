package lanvarex.ptrac.cntrl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.IConfigurationMgr;
import lanvarex.ptrac.exif.IEventLogMgr;
import lanvarex.ptrac.exif.IProjectMgr;
import lanvarex.ptrac.exif.ITimeDataMgr;
import lanvarex.ptrac.exif.IUser;
import lanvarex.ptrac.exif.IUserMgr;
import lanvarex.ptrac.session.Session;
import lanvarex.ptrac.session.SessionMgr;
import lanvarex.ptrac.web.core.SessionInfo;

/** Base class for controllers. */
public class BaseCntrl implements IManagerAccess {
	@Override
	public IConfigurationMgr getConfigurationMgr() throws SQLException {
		return FModelMgr.getModelMgr().getConfigurationMgr();
	}
	
	@Override
	public IProjectMgr getProjectMgr() throws SQLException {
		return FModelMgr.getModelMgr().getProjectMgr();
	}
	
	@Override
	public IEventLogMgr getEventLogMgr() throws SQLException {
		return FModelMgr.getModelMgr().getEventLogMgr();
	}
	
	@Override
	public SessionMgr<SessionInfo> getSessionMgr() { return _sessionMgr; }
	
	@Override
	public ITimeDataMgr getTimeDataMgr() throws SQLException {
		return FModelMgr.getModelMgr().getTimeDataMgr();
	}
	
	
	@Override
	public IUserMgr getUserMgr() throws SQLException {
		return FModelMgr.getModelMgr().getUserMgr();
	}
	
	@Override
	public void storeEvent(ObjectId user,EEventAction action,String data) throws SQLException {
		getEventLogMgr().storeEvent(action,user,data);
	}
	
	@Override
	public void storeEvent(String auth,EEventAction action,String data) throws SQLException {
		// Throws NoSuchElementException when the token has no live session, so call it only after
		// assertSession has passed.
		IUser usr=getUser(auth);
		getEventLogMgr().storeEvent(action,usr.getOid(),data);
	}
	
	/**
	 * Tests existence and if the specified session referrs to an existing session.
	 * @param auth Hash token.
	 * @throw XSession
	 */
	protected void assertSession(String auth) throws XSession {
		// The header is trimmed, lowercased and stripped of its bearer prefix before lookup, so
		// "Bearer X" and "x" find the same session.
		if (!_sessionMgr.checkSession(getCleanToken(auth))) throw new XSession("Invalid session");
	}
	
	/**
	 * Tests existence, if the specified session referrs to an existing session and the specified role
	 * exists for the user in the session.
	 * @param auth Hash token.
	 * @param role Role to test.
	 * @throw XSession
	 */
	protected void assertSession(String auth,EUserRole role) throws XAuthorization, XSession {
		Session<SessionInfo> ses=_sessionMgr.getSession(getCleanToken(auth));
		if (ses==null) throw new XSession("Invalid session");
		// A session with no attached SessionInfo fails here with a NullPointerException and not
		// XAuthorization.
		if (!ses.getObject().getPermissions().hasPermission(role)) throw new XAuthorization();
	}
	
	/** Simple test by magnitude only. */
	protected boolean checkPassword(String password) {
		// Length only: any string of 8 or more characters passes, with no content rules; a null
		// password throws.
		return password.length()>=8;
	}
	
	/** Creates an admin session. */
	protected Session<SessionInfo> createAdminSession(String token,IUser user) {
		Session<SessionInfo> ses=_sessionMgr.getSession(getCleanToken(token));
		if (ses!=null) {
			SessionInfo si=ses.getObject();
			// The session object is replaced only when one is already attached; a bare session
			// keeps a null object.
			if (si!=null) ses.setObject(SessionInfo.newAdminSessionInfo(ses.getToken(),user));
		}
		// Returns null when the token matches no session.
		return ses;
	}
	
	/** Creates a session for the specified user. */
	protected Session<SessionInfo> createSessionImpl(IUser user) {
		Session<SessionInfo> sess=null;
		if (user!=null) {
			// The manager takes milliseconds, so 120 seconds becomes 120000.
			sess=_sessionMgr.newSession(1000L*_sessionDurationSec);
			sess.setObject(SessionInfo.newSessionInfo(sess.getToken(),user));
		}
		return sess;
	}
	
	/** Removes the session associated with specified token. */
	protected void forgetSessionImp(String token) { 
		if (token!=null) _sessionMgr.removeSession(getCleanToken(token));
	}
	
	
    /** Forgets all sessions for the specified user. */
	protected void forgetUserSessionImp(ObjectId usrOid) {
    	if (usrOid!=null) {
	    	// Matching tokens are collected first and removed afterwards, so the session list is
	    	// not changed while it is being iterated.
	    	List<Session<SessionInfo>> ses=_sessionMgr.getSessions();			        	
	    	final List<String> usrSes=new ArrayList<>();
	        ses.forEach(x -> {
	        	SessionInfo si=x.getObject();
	        	if (si!=null && usrOid.equals(si.getUserOid())) usrSes.add(x.getToken());
			});
	        
	        usrSes.forEach(x -> _sessionMgr.removeSession(getCleanToken(x)));
    	}
    }

	/** Returns the session duration in seconds. */ 
	protected int getSessionDurationImpl() { return _sessionDurationSec; }
	
	/** Returns the session info associated with a session token. */ 
	protected Optional<SessionInfo> getSessionImp(String token) {
		SessionInfo si=null;
		if (token!=null) {
			Session<SessionInfo> sess=_sessionMgr.getSession(getCleanToken(token));
			if (sess!=null) si=sess.getObject();
		}
		return Optional.ofNullable(si);
	}
	
	/** Returns the user of the specified active session. */ 
	protected IUser getUser(String auth) {return getSessionImp(auth).get().getUser();}
	
	/** Returns the user OID of the specified active session. */ 
	protected ObjectId getUserOid(String auth) {return getSessionImp(auth).get().getUserOid();}
	
	/** Returns true if the session contains a role. */ 
	protected boolean hasSessionRole(String token,EUserRole role) {
		boolean ret=false;
		Session<SessionInfo> ses=_sessionMgr.getSession(getCleanToken(token));
		if (ses!=null && ses.getObject().getPermissions().hasPermission(role)) ret=true;
		return ret;
	}
	
    /** GS sometimes sends strings as string with quotes. */
	protected String prepString(String s) {
		String sp=s;
		// A single quote character passes through unchanged, because the substring is taken only
		// when both ends match and the length is at least 2.
		if (s.startsWith("\"") && s.endsWith("\"")) sp=s.substring(1,s.length()-1);
		return sp;
	}

    private String getCleanToken(String tokenIn){
        // Lowercasing the whole token means lookups work only if session tokens are stored in
        // lower case.
        String token = tokenIn.trim().toLowerCase();
        if(token.startsWith(BAERER)){
            token = token.substring(BAERER.length());
        }
        return token;
    }

	private static final String BAERER="bearer ";

	/**
	 * Static, so every controller instance shares one set of sessions.
	 */
	private static final SessionMgr<SessionInfo> _sessionMgr=new SessionMgr<>();
	private final int _sessionDurationSec=120;
}
