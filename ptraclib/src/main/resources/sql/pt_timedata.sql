-- Time records: minutes of one user on one project and day.
CREATE TABLE pt_timedata (
--#if postgres
	uuid UUID NOT NULL PRIMARY KEY,
	uuid_project UUID NOT NULL,
	uuid_user UUID NOT NULL,
--#else
	uuid BINARY(16) NOT NULL PRIMARY KEY,
	uuid_project BINARY(16) NOT NULL,
	uuid_user BINARY(16) NOT NULL,
--#endif
	data_date DATE NOT NULL,
	data_time INTEGER NOT NULL,
	comment VARCHAR(80),
	frozen BOOLEAN NOT NULL DEFAULT FALSE,
	UNIQUE (uuid_project, uuid_user, data_date)
);
