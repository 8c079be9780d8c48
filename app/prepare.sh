#!/bin/bash
# Build step before compiling: picks the sources (src/main/java less build/excluded.txt), rewrites the
# libraries' res/ for aapt v1, writes public.xml, runs aapt (R.java for every package, the resource apk)
# and the properties through which Robolectric loads that apk.
set -e
ROOT="$1"; T="$2"; DEPS="$ROOT/deps/target/aar"
FW=/usr/share/android-framework-res/framework-res.apk
python3 - "$ROOT" "$T" <<'PY'
import os, shutil, sys
root, t = sys.argv[1:]
src = os.path.join(root, 'src/main/java')
ex = set()
for line in open(os.path.join(root, 'build/excluded.txt')):
    p = line.split('#')[0].strip()
    if p:
        ex.add(p.rstrip('/'))
out = os.path.join(t, 'src')
shutil.rmtree(out, ignore_errors=True)
n = 0
for d, dirs, files in os.walk(src):
    rel = os.path.relpath(d, src)
    dirs[:] = [x for x in dirs if os.path.normpath(os.path.join(rel, x)) not in ex]
    for f in files:
        r = os.path.normpath(os.path.join(rel, f))
        if r in ex or not f.endswith(('.java', '.kt')):
            continue
        os.makedirs(os.path.join(out, rel), exist_ok=True)
        shutil.copy(os.path.join(d, f), os.path.join(out, r))
        n += 1
print('sources in the build:', n)
PY
python3 "$ROOT/app/fixres.py" "$T/aar-res" "$DEPS"/*
python3 "$ROOT/app/public.py" "$ROOT"
S=""; PKGS=""
for d in "$T"/aar-res/*/res; do
  S="$S -S $d"
  m="$DEPS/$(basename "$(dirname "$d")")/AndroidManifest.xml"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
done
PKGS="$PKGS:$(grep -v '^#' "$ROOT/app/r-packages.txt" | paste -sd:)"
rm -rf "$T/r-new"; mkdir -p "$T/r-new" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
ASSETS=""; [ -d "$ROOT/src/main/assets" ] && ASSETS="-A $ROOT/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" $S $ASSETS -I "$FW" -J "$T/r-new" \
  --extra-packages "${PKGS#:}" -F "$T/resources.apk"
python3 "$ROOT/app/fixr.py" "$T/r-new" "$T/aar-res/lstar.txt"
if ! diff -rq "$T/r-new" "$T/generated-sources/r" >/dev/null 2>&1; then
  rm -rf "$T/generated-sources/r"; mv "$T/r-new" "$T/generated-sources/r"
fi
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.vivo.walkietalkie
P
