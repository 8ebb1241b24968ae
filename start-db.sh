#!/usr/bin/env bash
# Starts a throwaway MariaDB on 127.0.0.1 and the port given (default 3306), with root's password
# as in Main and schema.sql loaded. Prints the server's pid: stop it with kill PID.
set -e
PORT=${1:-3306}
if ! command -v mariadbd >/dev/null; then
    apt-get update >&2 && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server >&2
fi
DIR=$(mktemp -d)
mariadb-install-db --no-defaults --user=root --datadir="$DIR/data" --auth-root-authentication-method=normal >&2
mariadbd --no-defaults --user=root --datadir="$DIR/data" --socket="$DIR/sock" --pid-file="$DIR/pid" \
    --bind-address=127.0.0.1 --port="$PORT" >"$DIR/log" 2>&1 </dev/null &
PID=$!
for i in $(seq 60); do
    mariadb-admin --socket="$DIR/sock" -uroot ping >/dev/null 2>&1 && break
    kill -0 $PID 2>/dev/null || { cat "$DIR/log" >&2; exit 1; }
    sleep 1
done
mariadb --socket="$DIR/sock" -uroot -e "ALTER USER root@localhost IDENTIFIED BY 'CHANGE_ME'"
mariadb --socket="$DIR/sock" -uroot -pCHANGE_ME < "$(dirname "$0")/schema.sql"
echo $PID
