#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and runs aapt over the app's and the AARs' resources:
# R for the app and each library package, the .ap_ that Robolectric loads, and its test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
RES=() PKG=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aars-$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"
    done
    if [ "$scope" = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
      RES+=(-S "$d/res")
      PKG+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKG[*]}")" -F "$T/onair.ap_"
top=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/$T/assets
android_resource_apk=$top/$T/onair.ap_
android_custom_package=com.project.onair
PROPS
