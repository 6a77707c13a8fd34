package lanvarex.lib.misc.deser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import lanvarex.lib.fileutils.TextFileReader;
import lanvarex.lib.log.Log;

/**
 * JSON serializer and deserializer for objects of type T.
 * 
 * @param <T>
 */
public class Deserializer<T>
{
	/**
	 * Deserialize from an input stream with JSON.
	 * 
	 * @param in
	 * @param type
	 * @return Deserialized object of type T
	 * @throws IOException
	 */
	public T deserialize(InputStream in, Class<T> type) throws IOException
	{
		// Reads the whole stream as text before parsing, so the stream is consumed to its end.
		return deserialize(TextFileReader.read(in), type);
	}
	
	public T deserialize(String json, Class<T> type) throws IOException
	{
		if (json != null)
		{
			// Each call builds a new Gson from the shared builder, so adapters registered there
			// apply.
			return GsonFactory.getGson().fromJson(json, type);
		}
		// A null string gives a null object rather than an exception.
		return null;
	}
	
	/**
	 * Serialize an object to a JSON string.
	 * 
	 * @param o
	 * @return
	 * @throws IOException
	 */
	public String serialize(T o) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		serialize(out, o);
		// Decoded as UTF-8 to match the encoding used by serializeObject.
		return out.toString("UTF-8");
	}
	
	/**
	 * Serialize an object with JSON.
	 * 
	 * @param out
	 * @param o
	 * @throws IOException
	 */
	public void serialize(OutputStream out, T o) throws IOException
	{
		// A null object is written as the JSON literal null after an error is logged.
		serializeObject(out, o);
	}
	
	private void serializeObject(OutputStream out, Object o) throws UnsupportedEncodingException
	{
		if (o != null)
		{
			String s = GsonFactory.getGson().toJson(o);
			// The PrintStream is neither flushed nor closed; output reaches the caller's stream
			// because print writes through to it.
			PrintStream w = new PrintStream(out, false, "UTF-8");
			w.print(s);
		}
		else
		{
			Log.error("serialize the object is null");
			PrintStream w = new PrintStream(out, false, "UTF-8");
			w.print("null");
		}
	}
}
