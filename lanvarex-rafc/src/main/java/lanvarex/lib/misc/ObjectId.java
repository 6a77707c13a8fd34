package lanvarex.lib.misc;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * A 128-bit object id. The text form is 32 lowercase hex digits; the bytes are the UUID in
 * big-endian order. Ids compare as unsigned bytes, which is the order of their text form.
 */
public final class ObjectId implements Comparable<ObjectId>
{
	public ObjectId(String id)
	{
		// Upper-case digits are accepted, but toString writes lower case.
		if (id == null || !id.matches("[0-9a-fA-F]{32}"))
		{
			throw new XIllegalObjectId("Illegal object id: " + id);
		}
		// parseUnsignedLong is needed because 16 hex digits from 8000000000000000 upward exceed
		// the signed long range.
		_uuid = new UUID(Long.parseUnsignedLong(id.substring(0, 16), 16), Long.parseUnsignedLong(id.substring(16), 16));
	}

	public ObjectId(byte[] id)
	{
		if (id == null || id.length != 16)
		{
			throw new XIllegalObjectId("Illegal object id length");
		}
		// ByteBuffer reads big-endian: the first eight bytes become the most significant long.
		ByteBuffer buf = ByteBuffer.wrap(id);
		_uuid = new UUID(buf.getLong(), buf.getLong());
	}

	public ObjectId(UUID id)
	{
		if (id == null)
		{
			throw new XIllegalObjectId("Null object id");
		}
		_uuid = id;
	}

	public static ObjectId generateNewId()
	{
		// randomUUID uses SecureRandom, so ids that serve as session tokens are unguessable.
		return new ObjectId(UUID.randomUUID());
	}

	public byte[] getValue()
	{
		return ByteBuffer.allocate(16).putLong(_uuid.getMostSignificantBits()).putLong(_uuid.getLeastSignificantBits()).array();
	}

	public UUID getUUID()
	{
		return _uuid;
	}

	public boolean isNull()
	{
		// The all-zero id counts as null.
		return _uuid.getMostSignificantBits() == 0 && _uuid.getLeastSignificantBits() == 0;
	}

	@Override
	public int compareTo(ObjectId o)
	{
		// Compared unsigned so the order matches the text form; UUID.compareTo compares signed and
		// would order differently.
		int c = Long.compareUnsigned(_uuid.getMostSignificantBits(), o._uuid.getMostSignificantBits());
		return c != 0 ? c : Long.compareUnsigned(_uuid.getLeastSignificantBits(), o._uuid.getLeastSignificantBits());
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ObjectId && _uuid.equals(((ObjectId) o)._uuid);
	}

	@Override
	public int hashCode()
	{
		return _uuid.hashCode();
	}

	@Override
	public String toString()
	{
		// %016x zero-pads and prints negative longs as their unsigned hex digits.
		return String.format("%016x%016x", _uuid.getMostSignificantBits(), _uuid.getLeastSignificantBits());
	}

	private final UUID _uuid;
}
