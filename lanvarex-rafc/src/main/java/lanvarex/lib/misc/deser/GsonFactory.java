package lanvarex.lib.misc.deser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import lanvarex.lib.misc.Date;
import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * GSON factory for the library classes. Registers the serializers for
 * timestamps (ISO8601), dates and object ids.
 */
public class GsonFactory
{
	/**
	 * Returns a new instance of GSON augmented with the serializers for
	 * handling ISO8601.
	 */
	public static Gson getGson()
	{
		// Builds a fresh Gson every call; the builder is shared, the Gson is not.
		return getGsonBuilder().create();
	}
	
	public static synchronized GsonBuilder getGsonBuilder()
	{
		// Lazy creation under the class lock, so no thread gets the builder before its adapters
		// are registered.
		if (_gsonBuilder == null)
		{
			_gsonBuilder = new GsonBuilder();
			// Set the timestamp serializer.
			TimestampSerializer timestampSerializer = new TimestampSerializer();
			// Every Timestamp, Date and ObjectId field goes through these adapters, so their null
			// and empty-string handling applies everywhere.
			_gsonBuilder.registerTypeAdapter(Timestamp.class, timestampSerializer);
			DateSerializer dateSerializer = new DateSerializer();
			_gsonBuilder.registerTypeAdapter(Date.class, dateSerializer);
			ObjectIdSerializer objectIdSerializer = new ObjectIdSerializer();
			_gsonBuilder.registerTypeAdapter(ObjectId.class, objectIdSerializer);
		}
		return _gsonBuilder;
	}
	
	/**
	 * Pretty printing comes from a builder copied from a Gson instance, so the shared builder
	 * keeps compact output.
	 */
	public static Gson getGsonPrettyPrint()
	{
		// Use a copy so the shared builder is not switched to pretty printing.
		return getGson().newBuilder().setPrettyPrinting().create();
	}
	
	/**
	 * Shared Gson builder.
	 */
	private static GsonBuilder _gsonBuilder = null;
	
	/**
	 * Unusable constructor.
	 */
	private GsonFactory()
	{
	}
}
