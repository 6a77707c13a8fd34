/*
 * Carries one user group: its oid, name, description and creation and modification timestamps,
 * each stored and returned as given, with no checks between them.
 */
package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * The GIP stub of a user group.
 */
public class GsUserGroup {
	/** Group oid. */
	private ObjectId _oid;
	/** Name. */
	private String _name;
	/** Description. */
	private String _description;
	/** Creation time. */
	private Timestamp _dateCreation;
	/** Modification time. */
	private Timestamp _dateModified;

	public ObjectId getOid() {
		return _oid;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public Timestamp getDateCreation() {
		return _dateCreation;
	}

	/**
	 * Returns the stored Timestamp reference, null until set.
	 */
	public Timestamp getDateModified() {
		return _dateModified;
	}

	public void setOid(ObjectId oid) {
		_oid = oid;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setDateCreation(Timestamp dateCreation) {
		_dateCreation = dateCreation;
	}

	/**
	 * Only stores the Timestamp passed in; no other setter here updates it, so changing the name
	 * or description leaves it as it was.
	 */
	public void setDateModified(Timestamp dateModified) {
		_dateModified = dateModified;
	}
}
