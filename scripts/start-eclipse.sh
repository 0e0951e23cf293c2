#!/usr/bin/env bash
# Starts the Eclipse 4.26 IDE workbench from Debian 12's Eclipse packages with the vilike bundle
# (target/*.jar, built by `mvn package`) and opens the files given on the command line.
#
#   scripts/start-eclipse.sh [file ...]
#
# VILIKE_WORKSPACE  the workspace (default: target/eclipse/workspace)
# VILIKE_ECLIPSE    where the platform is assembled (default: target/eclipse)
# Without a DISPLAY the workbench runs on a private Xvfb display, which is printed.
set -euo pipefail

project=$(cd "$(dirname "$0")/.." && pwd)
home=${VILIKE_ECLIPSE:-$project/target/eclipse}
workspace=${VILIKE_WORKSPACE:-$home/workspace}
bundle=$(ls "$project"/target/jp.gr.java_conf.mitonan.vilike-*.jar 2>/dev/null | head -1)
[ -n "$bundle" ] || { echo "start-eclipse: build the bundle first (mvn package)" >&2; exit 1; }
[ -d /usr/lib/eclipse/plugins ] || { echo "start-eclipse: Debian's Eclipse packages are missing (see README)" >&2; exit 1; }

plugins=$home/plugins
rm -rf "$plugins" "$home/configuration"
mkdir -p "$plugins" "$home/configuration" "$workspace"

# The manifest of a jar, one header a line.
manifest() {
  local dir; dir=$(mktemp -d)
  (cd "$dir" && jar xf "$1" META-INF/MANIFEST.MF)
  tr -d '\r' < "$dir/META-INF/MANIFEST.MF" | awk '/^ /{sub(/^ /, ""); printf "%s", $0; next} NR > 1 {print ""} {printf "%s", $0} END {print ""}' | grep -v '^$'
  rm -rf "$dir"
}

# Writes jar $2 holding the files of the directory $1 and the manifest read from stdin.
pack() {
  awk '{ line = $0; printf "%s\n", substr(line, 1, 70); for (i = 71; i <= length(line); i += 69) printf " %s\n", substr(line, i, 69) }' > "$1.mf"
  rm -f "$1"/META-INF/MANIFEST.MF "$1"/META-INF/*.SF "$1"/META-INF/*.RSA "$1"/META-INF/*.DSA
  jar cfm "$2" "$1.mf" -C "$1" .
  rm -rf "$1" "$1.mf"
}

# Repacks jar $1 as $2 with its manifest passed through the sed script $3.
repair() {
  local dir; dir=$(mktemp -d)
  (cd "$dir" && jar xf "$1")
  manifest "$1" | sed -e "$3" | pack "$dir" "$2"
}

# The IDE's bundles, the libraries they use, and the vilike bundle.
for jar in /usr/lib/eclipse/plugins/*.jar; do
  case $jar in */org.eclipse.equinox.p2.*) continue;; esac
  ln -s "$(readlink -f "$jar")" "$plugins/$(basename "$jar")"
done
for jar in org.apache.felix.scr atinject-jsr330-api geronimo-annotation-1.3-spec icu4j jna jna-platform \
    commons-jxpath servlet-api xml-apis-ext batik-css batik-i18n batik-xml batik-dom batik-awt-util \
    batik-parser; do
  ln -s "$(readlink -f /usr/share/java/$jar.jar)" "$plugins/$jar.jar"
done
cp "$bundle" "$plugins/"

# Repair 1: Debian's SWT is 4.26's (3.122) but says 3.114.100, and hides the internal packages that
# org.eclipse.e4.ui.swt.gtk uses.
internal=org.eclipse.swt.internal.gtk,org.eclipse.swt.internal.gtk3,org.eclipse.swt.internal.gtk4,org.eclipse.swt.internal.cairo,org.eclipse.swt.internal.accessibility.gtk,org.eclipse.swt.internal.dnd.gtk,org.eclipse.swt.internal.opengl.glx,org.eclipse.swt.internal.webkit
repair "$(readlink -f /usr/share/java/org.eclipse.swt.jar)" "$plugins/org.eclipse.swt.jar" \
  "s/^Bundle-Version: .*/Bundle-Version: 3.122.0/; s/^Export-Package: /Export-Package: $internal,/"

