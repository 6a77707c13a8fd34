package lanvarex.ptrac.exif;

import lanvarex.lib.misc.ObjectId;

/**
 * Persistent object.
 */
public interface IPObject
{
	/**
	 * Returns the object identifier.
	 * 
	 * @return The object identifier, unset if the object is not stored yet
	 */
	ObjectId getOid();
}
