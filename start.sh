#!/usr/bin/env bash
# The start command (README "Start"): ./start.sh [USER PASSWORD [TEXT...]]
# Builds the app, starts the stand-in server (through stubs/server/bin/java, as for the tests) and
# has Robolectric act as the host (src/test/java/com/obdenix/brokermarkclient/StartApp.java): it
# launches the launcher activity, lets the app settle, prints the visible text of the screen and
# writes target/start/NN.txt and NN.png. With USER and PASSWORD it logs in through the login
# screen; each further TEXT taps the view showing that text (a bottom tab title, say) in turn.
set -euo pipefail
cd "$(dirname "$0")"
user=${1:-}; password=${2:-}
shift $(( $# < 2 ? $# : 2 ))
tap=$(IFS=,; echo "$*")
rm -rf target/start; mkdir -p target
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.user="$user" -Dstart.password="$password" -Dstart.tap="$tap" >target/start.log 2>&1 \
  || { tail -40 target/start.log; exit 1; }
if ls target/start/*.txt >/dev/null 2>&1; then
  cat target/start/*.txt
  ls target/start/*.png
else
  grep -h "not in the build" target/start.log
fi
