#!/bin/sh
# Stand-in for the manager fail-over script (bundle key manager.failover.script), called with the host
# to make primary; the HA pair it switches can't be had here. It records that host (one of
# manager-host-list.sh) as primary in a file of the temp folder named after the calling program's
# process id, so each start of the web app begins with this machine as primary, and marks the
# virtual host as moving (see manager-online-host.sh).
"$(dirname "$0")/manager-host-list.sh" | grep -qx -- "$1" || { echo "No manager host $1"; exit 1; }
record="${TMPDIR:-/tmp}/wmanager-manager-primary.$PPID"
echo "$1" > "$record" && touch "$record.moving"
