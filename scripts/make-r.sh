#!/bin/sh
# Makes R (for the app and for every unpacked AAR's package) and the resource apk with aapt.
# Used by the build (pom.xml, generate-sources), after unpack-aar.sh;
# $1 is the build folder, $2 framework-res.apk.
set -e
build="$1"; framework="$2"
out="$build/generated-sources/r"
rm -rf "$out"; mkdir -p "$out"
set -- -S src/main/res
packages=""
for dir in "$build"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt 1 reads no aapt2 shorthand <id name=...>: write it out as <item type="id" ...>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' {} +
    set -- "$@" -S "$dir/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages="$packages${packages:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "$@" \
  -I "$framework" -J "$out" -F "$build/app.ap_" --extra-packages "$packages"
