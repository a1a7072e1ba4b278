#!/bin/sh
# Stand-in TLS material for the stand-in servers (stubs/standin/server): makes, in <outdir>,
#   server.p12      PKCS12 key store: a self-signed key + certificate whose SANs are every host the
#                   app's code names (the server's key, for StandinServers.start)
#   truststore.p12  PKCS12 trust store with only that certificate, readable without a password
#                   (-Djavax.net.ssl.trustStore=<outdir>/truststore.p12 for the JVM running the app)
#   hosts           every such host mapped to 127.0.0.1, plus localhost
#                   (-Djdk.net.hosts.file=<outdir>/hosts for the JVM running the app)
# Usage: make-certs.sh <outdir> [storepass]   (storepass defaults to "changeit")
set -eu
if [ $# -lt 1 ]; then
    echo "usage: $0 <outdir> [storepass]" >&2
    exit 2
fi
OUT=$1
PASS=${2:-changeit}
HOSTS="www.player-api.example www.player-service.example api.player-service.example www.sample-host.example api.example www.teleprompter-sync.example api.spotify.com www.youtube.com"

mkdir -p "$OUT"
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.crt" "$OUT/hosts"

SAN="ip:127.0.0.1,dns:localhost"
for h in $HOSTS; do SAN="$SAN,dns:$h"; done

keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=stand-in servers" -ext "SAN=$SAN" \
    -storetype PKCS12 -keystore "$OUT/server.p12" -storepass "$PASS" -keypass "$PASS"
keytool -exportcert -noprompt -rfc -alias standin -keystore "$OUT/server.p12" -storepass "$PASS" \
    -file "$OUT/server.crt"
keytool -importcert -noprompt -alias standin -file "$OUT/server.crt" \
    -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass "$PASS" \
    -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE

{
    echo "127.0.0.1 localhost"
    for h in $HOSTS; do echo "127.0.0.1 $h"; done
} > "$OUT/hosts"
