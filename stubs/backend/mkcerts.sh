#!/bin/sh
# Stand-in backend: makes, once per build folder, a self-signed server certificate for the app's
# host names and a trust store that holds it. Usage: mkcerts.sh OUTDIR KEYTOOL
set -e
out="$1"; keytool="${2:-keytool}"
[ -f "$out/truststore.p12" ] && [ -f "$out/server.p12" ] && exit 0
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
san=$(grep -v '^#' "$(dirname "$0")/hosts" | tr -s ' \t' '\n' | grep -v -e '^$' -e '^[0-9:.]*$' | sed 's/^/dns:/' | paste -sd, -)
"$keytool" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=cms.example" -ext "SAN=$san,ip:127.0.0.1" \
  -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias server -keystore "$out/server.p12" -storetype PKCS12 \
  -storepass changeit -file "$out/server.crt"
"$keytool" -importcert -noprompt -alias server -file "$out/server.crt" \
  -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit
