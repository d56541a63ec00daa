#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class paths, compiles the app's
# and the AARs' resources with aapt into R classes and a resources APK, and tells Robolectric where
# they are.
set -eu
cd "$(dirname "$0")"
t=target
mkdir -p $t/aars/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for aar in $t/aars/main/*.aar; do
    x=$t/aars/x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d $t/classes
    if [ -s "$x/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
    [ -n "$(ls -A "$x/res" 2>/dev/null)" ] && res+=(-S "$x/res")
done
for aar in $t/aars/test/*.aar; do
    [ -e "$aar" ] && [ ! -e $t/aars/main/"$(basename "$aar")" ] || continue
    unzip -q -o -p "$aar" classes.jar > $t/aars/test.jar
    unzip -q -o $t/aars/test.jar -d $t/test-classes
done
IFS=: eval 'extra="${pkgs[*]}"'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package mn.cyborg.xopomnews -J $t/generated-sources/r -F $t/resources.apk --extra-packages "$extra"
# The app's own Manifest.java stays; aapt's copy of it would clash.
rm -f $t/generated-sources/r/mn/cyborg/xopomnews/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=mn.cyborg.xopomnews
PROPS
