/*
 * Exposes calendar maintenance as POST endpoints under /calendar. Each handler first checks the
 * caller's session and role through the inherited assertSession, then works through the time data
 * manager. ConvTime converts between ICalendar and the GsCalendar transfer type. Create, modify
 * and delete require the user admin role and record an event naming the calendar after the change;
 * the read and export handlers check against EUserRole.NONE. The year in a request selects a
 * DateRange, and each endpoint treats special year values in its own way.
 */
package lanvarex.ptrac.cntrl;

import io.swagger.v3.oas.annotations.Operation;

import java.io.IOException;
import java.sql.SQLException;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.NullOutputListener;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;
import lanvarex.ptrac.err.XAuthorization;
import lanvarex.ptrac.err.XInvalidArg;
import lanvarex.ptrac.err.XSession;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.EEventAction;
import lanvarex.ptrac.exif.EUserRole;
import lanvarex.ptrac.exif.FModelMgr;
import lanvarex.ptrac.exif.ICalendar;
import lanvarex.ptrac.exif.ITimeDataExpImp;
import lanvarex.ptrac.exif.ITimeDataMgr;
import lanvarex.ptrac.gs.ConvTime;
import lanvarex.ptrac.gs.GsCalendar;
import lanvarex.ptrac.web.core.SessionInfo;

/** 
 * Maintenance of calendars.
 */
@RestController
public class CalendarCntrl extends BaseCntrl {
	private static final String PREFIX="/calendar";
	
	/**	Service to create a calendar	 */
	@Operation(summary="Create a calendar", description = "Create and save a new calendar.")
	@PostMapping(value=PREFIX+"/createCalendar",produces="application/json")
	public @ResponseBody GsCalendar createCalendar(@RequestHeader(name="Authorization") String auth,@RequestBody GsCalendar gs) throws XAuthorization, XSession, SQLException {
		// Checked before anything is created, so a rejected caller leaves no calendar behind.
		assertSession(auth,EUserRole.USER_ADMIN);
		
		ITimeDataMgr tm=getTimeDataMgr();
		ICalendar cal=tm.createCalendar();
		ConvTime.toCalendar(gs,cal);
		tm.save(cal,0,null);
		
		// storeEvent looks up the user from the session token again, and it runs only after the
		// save has returned. A save that throws SQLException therefore logs no event.
		storeEvent(auth,EEventAction.CALENDAR_CREATE,"Created calendar "+cal.getName());
		
		return ConvTime.toGsCalendar(cal,0);
	}
	
	/** Service deleting a calendar, only oid us used.	 */
	@Operation(summary="Delete a calendar", description = "Delete a calendar from the database.")
	@PostMapping(value=PREFIX+"/deleteCalendar",produces="application/json")
	public @ResponseBody void deleteCalendar(@RequestHeader(name="Authorization") String auth,@RequestBody ObjectId oid) throws XAuthorization, XSession, SQLException {
		assertSession(auth,EUserRole.USER_ADMIN);
		
		ITimeDataMgr tm=getTimeDataMgr();
		// Read before the delete so the log message can still name the calendar; an oid with no
		// calendar yields the text <unknown>.
		String calName=getCalendarName(oid);
		tm.deleteCalendar(oid);
		
		storeEvent(auth,EEventAction.CALENDAR_DELETE,"Deleted calendar "+calName);
	}
	
	/**	Service to export a calendar defined in JSON format. */
	@Operation(summary="Export calendar", description = "Service to export a calendar defined in JSON format.")
	@PostMapping(value=PREFIX+"/exportCalendar",produces="application/json")
	public @ResponseBody String exportCalendar(@RequestHeader(name="Authorization") String auth,@RequestBody GsCalendar gs) throws XAuthorization, XSession, SQLException, IOException {
		assertSession(auth,EUserRole.NONE);
		
		int year=gs.getYear();
		ObjectId oid=gs.getOid();

		DateRange dr;
		// A year of 0 leaves the range null, and that null is passed to the exporter instead of a
		// single-year range.
		if (year!=0) dr=DateRange.getYearRange(year);
		else dr=null;
		ITimeDataMgr tm=FModelMgr.getModelMgr().getTimeDataMgr();
		// One listener serves as both the output and the error sink, so any messages the exporter
		// emits are dropped; only the JSON written to the builder is returned.
		NullOutputListener out=new NullOutputListener();
		ITimeDataExpImp te=tm.getTimeDataExpImp(out,out);
		StringBuilder sb=new StringBuilder();
		te.exportCalendarJson(sb,oid,dr);
		
		return sb.toString();
	}
	
	/**	Service to export all calendars defined in JSON format. */
	@Operation(summary="Export calendars", description = "Service to export all calendars defined in JSON format.")
	@PostMapping(value=PREFIX+"/exportCalendars",produces="application/json")
	public @ResponseBody String exportCalendars(@RequestHeader(name="Authorization") String auth) throws XAuthorization, XSession, SQLException, IOException {
		assertSession(auth,EUserRole.NONE);
		
		ITimeDataMgr tm=FModelMgr.getModelMgr().getTimeDataMgr();
		NullOutputListener out=new NullOutputListener();
		ITimeDataExpImp te=tm.getTimeDataExpImp(out,out);
		StringBuilder sb=new StringBuilder();
		te.exportCalendarsJson(sb);
		
		return sb.toString();
	}
	
