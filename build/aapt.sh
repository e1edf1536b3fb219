#!/bin/bash
# Compiles the app's resources and the AARs' resources with Debian's aapt into R.java (for com.synonex and each
# library package) and a resource apk, and tells Robolectric where they are (test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=${1:-$PWD/app/target}; S=""; P=""
for d in target/aars/*; do
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p $T/src $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/src -F $T/resources.ap_ --extra-packages "${P#:}"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.synonex
EOT
