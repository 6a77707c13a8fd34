/*
 * Builds periods, each a DateRange with a display name and an id, for a month, a calendar week, a
 * half-month or a third of a month. getPeriod splits an id string on hyphens and passes the
 * numbers to one of the four factories. The factories format the name and id with a zero-padded
 * month or week and get start and end dates from Date. The constructor is private, so instances
 * come only from these factories, and their fields are final.
 */
package lanvarex.ptrac.impl;

import java.util.regex.Pattern;

import lanvarex.lib.misc.Date;
import lanvarex.ptrac.exif.DateRange;
import lanvarex.ptrac.exif.IPeriod;
import lanvarex.ptrac.exif.XIllegalPeriodFormat;

public class Period implements IPeriod
{
	private final DateRange _dateRange;
	private final String _id;
	private final String _name;
	
	private Period(DateRange dateRange, String name, String id)
	{
		_dateRange = dateRange;
		_name = name;
		_id = id;
	}
	
	//--------------------------------------------------------------------
	// Factory methods
	//--------------------------------------------------------------------
	public static Period getPeriod(String strPeriod) throws XIllegalPeriodFormat
	{
		// The separator is quoted so that split reads the hyphen literally and not as regex
		// syntax.
		String s_sep = Pattern.quote("-");
		
		String[] sa_array = strPeriod.split(s_sep);
		
		try
		{
			int int_tmp;
	
			// The first part is always the year; a non-numeric year throws NumberFormatException,
			// which the catch at the end turns into XIllegalPeriodFormat.
			int int_year = Integer.parseInt(sa_array[0]);
	
			switch(sa_array.length)
			{
			// For example "2024-w07" gives week 7 and "2024-03" gives month 3; the month is not
			// range-checked here.
			case 2:
				// YYYY-x, x can be a month or a week
				if(sa_array[1].startsWith("w"))
				{
					// week
					int_tmp = Integer.parseInt(sa_array[1].substring(1));
					// An out-of-range week makes getPeriodWeek throw a RuntimeException, which is
					// not turned into XIllegalPeriodFormat.
					return getPeriodWeek(int_year,int_tmp);
				}
				else
				{
					// month
					int_tmp = Integer.parseInt(sa_array[1]);
					return getPeriodMO(int_year,int_tmp);
				}
	
			// For example "2024-03-q2" gives the second half of March and "2024-03-d3" gives its
			// third tenth.
			case 3:
				// YYYY-MM-x, x can be a half or a tenth of the month
				int int_month = Integer.parseInt(sa_array[1]);
				
				String s_temp = sa_array[2];
				
				// We are here: YYYY-MM-?
				
				if(s_temp.length() < 2)
				{
					throw new XIllegalPeriodFormat("Wrong format: " + strPeriod);
				}
	
				if(s_temp.startsWith("q"))
				{
					// We are here: YYYY-MM-qN
	
					int_tmp = Integer.parseInt(s_temp.substring(1));
					
					// Checking here means a bad half gives the checked XIllegalPeriodFormat
					// instead of the RuntimeException from getPeriodFD.
					if(int_tmp < 1 || int_tmp > 2)
					{
						throw new XIllegalPeriodFormat("Wrong format: " + strPeriod);
					}
					
					return getPeriodFD(int_year, int_month, int_tmp);
				}
								
				if(s_temp.startsWith("d"))
				{		
					// We are here: YYYY-MM-dN
					
					int_tmp = Integer.parseInt(s_temp.substring(1));

					if(int_tmp < 1 || int_tmp > 3)
					{
						throw new XIllegalPeriodFormat("Wrong format: " + strPeriod);
					}
					
					return getPeriodTEN(int_year, int_month, int_tmp);
				}
				
				throw new XIllegalPeriodFormat("Wrong format: " + strPeriod);
	
			// Covers input with one part, such as "2024", or with more than three parts.
			default:
				throw new XIllegalPeriodFormat("Wrong format: " + strPeriod);
			}
		}
		catch(NumberFormatException e)
		{
			throw new XIllegalPeriodFormat("Wrong format: " + strPeriod);
		}
	}
	
