#!/bin/bash
# Android build steps Maven has no plugin for (run by maven-antrun-plugin in generate-sources).
# Usage: aapt-package.sh <project.basedir> <project.build.directory> <java.home>
#  1. unzips every AAR copied by maven-dependency-plugin
#     (<build>/aar-files/{main,test}/*.aar) into <build>/aars/{main,test}/<name>/
#  2. extracts their classes.jar (+ libs/*.jar): main -> <build>/classes, test -> <build>/test-classes
#  3. aapt: <build>/generated-sources/r/**/R.java (app package + each library package that
#     has a non-empty R.txt) and <build>/resources.ap_ (resources.arsc + binary manifest + res/)
set -euo pipefail
BASE=$1
OUT=$2
JAR="$3/bin/jar"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
[ -x "$JAR" ] || JAR=jar
# extract <zip> into the current directory: unzip if installed (fast), else the JDK's jar tool
x() { if command -v unzip >/dev/null; then unzip -q -o "$1"; else "$JAR" xf "$1"; fi; }

for scope in main test; do
  classes="$OUT/classes"; [ "$scope" = test ] && classes="$OUT/test-classes"
  mkdir -p "$classes" "$OUT/aars/$scope"
  for aar in "$OUT/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$OUT/aars/$scope/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && x "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && x "$j" && rm -f META-INF/MANIFEST.MF)
    done
  done
done

res_args=()
pkgs=()
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then   # this library's classes reference <its package>.R
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)")
  fi
done < <(find "$OUT/aars/main" -maxdepth 2 -name AndroidManifest.xml | sort)

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -J "$OUT/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
echo "aapt-package.sh: $(( ${#res_args[@]} / 2 )) library res dirs; R for the app + $extra"
