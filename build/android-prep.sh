#!/bin/bash
# Android build step without AGP, run by exec-maven-plugin in generate-sources.
#  1. explode each AAR that maven-dependency-plugin:copy-dependencies put in target/aar-files/<scope>/
#  2. classes.jar + libs/*.jar -> target/classes (compile/runtime/provided) or target/test-classes (test)
#  3. Debian aapt (v10): R.java for the app package + every AAR package, and the resource apk for Robolectric
# usage: android-prep.sh <basedir> <buildDir> <appPackage> [resDir]
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; RES=${4:-$BASE/src/main/res}
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$OUT/generated-sources/r
x() { # x <archive> <destdir> : extract, without META-INF
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -x 'META-INF/*' -d "$2"
    # Kotlin finds top-level functions through META-INF/*.kotlin_module
    unzip -q -o "$1" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
  else (cd "$2" && jar xf "$1"); fi
}
res_args=(-S "$RES")
ASSETS=$OUT/android/assets   # app assets + every AAR's assets (ThreeTenABP's TZDB.dat lives there)
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
# the app's fonts are copies of Debian's DejaVu fonts under the names the code loads
DEJAVU=/usr/share/fonts/truetype/dejavu
for f in PT_Sans-Web-Regular:DejaVuSans Roboto-Regular:DejaVuSans PT_Sans-Web-Bold:DejaVuSans-Bold Roboto-Medium:DejaVuSans-Bold; do
  cp "$DEJAVU/${f#*:}.ttf" "$ASSETS/${f%%:*}.ttf"
done
pkgs=()
shopt -s nullglob
for aar in "$OUT"/aar-files/*/*.aar; do
  scope=$(basename "$(dirname "$aar")"); name=$(basename "$aar" .aar)
  dir=$OUT/aars/$scope/$name
  if [ ! -f "$dir/.done" ]; then rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); touch "$dir/.done"; fi
  case $scope in test) cls=$OUT/test-classes ;; *) cls=$OUT/classes ;; esac
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && x "$j" "$cls"; done
  [ "$scope" = test ] && continue
  [ -d "$dir/assets" ] && cp -rn "$dir/assets/." "$ASSETS/"
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
mkdir -p "$GEN" "$OUT/android"
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FW" ${extra:+--extra-packages "$extra"} \
  -A "$ASSETS" -J "$GEN" -F "$OUT/android/resources.ap_"
echo "android-prep: R.java for $APP_PKG ${extra//:/ }; apk $OUT/android/resources.ap_"
