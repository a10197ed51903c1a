#!/bin/sh
# Stand-in for the manager host's HA status script (bundle key manager.getmanagerhastatus.script):
# one "host,active,faulted,primary" line per host of manager-host-list.sh, each active and not
# faulted. The primary is the host that manager-failover.sh recorded for the calling program, else
# this machine.
primary=$(cat "${TMPDIR:-/tmp}/wmanager-manager-primary.$PPID" 2>/dev/null || hostname)
"$(dirname "$0")/manager-host-list.sh" | while read -r host; do
  if [ "$host" = "$primary" ]; then echo "$host,true,false,true"; else echo "$host,true,false,false"; fi
done
