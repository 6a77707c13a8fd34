/*
 * Lets Gson read and write ObjectId values as JSON strings, writing the id's string form and
 * rebuilding it through the ObjectId constructor; an empty string, a rejected id or any error
 * while reading gives null.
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

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.XIllegalObjectId;

public class ObjectIdSerializer implements JsonSerializer<ObjectId>, JsonDeserializer<ObjectId>
{
	@Override
	public ObjectId deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
	{
		try
		{
			String str = element.getAsString();
			if (str == null || str.isEmpty())
			{
				return null;
			}
			try
			{
				return new ObjectId(str);
			}
			catch (XIllegalObjectId e)
			{
			}
		}
		catch (Throwable e)
		{
			// Any other throwable raised while reading the element or building the id also gives
			// null.
			return null;
		}
		// Reached only after the constructor rejects the text with XIllegalObjectId.
		return null;
	}
	
	@Override
	public JsonElement serialize(ObjectId id, Type type, JsonSerializationContext context)
	{
		if (id != null)
		{
			return new JsonPrimitive("" + id);
		}
		return new JsonPrimitive((String) null);
	}
}
