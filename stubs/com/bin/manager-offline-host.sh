#!/bin/sh
# Stand-in for the offline-host script (bundle key manager.offlinehostname.script): the standby host,
# that is the host of manager-host-list.sh that is not primary in the record that manager-failover.sh
# keeps for the calling program (this machine is primary until a fail-over).
primary=$(cat "${TMPDIR:-/tmp}/wmanager-manager-primary.$PPID" 2>/dev/null || hostname)
"$(dirname "$0")/manager-host-list.sh" | grep -vx -- "$primary"
exit 0
