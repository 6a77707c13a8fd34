-- Day records: clocked minutes (null = unset) and markup comment of one user and day.
CREATE TABLE pt_daydata (
--#if postgres
	uuid UUID NOT NULL PRIMARY KEY,
	uuid_user UUID NOT NULL,
--#else
	uuid BINARY(16) NOT NULL PRIMARY KEY,
	uuid_user BINARY(16) NOT NULL,
--#endif
	data_date DATE NOT NULL,
	comment TEXT,
	timeworked INTEGER,
	frozen BOOLEAN NOT NULL DEFAULT FALSE,
	UNIQUE (uuid_user, data_date)
);
