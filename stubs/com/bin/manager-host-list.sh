#!/bin/sh
# Stand-in for the manager host-list command (bundle key manager.gethostlist.command): one host name
# a line; here only this machine.
hostname
