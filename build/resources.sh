#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied into target/aar (and target/aar-test), puts their
# classes where javac and the tests find them, and has Debian's aapt write R for the app and for
# every library (whose classes read their own R) and the resource apk that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # aar folder, classes destination
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$2" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
  done
}
unpack "$t/aar" "$t/classes"
unpack "$t/aar-test" "$t/test-classes"
args=(-S "$root/src/main/res")
pkgs=()
for d in "$t"/aar/*/ "$root"/stubs/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  m="$d/AndroidManifest.xml"
  if [ -f "$m" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)"); fi
done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
# The native libraries OpenSSLRSAUtil loads: stand-ins that only load (stubs/native/loadable.c).
mkdir -p "$t/native"
for lib in siniteksdk crypto; do cc -shared -fPIC -o "$t/native/lib$lib.so" "$root/stubs/native/loadable.c"; done
