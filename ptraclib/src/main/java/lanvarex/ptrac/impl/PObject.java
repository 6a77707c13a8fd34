package lanvarex.ptrac.impl;

import lanvarex.lib.misc.ObjectId;
import lanvarex.ptrac.exif.IPObject;

/**
 * Base of the stored model objects, created for a model manager. The object identifier stays null
 * until the object is stored.
 */
public abstract class PObject implements IPObject {
	private ObjectId _oid;

	PObject(ModelMgr modelMgr) {
		this(modelMgr, null);
	}

	PObject(ModelMgr modelMgr, ObjectId oid) {
		_oid=oid;
	}

	@Override
	public ObjectId getOid() {
		return _oid;
	}

	boolean hasOid() {
		return _oid != null;
	}

	/**
	 * Set after an insert, and set to null after a delete so the object counts as unsaved again.
	 */
	void setOid(ObjectId oid) {
		_oid=oid;
	}
}
