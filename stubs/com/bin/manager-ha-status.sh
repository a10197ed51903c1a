#!/bin/sh
# Stand-in for the manager host's HA status script (bundle key manager.getmanagerhastatus.script):
# one "host,active,faulted,primary" line per manager host; here the one manager is this machine.
echo "$(hostname),true,false,true"
