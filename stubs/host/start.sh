#!/usr/bin/env bash
# Starts the app as this machine can: the API stand-in server on 127.0.0.1, then the app from its
# launcher activity under Robolectric (AppHost.kt) with ApiClient pointed at that server.
set -euo pipefail
cd "$(dirname "$0")/../.."
port=${1:-8080}
java stubs/server/ApiServer.java "$port" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
mvn -B -q test-compile exec:exec@start -Dapi.base.url="http://127.0.0.1:$port/"
