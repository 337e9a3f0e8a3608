#!/bin/sh
# STAND-IN (stubs/): starts the MariaDB server that stands in for the sequence-database
# service's database (installing Debian's mariadb-server where it is missing), then loads
# stubs/schema.sql and stubs/donnees.sql afresh. VRB_DB_DIR and VRB_DB_PORT change where it
# keeps its files and the port it listens on (127.0.0.1 only).
set -e
ici=$(cd "$(dirname "$0")" && pwd)
dossier=${VRB_DB_DIR:-/tmp/visualrepbase-mariadb}
port=${VRB_DB_PORT:-3306}
sudo=""
[ "$(id -u)" = 0 ] || sudo=sudo
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
  $sudo apt-get update -q && $sudo env DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
PATH=$PATH:/usr/sbin
client="mariadb --user=root --socket=$dossier/mysqld.sock"
if ! $client -e "select 1" >/dev/null 2>&1; then
  if [ ! -d "$dossier/mysql" ]; then
    mkdir -p "$dossier"
    mariadb-install-db --user="$(id -un)" --datadir="$dossier" --auth-root-authentication-method=normal >/dev/null
  fi
  mariadbd --user="$(id -un)" --datadir="$dossier" --socket="$dossier/mysqld.sock" --pid-file="$dossier/mysqld.pid" \
    --port="$port" --bind-address=127.0.0.1 --skip-log-bin >"$dossier/mysqld.log" 2>&1 &
  n=0
  until $client -e "select 1" >/dev/null 2>&1; do
    n=$((n + 1)); [ $n -lt 60 ] || { cat "$dossier/mysqld.log"; exit 1; }
    sleep 1
  done
fi
$client < "$ici/schema.sql"
$client < "$ici/donnees.sql"
echo "MariaDB on 127.0.0.1:$port with the sample data (database repbase)"
