#!/bin/sh
# Stand-in for the manager fail-over script (bundle key manager.failover.script), called with the host
# to make primary. With the single manager host of this machine there is nothing to switch: it does
# nothing.
exit 0
