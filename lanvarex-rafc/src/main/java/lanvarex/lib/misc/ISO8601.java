/*
 * Converts between Timestamp and ISO 8601 text. Formatting renders the instant in the system
 * default zone with milliseconds and a numeric offset, or Z at zero offset. Parsing needs an
 * offset in the text and keeps only the epoch milliseconds.
 */
package lanvarex.lib.misc;

import java.text.ParseException;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * ISO 8601 text for timestamps, e.g. 2021-05-24T13:45:00.000+02:00 or ...Z.
 */
public class ISO8601
{
	public static String fromTimestamp(Timestamp timestamp)
	{
		return FORMAT.format(Instant.ofEpochMilli(timestamp.getTimeInMillis()).atZone(ZoneId.systemDefault()));
	}

	public static Timestamp toTimestamp(String text) throws ParseException
	{
		try
		{
			return new Timestamp(OffsetDateTime.parse(text).toInstant().toEpochMilli());
		}
		catch (DateTimeParseException e)
		{
			// Turns the unchecked parse failure into the checked ParseException the signature
			// declares, keeping the error index into text.
			throw new ParseException(e.getMessage(), e.getErrorIndex());
		}
	}

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

	private ISO8601()
	{
	}
}
