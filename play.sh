#!/usr/bin/env bash
# Starts the game in MicroEmulator's window as a 400x240 touch screen, from the built jar (built
# first when target/ lacks it). The ad service's stand-in (stubs/AdServer.java) runs beside it on
# 127.0.0.1, reached through the JVM's HTTP proxy setting, and stops when the window closes.
set -eu
cd "$(dirname "$0")"
[ -f target/TheWorldOfPoker.jar ] && [ -f target/microemulator.jar ] || mvn -B -q package -DskipTests
port=${AD_PORT:-8765}
java stubs/AdServer.java "$port" &
stub=$!
trap 'kill $stub 2>/dev/null' EXIT
for i in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.1
done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -jar target/microemulator.jar \
  --appclasspath target/TheWorldOfPoker.jar --resizableDevice 400 240 TheWorldOfPoker
