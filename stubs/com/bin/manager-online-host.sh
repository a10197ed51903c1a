#!/bin/sh
# Stand-in for the virtual-host online-host script (bundle key manager.virtualhost.getonlinehostname.script):
# the host the manager's virtual host runs on, seen from this machine, from the record that
# manager-failover.sh keeps for the calling program: this machine while it is primary; nothing (the
# virtual host is down here) once another host is primary, and once right after a fail-over, while
# the virtual host moves.
record="${TMPDIR:-/tmp}/wmanager-manager-primary.$PPID"
if [ -e "$record.moving" ]; then rm -f "$record.moving"; exit 0; fi
primary=$(cat "$record" 2>/dev/null || hostname)
if [ "$primary" = "$(hostname)" ]; then echo "$primary"; fi
