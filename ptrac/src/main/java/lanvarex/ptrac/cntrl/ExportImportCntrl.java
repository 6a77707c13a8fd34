/*
 * Offers three superuser-only POST endpoints: a backup of the persistent data as a zip byte array,
 * an export of time records for groups in a date range, and a restore from a backup. Each handler
 * checks the session, takes the user name from it, and hands the work to an exporter or importer
 * obtained from the model manager. When the request names a socket found by the SocketMgr,
 * progress and error text are streamed to that socket's listeners. Otherwise the text is discarded
 * on export and collected for the response on import.
 */
package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.lib.misc.IOutputListener;
import lanvarex.lib.misc.NullOutputListener;
import lanvarex.lib.misc.StringOutputListener;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.DataExportParam;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.IDataExport;
import lanvarex.ptrac.exif.ITimeRecExport;
import lanvarex.ptrac.exif.XExport;
import lanvarex.ptrac.exif.XImport;
import lanvarex.ptrac.gs.GsDateRange;
import lanvarex.ptrac.gs.GsExport;
import lanvarex.ptrac.gs.GsExportTimeRecords;
import lanvarex.ptrac.gs.GsImportData;
import lanvarex.ptrac.gs.GsText;
import lanvarex.ptrac.web.core.SessionInfo;
import lanvarex.ptrac.wsocket.SocketMgr;
import lanvarex.ptrac.wsocket.TextOutputWSocket;

/** 
 * Export and import controller.
 */
@RestController
public class ExportImportCntrl extends BaseCntrl {
	private static final String PREFIX="/expimp";
	
	/**
	 * Injected by Spring; it maps the socket id sent in a request to a text output socket. The
	 * handlers treat a null result as having no socket and fall back to other listeners.
	 */
	@Autowired
	private SocketMgr _socketMgr;
	
	/**	Exports the persistent data to byte array which is represents by a zip file.	*/
	@Operation(summary="Export persistent data.", description = "Exports the persistent data to byte array which is represents by a zip file.")
	@PostMapping(value=PREFIX+"/export",produces="application/octet-stream")
	public @ResponseBody byte[] export(@RequestHeader(name="Authorization",required=true) String auth,@RequestBody GsExport gs) throws XAuthorization, XSession, XExport {
		assertSession(auth,EUserRole.SUPERUSER);
		// Read after assertSession succeeded, which already required the session and its info to
		// exist, so get() is expected to find a value.
		String userName=getSessionImp(auth).get().getUserName();
		TextOutputWSocket tws=_socketMgr.lookupTextOutputSocket(gs.getSocketId());
		IDataExport e;
		if (tws!=null) e=FModelMgr.getModelMgr().getDataExport(userName,tws.getStdout(),tws.getStderr());
		else {
			NullOutputListener nl=new NullOutputListener();
			e=FModelMgr.getModelMgr().getDataExport(userName,nl,nl);
		}
		
		// Any XExport thrown by the exporter is rewrapped as a new XExport with the message Export
		// failed and the original as its cause.
		try {
			// The four flags from the request select which of projects, users, groups and
			// calendars go into the backup.
			byte[] zip=e.exportToBackup(new DataExportParam(gs.isExportProjects(),gs.isExportUsers(),gs.isExportGroups(),gs.isExportCalendars()));
			return zip;
		} catch (XExport ex) {throw new XExport("Export failed",ex);}
    }
	
	/**	Exports time record data for a user group in a time range to byte array which is represents by a zip file.	*/
	@Operation(summary="Export time record data.", description = "Exports time record data for a user group in a time range to byte array which is represents by a zip file.")
	@PostMapping(value=PREFIX+"/exportTimeRecords",produces="application/octet-stream")
	public @ResponseBody byte[] exportTimeRecords(@RequestHeader(name="Authorization",required=true) String auth,@RequestBody GsExportTimeRecords gs) throws XAuthorization, XSession, XExport {
		assertSession(auth,EUserRole.SUPERUSER);
		String userName=getSessionImp(auth).get().getUserName();
		TextOutputWSocket tws=_socketMgr.lookupTextOutputSocket(gs.getSocketId());
		ITimeRecExport e;
		if (tws!=null) e=FModelMgr.getModelMgr().getTimeRecExport(userName,tws.getStdout(),tws.getStderr());
		else {
			NullOutputListener nl=new NullOutputListener();
			e=FModelMgr.getModelMgr().getTimeRecExport(userName,nl,nl);
		}
		
		GsDateRange gsRange=gs.getDateRange();
		// The request's date range is rebuilt as a DateRange and passed along with the chosen
		// group oids. Unlike in export, an XExport thrown here propagates without being rewrapped.
		return e.exportTimeRecs(new DateRange(gsRange.getFrom(), gsRange.getTo()),gs.getGroupOids());
    }
	
	/**	Import the persistent data from a file created by export	*/
	@Operation(summary="Import persistent data.", description = "Import the persistent data from a file created by export")
	@PostMapping(value=PREFIX+"/import",produces="application/json")
	public @ResponseBody GsText importData(@RequestBody GsImportData arg,@RequestHeader(name="Authorization",required=true) String auth) throws XAuthorization, XSession, XImport {
		assertSession(auth,EUserRole.SUPERUSER);
		
		TextOutputWSocket tws=null;
		if (arg.getSocketId()!=null) tws=_socketMgr.lookupTextOutputSocket(arg.getSocketId());
		StringOutputListener lst=new StringOutputListener();
		IOutputListener stdOut;
		IOutputListener errOut;
		if (tws!=null) {
			stdOut=tws.getStdout();
			errOut=tws.getStderr();
		}
		else stdOut=errOut=lst;
		String userName=getSessionImp(auth).get().getUserName();
		// The simulate flag from the request is handed to the importer together with the backup
		// data.
		FModelMgr.getModelMgr().getDataImport(userName,stdOut,errOut).importFromBackup(arg.getData(),arg.isSimulate());
		return new GsText(lst.getString());
    }
}
