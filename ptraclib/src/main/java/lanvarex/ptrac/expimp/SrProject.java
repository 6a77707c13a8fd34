package lanvarex.ptrac.expimp;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * Serializable project, as stored in backups; the groups are kept by name, and a project marked
 * as deleted keeps its deletion time.
 */
class SrProject
{
	/**
	 * Written by DataExport and read by DataImport with the same Gson, so any field change affects
	 * both sides and older backups.
	 */
	ObjectId _oid;
	ObjectId _parentOid;
	String _name;
	String _description;
	boolean _active;
	boolean _pto;
	String _note;
	String[] _groups;
	Timestamp _dateDeleted;
}
