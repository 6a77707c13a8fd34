-- Settings (type 1) and macros (type 2); the PatchLevel property stamps the schema.
CREATE TABLE pt_property (
	name VARCHAR(255) NOT NULL,
	value TEXT,
	type INTEGER NOT NULL,
	PRIMARY KEY (name, type)
);
