#!/usr/bin/env bash
# Starts the app: the stub server, then the app under Robolectric from its launcher, walking the device
# actions of a file (or of standard input). Screens go to target/screens/, their texts to the console.
#   bash tools/start.sh [actions-file|-] [-Dstub.data=other/data/dir ...]
set -euo pipefail
cd "$(dirname "$0")/.."
script=${1:--}
if [[ $script == - ]]; then
  script=$(mktemp); cat > "$script"
fi
rm -rf target/screens
mvn -q test -Dtest=StartRun -Dtest.include=stubserver -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.script="$(realpath "$script")" -DtrimStackTrace=false "${@:2}"
