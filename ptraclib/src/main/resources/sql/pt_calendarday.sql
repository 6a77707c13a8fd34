-- Holidays and other special days of a calendar, with their work minutes.
CREATE TABLE pt_calendarday (
--#if postgres
	uuid_calendar UUID NOT NULL,
--#else
	uuid_calendar BINARY(16) NOT NULL,
--#endif
	data_date DATE NOT NULL,
	holiday BOOLEAN NOT NULL,
	timework INTEGER NOT NULL,
	comment VARCHAR(255),
	PRIMARY KEY (uuid_calendar, data_date),
	FOREIGN KEY (uuid_calendar) REFERENCES pt_calendar (uuid) ON DELETE CASCADE
);
