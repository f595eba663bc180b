#!/bin/sh
# Unpacks one AAR into target/aar/<name>/ and its classes.jar into the given classes folder.
# Used by the build (pom.xml, generate-sources): Maven puts no AAR on a class path.
set -e
classes="$1"; aar="$2"
dir="$(dirname "$classes")/aar/$(basename "$aar" .aar)"
rm -rf "$dir"; mkdir -p "$dir" "$classes"
unzip -q -o "$aar" -d "$dir"
if [ -f "$dir/classes.jar" ]; then
  unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
fi
