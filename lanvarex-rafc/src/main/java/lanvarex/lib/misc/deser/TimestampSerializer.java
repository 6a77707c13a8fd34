/*
 * Lets Gson read and write Timestamp values as ISO 8601 strings, converting both ways through the
 * ISO8601 helper; an empty string or text the helper cannot parse reads back as null.
 */
package lanvarex.lib.misc.deser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;

import lanvarex.lib.misc.ISO8601;
import lanvarex.lib.misc.Timestamp;

public class TimestampSerializer implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp>
{
	@Override
	public JsonElement serialize(Timestamp timestamp, Type type, JsonSerializationContext context)
	{
		if (timestamp != null)
		{
			// The JSON form is the ISO 8601 text, not the Timestamp's own string form, so reading
			// it back goes through ISO8601.toTimestamp.
			String val = ISO8601.fromTimestamp(timestamp);
			return new JsonPrimitive(val);
		}
		return new JsonPrimitive((String) null);
	}
	
	@Override
	public Timestamp deserialize(JsonElement element, Type type, JsonDeserializationContext context)
	{
		try
		{
			String str = element.getAsString();
			if (str == null || str.isEmpty())
			{
				return null;
			}
			return ISO8601.toTimestamp(str);
		}
		catch (ParseException e)
		{
			return null;
		}
	}
}
