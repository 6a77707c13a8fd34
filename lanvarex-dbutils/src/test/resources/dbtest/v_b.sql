create view v_b as select name from t_a;
