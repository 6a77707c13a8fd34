/*
 * Lets Gson read and write Date values as JSON strings: serialize emits the date's string form,
 * and deserialize turns a string back into a Date through Date.getDate, mapping empty or
 * unparseable text to null.
 */
package lanvarex.lib.misc.deser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;

import lanvarex.lib.misc.Date;

public class DateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date>
{
	@Override
	public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
	{
		try
		{
			String str = element.getAsString();
			if (str == null || str.isEmpty())
			{
				return null;
			}
			return Date.getDate(str);
		}
		catch (ParseException e)
		{
			// A string that getDate cannot parse yields null rather than failing the whole
			// document.
			return null;
		}
	}
	
	@Override
	public JsonElement serialize(Date date, Type type, JsonSerializationContext context)
	{
		if (date != null)
		{
			return new JsonPrimitive("" + date);
		}
		return new JsonPrimitive((String) null);
	}
}
