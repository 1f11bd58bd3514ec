#!/usr/bin/env bash
# The start command: runs the app under Robolectric from its launcher against the stand-in content
# server (src/test/java/support/StartApp.java), prints what each screen shows and, on x86_64, saves
# a PNG of each screen under target/screens/. Extra arguments go to Maven.
set -e
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
