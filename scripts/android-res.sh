#!/usr/bin/env bash
# Unpacks the aar dependencies (classes onto the classpath, res folders collected) and compiles the
# app's resources with Debian's aapt into R.java and resources.ap_.
# Usage: android-res.sh <build directory> <framework-res.apk>
set -euo pipefail
out="$1"; framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
unpacked="$out/aar-unpacked"
mkdir -p "$out/classes" "$out/test-classes" "$unpacked" "$out/generated-sources/r"
res_args=(); packages=(io.dcloud.app) # io.dcloud.app: the camera screen's R
unpack() { # $1 aar folder, $2 classes folder
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name="$(basename "$aar" .aar)"; dir="$unpacked/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && { unzip -qq -o "$dir/classes.jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
    if [ "$2" = "$out/classes" ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
