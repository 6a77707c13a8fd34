#!/bin/bash
# Builds ptrac and runs every test on this machine: installs MariaDB and PostgreSQL from Debian's
# packages where missing, starts both, creates the test user and databases, then runs Maven.
# Test databases: user ptrac / password ptrac on localhost (MariaDB 3306, PostgreSQL 5432).
set -euo pipefail
cd "$(dirname "$0")"
export PATH="$PATH:/usr/sbin:/sbin"

if ! dpkg -s mariadb-server postgresql >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server postgresql >/dev/null
fi

# start the servers (no init system needed)
if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start >/dev/null
fi
pg_lsclusters -h | grep -q online || pg_ctlcluster "$(pg_lsclusters -h | head -1 | cut -d' ' -f1)" main start
for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && su postgres -c 'pg_isready -q' && break; sleep 1; done

# test user and fresh test databases on both engines
DBS="ptrac_db ptrac_model ptrac_install ptrac_web ptrac_web2"
mariadb -e "CREATE USER IF NOT EXISTS 'ptrac'@'localhost' IDENTIFIED BY 'ptrac'; CREATE USER IF NOT EXISTS 'ptrac'@'127.0.0.1' IDENTIFIED BY 'ptrac'; GRANT ALL ON *.* TO 'ptrac'@'localhost'; GRANT ALL ON *.* TO 'ptrac'@'127.0.0.1';"
su postgres -c "psql -q -c \"DO \\\$\\\$ BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname='ptrac') THEN CREATE ROLE ptrac LOGIN CREATEDB PASSWORD 'ptrac'; END IF; END \\\$\\\$;\""
for db in $DBS; do
	mariadb -e "DROP DATABASE IF EXISTS $db; CREATE DATABASE $db"
	su postgres -c "psql -q -c 'DROP DATABASE IF EXISTS $db' -c 'CREATE DATABASE $db OWNER ptrac'"
done

mvn -B -ntp verify "$@"
