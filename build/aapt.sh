#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs to target/aars/{main,test}/*.aar.
#  1. unpacks each AAR to target/aars/{main,test}/<name>/
#  2. puts the AARs' classes.jar (and libs/*.jar) contents into target/classes (main) / target/test-classes (test)
#  3. runs Debian's aapt: R.java for the app package + extra packages (incl. every main AAR's package)
#     into target/generated-sources/r, and the resource apk target/res.apk for Robolectric.
# Usage: aapt.sh <basedir> <builddir>  (run by the pom in generate-sources)
set -euo pipefail
BASE="$1"; OUT="$2"
FW=/usr/share/android-framework-res/framework-res.apk
GEN="$OUT/generated-sources/r"

unpack() { # $1 = dir holding *.aar, $2 = classes destination
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$OUT/aars/main" "$OUT/classes"
unpack "$OUT/aars/test" "$OUT/test-classes"

RES_ARGS=(-S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && RES_ARGS+=(-A "$BASE/src/main/assets")
EXTRA="com.velbeno.gifshow:com.smile.gifmaker:com.kwai.cameraui"
for d in "$OUT"/aars/main/*/; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && case ":$EXTRA:" in *":$pkg:"*) ;; *) EXTRA="$EXTRA:$pkg";; esac
done
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/res.apk" > "$OUT/aapt.log" 2>&1 || { cat "$OUT/aapt.log"; exit 1; }
grep -v 'nothing matches overlay file' "$OUT/aapt.log" || true
