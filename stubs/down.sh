#!/usr/bin/env bash
# Takes down what up.sh brought up.
cd "$(dirname "$0")"
[ -f .run/server.pid ] && kill "$(cat .run/server.pid)" 2>/dev/null
rm -rf .run
for host in $(ip netns list | grep -o '^wts[0-9]*'); do ip netns del "$host"; done
ip link del wlan0 2>/dev/null
exit 0
