// @formatter:off

module lanvarex.ptraclib
{
	requires lanvarex.rafc;
	requires lanvarex.dbutils;
	requires lanvarex.preproc;
	// Spring LDAP and java.naming serve the directory lookups and binds in the auth package.
	requires spring.ldap.core;
	requires spring.context;
	requires java.sql;
	requires commons.csv;
	requires java.naming;

	// ----

	exports lanvarex.ptrac.exif;
}
