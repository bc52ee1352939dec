#!/bin/bash
# Run by pom.xml: puts the AARs in target/aar on the class paths and makes R and the resource APK with Debian's
# aapt v1, which lacks <id name=".."/> and res/navigation (graphs go in as xml; R.navigation = R.xml).
set -e
cd target
for a in aar/*/*.aar; do unzip -qo $a -d ${a%.aar}; done
sed -i -E 's#<id\s+name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' aar/*/*/res/values*/*.xml
rm -rf res r && cp -r ../src/main/res res && mv res/navigation res/xml && sed -i 's#@navigation/#@xml/#' res/layout/*.xml
libs=$(ls -d aar/{compile,runtime}/*)
mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S res $(for d in $libs; do [ -d $d/res ] && echo "-S $d/res"; done) -J r -F resources.apk \
  --extra-packages $(for d in $libs; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml; done | paste -sd:)
perl -0pi -e 's/(public static final class )xml( \{[^}]*\})/$1xml$2 $1navigation$2/' r/nl/vallelix/jungheinrich/R.java
for j in $(ls aar/{compile,runtime}/*/{classes,libs/*}.jar 2>/dev/null); do unzip -qo $j -d classes; done
for j in aar/test/*/classes.jar; do unzip -qo $j -d test-classes; done
javac -nowarn -d classes $(find r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=nl.vallelix.jungheinrich\n' \
  "$PWD/../src/main/AndroidManifest.xml" "$PWD/resources.apk" > test-classes/com/android/tools/test_config.properties
