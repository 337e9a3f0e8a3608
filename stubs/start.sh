#!/bin/sh
# STAND-IN (stubs/): starts the program with its stand-ins. MariaDB with the sample data
# (stubs/mariadb.sh), the stand-in server of the query service and the manual host
# (stubs/src/ServeurSubstitut.java), then VisualRepbase, whose JVM proxy setting sends every
# http: URL to that server. VRB_PORT changes the server's port (18080).
set -e
cd "$(dirname "$0")/.."
stubs/mariadb.sh
mvn -B -q -DskipTests package
port=${VRB_PORT:-18080}
java -cp "target/test-classes:$(cat target/classpath-substituts.txt)" ServeurSubstitut "$port" &
serveur=$!
trap 'kill $serveur' EXIT INT TERM
sleep 1
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -jar target/visualrepbase-1.0.jar
