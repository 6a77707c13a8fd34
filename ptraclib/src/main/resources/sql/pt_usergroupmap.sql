-- Group members; deleting a group removes its memberships.
CREATE TABLE pt_usergroupmap (
--#if postgres
	uuid_user UUID NOT NULL,
	uuid_group UUID NOT NULL,
--#else
	uuid_user BINARY(16) NOT NULL,
	uuid_group BINARY(16) NOT NULL,
--#endif
	PRIMARY KEY (uuid_group, uuid_user),
	FOREIGN KEY (uuid_group) REFERENCES pt_usergroup (uuid) ON DELETE CASCADE
);
