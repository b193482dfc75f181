#!/bin/bash
# The start: serves the sample app of stubs/server on 127.0.0.1, runs BravoActivity in Robolectric on it,
# prints the views, then taps each text given as an argument and prints them again. Stops by itself.
cd "$(dirname "$0")"
port=8765
stubs/server/serve.sh "$port" >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
taps=$(IFS=,; echo "$*")
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.url="http://127.0.0.1:$port/app.json" -Dstart.taps="$taps"
