-- Groups a project is open to; deleting the project or the group removes the row.
CREATE TABLE pt_projectgroupmap (
--#if postgres
	uuid_project UUID NOT NULL,
	uuid_group UUID NOT NULL,
--#else
	uuid_project BINARY(16) NOT NULL,
	uuid_group BINARY(16) NOT NULL,
--#endif
	PRIMARY KEY (uuid_project, uuid_group),
	FOREIGN KEY (uuid_project) REFERENCES pt_project (uuid) ON DELETE CASCADE,
	FOREIGN KEY (uuid_group) REFERENCES pt_usergroup (uuid) ON DELETE CASCADE
);
