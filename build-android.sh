#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes on the class path (androidx.test ones on the test class path),
# links the app's resources with theirs through Debian's aapt, which writes R for the app and for
# each library package, and writes the config that tells Robolectric where they are.
set -euo pipefail
cd "$1"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/tmp
res=()
pkgs=()
for f in $t/aars/*.aar; do
    n=$(basename "$f" .aar)
    d=$t/aar/$n
    unzip -qo "$f" -d "$d"
    out=$t/classes
    case "$n" in androidx.test.*) out=$t/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        # unzip exits 11 for a jar that holds nothing outside META-INF
        if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    if [ "$out" = $t/classes ]; then
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.cydatra.englishconversation.talkandtranslate
PROPS
