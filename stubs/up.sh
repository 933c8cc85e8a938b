#!/usr/bin/env bash
# Brings up the stand-ins, as root, as often as asked: the test network of testnet.tsv (a bridge
# wlan0 for the phone, a network namespace joined to it by veth for each other host) and
# StandInServer.java on 127.0.0.1:443 with a new self-signed certificate, which goes into the
# trust store that the JVM running the app uses (stubs/.run/truststore.p12).
set -euo pipefail
cd "$(dirname "$0")"
grep -v '^#' testnet.tsv | while read -r address mac _; do
  case "$address" in
    10.213.0.1)
      ip link show wlan0 >/dev/null 2>&1 || ip link add wlan0 type bridge
      ip link set wlan0 address "$mac" up
      ip addr replace 10.213.0.1/24 dev wlan0 ;;
    10.213.0.*)
      host="wts${address##*.}"
      [ -e "/run/netns/$host" ] || ip netns add "$host"
      ip link show "v$host" >/dev/null 2>&1 || ip link add "v$host" type veth peer name eth0 netns "$host"
      ip link set "v$host" master wlan0 up
      ip -n "$host" link set lo up
      ip -n "$host" link set eth0 address "$mac" up
      ip -n "$host" addr replace "$address/24" dev eth0 ;;
  esac
done
mkdir -p .run
[ -f .run/server.pid ] && kill "$(cat .run/server.pid)" 2>/dev/null || true
rm -f .run/*.p12 .run/server.cer
keytool -genkeypair -alias stand-in -keyalg RSA -validity 3650 -dname CN=device-info.example \
  -ext SAN=dns:device-info.example,dns:wtfismyip.com -keystore .run/server.p12 -storepass changeit
keytool -exportcert -rfc -alias stand-in -keystore .run/server.p12 -storepass changeit -file .run/server.cer
keytool -importcert -noprompt -alias stand-in -file .run/server.cer -keystore .run/truststore.p12 -storepass changeit
nohup java -Djdk.net.hosts.file=hosts StandInServer.java > .run/server.log 2>&1 &
echo $! > .run/server.pid
for _ in $(seq 60); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && exit 0
  sleep 0.5
done
cat .run/server.log; exit 1
