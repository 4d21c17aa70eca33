#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs' classes into target/classes and makes the
# app's R, each library's R and the resources apk that Robolectric reads, with Debian's aapt2.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.callarix.shiftworkcal.playstore
mkdir -p "$T/aar" "$T/aapt/compiled" "$T/classes" "$T/generated-sources/r" "$T/aapt/config/com/android/tools"

zips=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$T/aapt/compiled/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$T/aapt/compiled/$name.zip"
    zips+=(-R "$T/aapt/compiled/$name.zip")
  fi
done

rm -f "$T/aapt/compiled/app.zip"
aapt2 compile --dir src/main/res -o "$T/aapt/compiled/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${zips[@]}" -R "$T/aapt/compiled/app.zip" "${assets[@]}" \
  --custom-package "$APP_PACKAGE" --java "$T/generated-sources/r" \
  --output-text-symbols "$T/aapt/R.txt" -o "$T/aapt/resources.apk"

python3 build/library_r.py "$T" "$T/generated-sources/r"

cat > "$T/aapt/config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/aapt/resources.apk
android_custom_package=$APP_PACKAGE
PROPS
