-- Projects, optionally below a parent project; a set date_deleted marks a soft-deleted project.
CREATE TABLE pt_project (
--#if postgres
	uuid UUID NOT NULL PRIMARY KEY,
	uuid_parent UUID,
	date_creation TIMESTAMP(3),
	date_modified TIMESTAMP(3),
	date_deleted TIMESTAMP(3),
--#else
	uuid BINARY(16) NOT NULL PRIMARY KEY,
	uuid_parent BINARY(16),
	date_creation DATETIME(3),
	date_modified DATETIME(3),
	date_deleted DATETIME(3),
--#endif
	name VARCHAR(255) NOT NULL UNIQUE,
	description VARCHAR(255),
	active BOOLEAN NOT NULL DEFAULT TRUE,
	pto BOOLEAN NOT NULL DEFAULT FALSE,
	note TEXT
);
