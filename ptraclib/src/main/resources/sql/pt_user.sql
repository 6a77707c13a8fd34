-- Users; a set date_deleted marks a soft-deleted user, permissions holds the role bits.
CREATE TABLE pt_user (
--#if postgres
	uuid UUID NOT NULL PRIMARY KEY,
	uuid_calendar UUID,
	date_creation TIMESTAMP(3),
	date_modified TIMESTAMP(3),
	date_lastaccess TIMESTAMP(3),
	date_deleted TIMESTAMP(3),
--#else
	uuid BINARY(16) NOT NULL PRIMARY KEY,
	uuid_calendar BINARY(16),
	date_creation DATETIME(3),
	date_modified DATETIME(3),
	date_lastaccess DATETIME(3),
	date_deleted DATETIME(3),
--#endif
	userid VARCHAR(255) NOT NULL UNIQUE,
	firstname VARCHAR(255),
	lastname VARCHAR(255),
	email VARCHAR(255),
	accesses INTEGER NOT NULL DEFAULT 0,
	permissions INTEGER NOT NULL,
	passwd_hash VARCHAR(512)
);
