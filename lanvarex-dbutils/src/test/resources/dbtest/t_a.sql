-- ObjectId key: uuid on PostgreSQL, 16 bytes on MariaDB and MySQL.
create table t_a (
--#if postgres
    id uuid not null,
--#else
    id binary(16) not null,
--#endif
    name varchar(20),
    primary key (id)
);
create index i_t_a_name on t_a (name);
