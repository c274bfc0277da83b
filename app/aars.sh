#!/bin/bash
# Links the app's resources with those of the unpacked AARs (libs/target/aar) into R classes and the resource apk Robolectric reads.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
res=""; pk="com.aldeto.feedme:lt.bratero.ratemeplease:lt.aldeto.libraries.apps_promo"
for d in "$root"/libs/target/aar/*/; do [ -d "$d" ] || continue
  if [ -d "$d/res" ]; then res="$res -S $d/res"; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); [ "$p" != androidx.cardview ] && pk="$pk:$p"; fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" $res -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pk -J target/generated-sources/r -F target/resources.ap_
