#!/bin/bash
# Unpacks target/aars/*.aar: classes into target/classes, each AAR's res/, R.txt and manifest into target/aar/<name>/.
set -e
T="$1"
mkdir -p "$T/classes" "$T/aar"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar/$name"
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$T/classes"
  done
  touch "$d/.done"
done
rm -f "$T/classes/module-info.class"
python3 "$(dirname "$0")/remap.py" "$T/classes/com/alibaba"