	public static Period getPeriodFD(int year, int month, int half)
	{
		// Half 1 covers days 1 to 14 and half 2 covers day 15 to the last day of the month, for
		// example 15 to 31 in a 31-day month.
		if(half < 1 || half > 2)
		{
			throw new RuntimeException("Wrong arguments.");
		}
		
		// The name has no prefix letter and the id keeps "q": (2024, 3, 2) gives name "2024-03-2"
		// and id "2024-03-q2", and only the id is accepted by getPeriod.
		String name = String.format("%d-%02d-%d", year, month, half);
		String id = String.format("%d-%02d-q%d", year, month, half);
		
		Date start;
		Date end;
	
		if(half == 1)
		{
			start = Date.getDate(year, month, 1);
			end = Date.getDate(year, month, 14);
		}
		else
		{
			start = Date.getDate(year, month, 15);
			end = Date.getDate(year, month, Date.getDaysInMonth(year, month));
		}
		
		DateRange dateRange = new DateRange(start, end);
	
		return new Period(dateRange, name, id);
	}
	
	public static Period getPeriodMO(int year, int month)
	{
		// The name doubles as the id, for example "2024-03", which getPeriod parses back to the
		// same month.
		String s_name = String.format("%d-%02d", year, month);

		Date date_start = Date.getDate(year, month, 1);
		Date date_end = Date.getDate(year, month, Date.getDaysInMonth(year, month));
		
		DateRange dateRange = new DateRange(date_start, date_end);
	
		return new Period(dateRange, s_name, s_name);
	}
	
	public static Period getPeriodTEN(int year, int month, int tenth)
	{
		// Tenths are days 1 to 10, 11 to 20, and 21 to the end of the month, so the third one
		// spans the remaining days.
		if(tenth < 1 || tenth > 3)
		{
			throw new RuntimeException("Wrong arguments.");
		}
		
		String name = String.format("%d-%02d-%d", year, month, tenth);
		// (2024, 3, 3) gives name "2024-03-3" and id "2024-03-d3".
		String id = String.format("%d-%02d-d%d", year, month, tenth);
		
		Date start; 
		Date end;
	
		switch(tenth)
		{
		case 1:
			start = Date.getDate(year, month, 1);
			end = Date.getDate(year, month, 10);
			break;
	
		case 2:
			start = Date.getDate(year, month, 11);
			end = Date.getDate(year, month, 20);
			break;
	
		default:
			start = Date.getDate(year, month, 21);
			end = Date.getDate(year, month, Date.getDaysInMonth(year, month));
			break;
		}
		
		DateRange dateRange = new DateRange(start, end);
	
		return new Period(dateRange, name, id);
	}
	
	public static Period getPeriodWeek(int year, int week)
	{
		int noOfWeeks = Date.getNumberOfWeeks(year);
		
		// The upper bound comes from Date.getNumberOfWeeks, so it depends on how many weeks Date
		// counts for that year.
		if(week < 1 || week > noOfWeeks)
		{
			throw new RuntimeException("Wrong arguments.");
		}

		String name = String.format("%d-w%02d", year, week);
		String id = String.format("%d-w%02d", year, week);
		
		// The week starts on day 1 as given by getDateFromWeek and ends six days later, so the
		// range covers seven days inclusive.
		Date start = Date.getDateFromWeek(year, week, 1);
		Date end = start.addDays(6);
		
		DateRange dateRange = new DateRange(start, end);

		return new Period(dateRange, name, id);
	}
	

	//--------------------------------------------------------------------
	// Getter
	//--------------------------------------------------------------------
	@Override
	public DateRange getDateRange()
	{
		return _dateRange;
	}

	@Override
	public String getId()
	{
		return _id;
	}

	@Override
	public String getName()
	{
		return _name;
	}
	
	//--------------------------------------------------------------------
	// toString()
	//--------------------------------------------------------------------
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		if(_dateRange != null)
		{
			sb.append(_dateRange.toString());
		}
		
		sb.append(", id: ");
		sb.append(_id);
		sb.append(", name: ");
		sb.append(_name);
		
		return sb.toString();
	}
}
