#!/bin/sh
# Stand-in for the offline-host script (bundle key manager.offlinehostname.script): the standby host;
# with a single manager host there is none, so it prints nothing.
exit 0
