#!/usr/bin/env bash
# Starts the stand-in server (stubs/) and the phone: MicroEmulator running obbeZa.EngineMidlet,
# its hosts pointed at the server through the proxy setting. RMS and photos stay in ~/.microemulator.
# Host faults of MicroEmulator 2.0.4 worked around here: its MIDlet class loader rewrites the JDK's
# SAX classes with ASM 3.1 and fails on them (no adverts), so the app is loaded by the system class
# loader, as in the tests; --impl host.FirstPaint paints the first screen (stubs/host/FirstPaint.java).
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8089}
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" server.StubServer "$PORT" stubs/data > target/stub-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
     -Dsms.outbox=target/sms-outbox.txt \
     -Dsupports.video.capture=true -Dvideo.snapshot.encodings=png \
     -Dfileconn.dir.photos=file:///c/ \
     -cp "$CP" org.microemu.app.Main --usesystemclassloader --impl host.FirstPaint obbeZa.EngineMidlet
