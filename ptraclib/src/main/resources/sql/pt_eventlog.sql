-- Action log.
CREATE TABLE pt_eventlog (
--#if postgres
	uuid_user UUID,
	dtime TIMESTAMP(3) NOT NULL,
--#else
	uuid_user BINARY(16),
	dtime DATETIME(3) NOT NULL,
--#endif
	action INTEGER NOT NULL,
	message TEXT
);
