#!/bin/sh
# Stand-in for the virtual-host online-host script (bundle key manager.virtualhost.getonlinehostname.script):
# the host the manager's virtual host runs on; here this machine.
hostname