	/**	Service fetching a calendar for a specified year, only oid and year us used for the lookup.	 */
	@Operation(summary="Get a calendar", description = "Service fetching a calendar for a specified year, only oid and year us used for the lookup.")
	@PostMapping(value=PREFIX+"/getCalendar",produces="application/json")
	public @ResponseBody GsCalendar getCalendar(@RequestHeader(name="Authorization") String auth,@RequestBody GsCalendar gs) throws XAuthorization, XSession, SQLException, IOException {
		assertSession(auth,EUserRole.NONE);
		int year=gs.getYear();
		ObjectId oid=gs.getOid();
	
		// Unlike in exportCalendar, year 0 gets no special handling here; it goes straight to
		// getYearRange.
		DateRange dr=DateRange.getYearRange(year);
		ITimeDataMgr tm=getTimeDataMgr();
		ICalendar cal=tm.getCalendar(oid,dr);
		return ConvTime.toGsCalendar(cal,year);
	}
	
	/**	Service returning the calendar for the current user, and specified year (0=current year,-1=all years).	*/
	@Operation(summary="Get a calendar for the current user", description = "Service returning the calendar for the current user, and specified year (0=current year,-1=all years).")
	@PostMapping(value=PREFIX+"/getCalendarUser",produces="application/json")
	public @ResponseBody GsCalendar getCalendarUser(@RequestHeader(name="Authorization") String auth,@RequestBody Integer year) throws XAuthorization, XSession, SQLException, XInvalidArg {
		assertSession(auth,EUserRole.NONE);
		// The body is a bare Integer, so a missing value arrives as null and is rejected before
		// unboxing in the comparisons below.
		if (year==null) throw new XInvalidArg("Year not specified.");
		int useYear;
		DateRange dr;
		if (year==0) {
			useYear=Timestamp.getCurrent().getYear();
			dr=DateRange.getYearRange(useYear);
		}
		else if (year<0) {
			 useYear=year;
			 int y=Timestamp.getCurrent().getYear();
			 dr=new DateRange(Date.getDate(y-5, 1, 1), Date.getDate(y+5,12,31));
		}
		else {
			useYear=year;
			dr=DateRange.getYearRange(useYear);
		}
		
		// assertSession has already looked up this session and read its info, so the Optional is
		// expected to hold a value here.
		SessionInfo si=getSessionImp(auth).get();
		ITimeDataMgr tm=getTimeDataMgr();
		ICalendar cal=tm.getCalendarUser(si.getUserOid(),dr);
		
		return ConvTime.toGsCalendar(cal,useYear);
	}
	
	/**	Service returning the defined calendars for a specified year.	 */
	@Operation(summary="Get calendars", description = "Service returning the defined calendars for a specified year.")
	@PostMapping(value=PREFIX+"/getCalendars",produces="application/json")
	public @ResponseBody GsCalendar[] getCalendars(@RequestHeader(name="Authorization") String auth,@RequestBody Integer year) throws XAuthorization, XSession, SQLException, IOException {
		assertSession(auth,EUserRole.NONE);
		
		ITimeDataMgr tm=getTimeDataMgr();
		// year is passed on as received, without the 0 or negative-value handling done in
		// getCalendarUser.
		java.util.List<ICalendar> cals=tm.getCalendars(year);
		return ConvTime.toGsCalendarVector(cals, year);
	}
	
	/**	Save a calendar definition to the database. */
	@Operation(summary="Save calendar", description = "Save a calendar definition to the database.")
	@PostMapping(value=PREFIX+"/saveCalendar",produces="application/json")
	public @ResponseBody GsCalendar saveCalendar(@RequestHeader(name="Authorization") String auth,@RequestBody GsCalendar gs) throws XAuthorization, XSession, SQLException, XInvalidArg {
		assertSession(auth,EUserRole.USER_ADMIN);
		
		// Looked up by oid alone with no date range, only to confirm the calendar exists and to
		// give ConvTime an object to fill.
		ICalendar cal=getTimeDataMgr().getCalendar(gs.getOid(),null);
		if (cal==null) throw new XInvalidArg("Calendar not found");
		int y=gs.getYear();
		// ConvTime copies the request's fields onto the loaded calendar. The calendar is then
		// saved with the request's year and returned converted for that same year.
		ConvTime.toCalendar(gs,cal);
		getTimeDataMgr().save(cal,y,null);
		storeEvent(auth,EEventAction.CALENDAR_MODIFY,"Modified calendar "+cal.getName());
		return ConvTime.toGsCalendar(cal,gs.getYear());
	}

	private String getCalendarName(ObjectId oid) throws SQLException {
		ICalendar cal=getTimeDataMgr().getCalendar(oid,null);
		// Returns the placeholder <unknown> rather than failing, so deleteCalendar can log an
		// event even when no calendar matches the oid.
		return (cal!=null) ? cal.getName() : "<unknown>";
	}
}
