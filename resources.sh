#!/bin/sh
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their res/ to aapt.
# Debian's aapt then writes R for the app and each library, and the resource APK that Robolectric reads.
set -e
cd target
rm -rf aar generated-sources/r && mkdir -p aar classes generated-sources/r
res="" packages=""
for file in aars/*.aar; do
    dir=aar/$(basename "$file" .aar)
    unzip -qo "$file" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res="$res -S $dir/res"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
    -F app.ap_ --extra-packages "$packages"
