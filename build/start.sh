#!/bin/bash
# The app's start: launches it under Robolectric (its host here) against the backend stand-in and the chat server on 127.0.0.1,
# prints each screen it reaches, then takes commands on standard input (see README): click | type | long | tap | item | longitem | menu | dialog type|click|item|button | back | push | pick | notification | answer | home | open | relaunch | show | quit.
set -e
cd "$(dirname "$0")/.."
mvn -B -q -N initialize < /dev/null
mvn -B -q -f app/pom.xml test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$PWD/app/target/cp.txt" < /dev/null
bash stubs/xmpp/start.sh
B=stubs/backend
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file=$B/hosts -Djavax.net.ssl.trustStore=$B/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit -cp "app/target/test-classes:app/target/classes:$(cat app/target/cp.txt)" com.synonex.StartApp
