#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs Maven copied, puts their classes on the
# class path, has aapt make R for the app and every library package, and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res=(-S src/main/res)
packages=com.rentetix.aeps
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  case $aar in
    $t/aar-test/*) [ -e "$t/aar/$(basename "$aar")" ] || unzip -qo "$dir/classes.jar" -d $t/test-classes ;;
    *) unzip -qo "$dir/classes.jar" -d $t/classes
       [ -d "$dir/res" ] && res+=(-S "$dir/res")
       packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2) ;;
  esac
done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$packages" -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.welbedor
PROPS
