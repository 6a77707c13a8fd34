/*
 * Serves the stored event log to superusers through a single POST endpoint. The request body's
 * from/to filter becomes a date range, the event log manager returns the events in that range, and
 * they are converted to the array sent back as JSON.
 */
package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.sql.SQLException;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.gs.ConvEvent;
import lanvarex.ptrac.gs.GsEvent;
import lanvarex.ptrac.gs.GsEventFilter;

/** 
 * Maintenance of the action log.
 */
@RestController
public class ActionLogCntrl extends BaseCntrl {
	private static final String PREFIX="/log";
	
	/** Fetches all log events in the specified date range. */
    @Operation(summary="Create a new user", description = "Create a new user and store in database.")
    @PostMapping(value=PREFIX+"/getEvents",produces="application/json")
	public @ResponseBody GsEvent[] getEvents(@RequestHeader(name="Authorization") String auth,@RequestBody GsEventFilter filter) throws XAuthorization, XSession, SQLException {
		// Fails with XSession when the token matches no session. Before the lookup it is trimmed,
		// lowercased and stripped of a bearer prefix. Fails with XAuthorization when the session
		// lacks the superuser permission.
		assertSession(auth,EUserRole.SUPERUSER);
		
		return ConvEvent.toGsEventVector(getEventLogMgr().getEvents(new DateRange(filter.getFrom(),filter.getTo())));
	}
}
