#!/bin/bash
# Unzips each AAR's classes into target/classes and links all resources with aapt2, making R for the app and each library.
set -e
t=target; fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/generated-sources/r $t/flat
rm -f $t/flat/*.zip
pk=(); flats=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; n=$(basename "$d"); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" classes.jar 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? = 11 ]; }
  # Amplify's own screens need androidx.navigation, which is not served: its classes only
  case $n in com.amplifyframework.*) rm -rf "$d/res" ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    # framework-res.apk is API 29: drop what only newer platforms define
    rm -rf "$d"/res/*-v3[0-9]* 
    grep -rlE 'lStar' "$d/res" | xargs -r sed -i -E 's/ android:lStar="[^"]*"//g; s/<attr name="android:lStar"\/>/<attr name="lStar" format="float"\/>/'
    aapt2 compile --dir "$d/res" -o $t/flat/$n.zip
    flats+=(-R $t/flat/$n.zip)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
  fi
done
aapt2 compile --dir src/main/res -o $t/flat/app.zip
extra=$(IFS=:; echo "${pk[*]}")
aapt2 link --auto-add-overlay -I $fw --manifest src/main/AndroidManifest.xml "${flats[@]}" -R $t/flat/app.zip \
  --java $t/generated-sources/r --extra-packages "$extra" -o $t/resources.ap_
# core reads the lStar index under its platform name
find $t/generated-sources/r -name R.java | xargs grep -l 'ColorStateListItem_lStar' | xargs -r sed -i -E 's/^(\s*public static (final )?int ColorStateListItem_lStar=(.*);)$/\1\n      public static int ColorStateListItem_android_lStar=\3;/'
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.soltalix.chat.yame
P
