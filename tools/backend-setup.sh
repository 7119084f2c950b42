#!/usr/bin/env bash
# Build step run by Maven (generate-resources), from the project's root: prepares the setting that points the
# program's backend host names (the *.example names its code holds, and those of the addresses that the stand-in's
# data hands it) at the stand-in server on this machine:
#   target/backend/hosts          a JVM hosts file (-Djdk.net.hosts.file) mapping each name to 127.0.0.1 (or $1);
#   target/backend/server.p12     the stand-in server's key and certificate (every name as a subject alt name);
#   target/backend/trust.p12      a trust store holding that certificate (-Djavax.net.ssl.trustStore).
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}/backend
PASS=changeit
ADDR=${1:-127.0.0.1}   # the loopback address the stand-in answers on (pom property backend.address)
mkdir -p "$OUT"
grep -rhoE '\b[A-Za-z0-9][A-Za-z0-9.-]*\.example\b' 001_com/src/main 002_com/src/main stubs/backend/data --include='*.java' --include='*.xml' \
  --include='*.html' --include='*.js' --include='*.json' 2>/dev/null | tr 'A-Z' 'a-z' | sort -u > "$OUT/names.txt"
{ echo "$ADDR localhost"; sed "s/^/$ADDR /" "$OUT/names.txt"; } > "$OUT/hosts.new"
if ! cmp -s "$OUT/hosts.new" "$OUT/hosts" || [ ! -f "$OUT/trust.p12" ]; then
  mv "$OUT/hosts.new" "$OUT/hosts"
  rm -f "$OUT/server.p12" "$OUT/trust.p12" "$OUT/server.crt"
  san="dns:localhost,ip:127.0.0.1$(sed 's/^/,dns:/' "$OUT/names.txt" | tr -d '\n')"
  keytool -genkeypair -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" \
    -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in backend" -ext "SAN=$san" 2>/dev/null
  keytool -exportcert -keystore "$OUT/server.p12" -storepass "$PASS" -alias backend -file "$OUT/server.crt" 2>/dev/null
  keytool -importcert -noprompt -keystore "$OUT/trust.p12" -storetype PKCS12 -storepass "$PASS" -alias backend \
    -file "$OUT/server.crt" 2>/dev/null
else
  rm -f "$OUT/hosts.new"
fi
