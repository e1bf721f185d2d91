#!/usr/bin/env bash
# Called by `mvn` (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR to target/aar/. Argument 1: the android-all jar that Maven resolved.
#  1. unzips each AAR, and its classes.jar (and libs/*.jar) into target/classes, which is on
#     both the compile and the test class path (Maven puts no AAR on a class path);
#  2. compiles app + AAR resources with aapt (v1) into target/app.ap_, and R.java for the app
#     package and for every library package (--extra-packages) into target/generated-sources/r;
#  3. writes, on the test class path, com/android/tools/test_config.properties (Robolectric's
#     build-system API: binary resources from app.ap_) and robolectric-deps.properties (use
#     Maven's android-all jar; Robolectric then fetches nothing itself).
set -euo pipefail
# (This file lives in .ci/; the project root is its parent.)
cd "$(dirname "$0")/.."
T=$PWD/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt.sh: needs Debian's aapt and framework-res: apt-get install aapt android-framework-res" >&2
  exit 1
fi
res=(-S src/main/res)   # aapt: the first -S wins, so the app's own resources go first
pkgs=()
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for f in "$T"/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
echo "aapt: ${#pkgs[@]} library resource sets; R for ${pkgs[*]:-}"
aapt package -f -m --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml \
  "${res[@]}" "${assets[@]}" "${extra[@]}" -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
PROPS
v=$(basename "$1" .jar)
printf 'org.robolectric\\:android-all\\:%s=%s\n' "${v#android-all-}" "$1" \
  > "$T/test-classes/robolectric-deps.properties"
