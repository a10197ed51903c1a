#!/bin/sh
# Stand-in for the manager host-list command (bundle key manager.gethostlist.command): one host name
# a line. It stands in for the host's HA pair of managers, which can't be had here: this machine and
# a second manager host, manager-b, which is only a name (nothing calls it).
hostname
echo manager-b
