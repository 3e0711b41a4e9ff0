#!/usr/bin/env bash
# Starts the app: the talk source stand-in (stubs/talk-source, served on this machine's loopback),
# then the launcher activity under Robolectric, its host, which prints the texts on its screen and
# writes a picture of it to target/main-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/talk-source >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
