#!/usr/bin/env bash
# The start: builds the project, runs the stand-in exchange as a process on 127.0.0.1:443, and runs
# the app from its launcher (AppStart) under Robolectric against it (002_pro's StartRun). Each
# screen reached is printed and saved as a PNG in 002_pro/target/screens.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
java -cp "stubs/exchange/target/classes:$(cat stubs/exchange/target/classpath.txt)" com.lanvetec.exchange.ExchangeServer &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B test -pl 002_pro -Dtest=StartRun | grep -E "^screen |Tests run:|FAIL|BUILD"
