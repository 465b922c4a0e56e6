#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs copied to target/aar (classes into
# target/classes) and target/aar-test (classes into target/test-classes), has Debian's aapt make
# R and the resources apk from the app's res and the AARs' res, and writes the file through
# which Robolectric finds them.
set -e
for a in target/aar/*.aar target/aar-test/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    case $a in target/aar-test/*) classes=target/test-classes ;; *) classes=target/classes ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*'; fi
done
# Debian's aapt (v1) does not know aapt2's <id name="x"/> shorthand.
find target/aar -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

packages=com.belrarix.purewifisignal
res=(-S src/main/res)
for d in target/aar/*/; do
    if [ -s "$d/R.txt" ]; then
        packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):$packages
    fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J target/generated-sources/r -F target/resources.ap_

mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.belrarix.purewifisignal\n' \
    "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > target/test-classes/com/android/tools/test_config.properties
