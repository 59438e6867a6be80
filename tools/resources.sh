#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (their classes into
# target/classes, the test ones into target/test-classes) and makes R and the resource package
# with aapt: the app's res first, then the stand-ins' res of stubs/, then each library's res.
set -e
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(-S src/main/res -S stubs/res)
packages=com.lanvitor.lib.commonpages
for kind in main test; do
    for aar in "$target/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        out="$target/classes"; [ "$kind" = test ] && out="$target/test-classes"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
        if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            packages="$packages:$package"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
    --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