# Repair 2: the OSGi service and utility bundles are cut out of Debian's compendium jar.
cmpn() { # symbolic name, version, packages...
  local name=$1 version=$2 dir exports=""; shift 2
  dir=$(mktemp -d)
  for package in "$@"; do
    (cd "$dir" && jar xf /usr/share/java/osgi.cmpn.jar "${package//.//}")
    find "$dir/${package//.//}" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
    exports="$exports${exports:+,}$package;version=\"$version\""
  done
  printf '%s\n' "Manifest-Version: 1.0" "Bundle-ManifestVersion: 2" "Bundle-SymbolicName: $name" \
    "Bundle-Version: $version" "Export-Package: $exports" "DynamicImport-Package: *" | pack "$dir" "$plugins/$name.jar"
}
cmpn org.osgi.service.prefs 1.1.1 org.osgi.service.prefs
cmpn org.osgi.service.event 1.4.0 org.osgi.service.event
cmpn org.osgi.service.cm 1.6.0 org.osgi.service.cm
cmpn org.osgi.service.metatype 1.4.0 org.osgi.service.metatype
cmpn org.osgi.service.component 1.4.0 org.osgi.service.component org.osgi.service.component.runtime \
  org.osgi.service.component.runtime.dto
cmpn org.osgi.util.function 1.1.0 org.osgi.util.function
cmpn org.osgi.util.promise 1.1.0 org.osgi.util.promise

# Repair 3: batik-util needs batik-constants' classes and does not need the Swing batik.util.gui.
dir=$(mktemp -d)
(cd "$dir" && jar xf /usr/share/java/batik-constants.jar && rm -rf META-INF && jar xf /usr/share/java/batik-util.jar)
manifest /usr/share/java/batik-util.jar | sed -e '/^Require-Bundle:/d; /^Class-Path:/d' \
  -e 's/^Export-Package: /Export-Package: org.apache.batik.constants,/' | pack "$dir" "$plugins/batik-util.jar"

# Repair 4: org.eclipse.ui.ide uses p2 only for the About dialog.
rm "$plugins"/org.eclipse.ui.ide_*.jar
repair "$(readlink -f /usr/lib/eclipse/plugins/org.eclipse.ui.ide_3.20.0.jar)" "$plugins/org.eclipse.ui.ide_3.20.0.jar" \
  's/\(org\.eclipse\.equinox\.p2\.[a-z]*;bundle-version="[^"]*"\)/\1;resolution:=optional/g'

# A fresh configuration each run: a cached registry would keep an older plugin.xml.
launcher=$(ls "$plugins"/org.eclipse.equinox.launcher_*.jar)
{
  printf 'osgi.bundles='
  for jar in "$plugins"/*.jar; do
    case $(basename "$jar") in
      org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) continue;;
      org.apache.felix.scr.jar) start=@1:start;;
      org.eclipse.equinox.common_*|org.eclipse.equinox.event_*) start=@2:start;;
      org.eclipse.core.runtime_*) start=@4:start;;
      *) start=;;
    esac
    printf 'reference\\:file\\:%s%s,' "$jar" "$start"
  done | sed 's/,$//'
  printf '\n%s\n' "osgi.bundles.defaultStartLevel=4" "osgi.framework=file\\:$plugins/$(basename "$(ls "$plugins"/org.eclipse.osgi_*.jar)")" \
    "eclipse.application=org.eclipse.ui.ide.workbench" "osgi.configuration.cascaded=false"
} > "$home/configuration/config.ini"

if [ -z "${DISPLAY:-}" ]; then
  for n in $(seq 90 140); do [ -e /tmp/.X11-unix/X$n ] || [ -e /tmp/.X$n-lock ] || break; done
  Xvfb ":$n" -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 &
  xvfb=$!
  export DISPLAY=":$n"
  echo "start-eclipse: DISPLAY=$DISPLAY"
  for i in $(seq 50); do [ -e /tmp/.X11-unix/X$n ] && break; sleep 0.1; done
fi
if [ -z "${DBUS_SESSION_BUS_ADDRESS:-}" ] && command -v dbus-daemon >/dev/null; then
  eval "$(dbus-daemon --session --fork --print-address=1 --print-pid=1 | { read -r a; read -r p; echo "export DBUS_SESSION_BUS_ADDRESS='$a'; dbus=$p"; })"
  export NO_AT_BRIDGE=1
fi
# Eclipse and Xvfb are waited for, so that a next start does not meet them still shutting down.
cleanup() { for pid in ${eclipse:-} ${dbus:-} ${xvfb:-}; do kill "$pid" 2>/dev/null || true; done; wait || true; }
trap cleanup EXIT
trap 'exit 143' TERM INT

java -jar "$launcher" -configuration "$home/configuration" -data "$workspace" -clean &
eclipse=$!

# A running workbench opens a file in its default text editor through SWT's D-Bus method.
if [ $# -gt 0 ]; then
  files=""
  for file in "$@"; do files="$files${files:+, }'$(readlink -f "$file")'"; done
  for i in $(seq 120); do
    gdbus call --session --dest org.eclipse.swt.SWT --object-path /org/eclipse/swt \
      --method org.eclipse.swt.FileOpen "[$files]" >/dev/null 2>&1 && break
    kill -0 "$eclipse" 2>/dev/null || break
    sleep 0.5
  done
fi
wait "$eclipse"
