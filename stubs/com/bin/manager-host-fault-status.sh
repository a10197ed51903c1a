#!/bin/sh
# Stand-in for the host fault-status script (bundle key manager.gethostfaultstatus.script), called
# with a service group and a host: prints "false" (the host is not faulted).
echo false
