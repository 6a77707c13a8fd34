create table t_b (
--#if postgres
    ts timestamp,
--#else
    ts datetime,
--#endif
    n int
);
