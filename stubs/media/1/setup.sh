#!/bin/sh
# STAND-IN for the product installer that a media carries (1/setup.sh); the real installer is a
# host program and is not rebuilt here. ActionInstallProduct runs it as
# "setup.sh --silent <response file>": it checks that call and reports the variables the response
# file sets (SetVariable name and its SetText value) on its output and in setup.log at the top of
# the media folder, then ends with 0. It installs nothing.
if [ "$1" != "--silent" ] || [ ! -f "$2" ]; then
	echo "usage: $0 --silent <response file>" >&2
	exit 2
fi
media=$(cd "$(dirname "$0")/.." && pwd)
{
	echo "stand-in installer $0 ran with the response file $2:"
	awk -F'"' '/<SetVariable /{ for (i = 1; i < NF; i++) if ($i ~ /name=$/) name = $(i + 1) }
		/<SetText /{ value = ""; for (i = 1; i < NF; i++) if ($i ~ /value=$/) value = $(i + 1); print "  " name " = " value }' "$2"
} | tee "$media/setup.log"
