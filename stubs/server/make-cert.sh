#!/usr/bin/env bash
# Stand-in server (stubs/server): makes its TLS key and self-signed certificate, once, at build
# time. The same PKCS12 file is the server's key store and the test JVM's trust store.
# Usage: make-cert.sh OUT.p12
set -euo pipefail
out="${1:-target/stub-server.p12}"
[ -f "$out" ] && exit 0
mkdir -p "$(dirname "$out")"
keytool -genkeypair -keystore "$out" -storetype PKCS12 -storepass stubserver -keypass stubserver \
  -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.novelapp.example" \
  -ext "SAN=dns:api.novelapp.example,dns:st1.novelapp.example,dns:upload.novelapp.example,dns:openapi.baidu.com" \
  > /dev/null 2>&1
