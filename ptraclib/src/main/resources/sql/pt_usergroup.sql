-- User groups.
CREATE TABLE pt_usergroup (
--#if postgres
	uuid UUID NOT NULL PRIMARY KEY,
	date_creation TIMESTAMP(3),
	date_modified TIMESTAMP(3),
--#else
	uuid BINARY(16) NOT NULL PRIMARY KEY,
	date_creation DATETIME(3),
	date_modified DATETIME(3),
--#endif
	name VARCHAR(255) NOT NULL UNIQUE,
	description VARCHAR(255)
);
