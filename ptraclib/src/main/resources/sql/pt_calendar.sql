-- Calendars: work minutes per week day.
CREATE TABLE pt_calendar (
--#if postgres
	uuid UUID NOT NULL PRIMARY KEY,
--#else
	uuid BINARY(16) NOT NULL PRIMARY KEY,
--#endif
	name VARCHAR(255) NOT NULL UNIQUE,
	description VARCHAR(255),
	wh_mon INTEGER NOT NULL,
	wh_tue INTEGER NOT NULL,
	wh_wed INTEGER NOT NULL,
	wh_thu INTEGER NOT NULL,
	wh_fri INTEGER NOT NULL,
	wh_sat INTEGER NOT NULL,
	wh_sun INTEGER NOT NULL
);
