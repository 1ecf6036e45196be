#!/bin/bash
# Unpacks the Android libraries (AAR / apklib) that Maven copied to target/android-libs,
# puts their classes where javac and Robolectric see them, and runs Debian's aapt to make
# R for the app and every library, and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
# Nothing to do when the resource apk is newer than every input.
if [ -f "$T/selfie-camera.ap_" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$T/android-libs" -newer "$T/selfie-camera.ap_" | head -1)" ]; then
    exit 0
fi
rm -rf "$T/android-unpacked" "$T/generated-sources/r" "$T/generated-sources/apklib"
mkdir -p "$T/android-unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/generated-sources/apklib"
RES=() PKGS=()
for lib in "$T"/android-libs/*; do
    name=$(basename "$lib"); dir="$T/android-unpacked/$name"
    mkdir -p "$dir" && unzip -qo "$lib" -d "$dir"
    case "$name" in
        androidx.test*) out="$T/test-classes" ;;
        *) out="$T/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
    case "$name" in
        *.apklib) # compile only the two classes the app uses (its IcsLinearLayout no longer compiles)
            mkdir -p "$T/generated-sources/apklib/com/viewpagerindicator"
            cp "$dir"/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java "$T/generated-sources/apklib/com/viewpagerindicator/" ;;
        *) for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done ;;
    esac
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "${name#androidx.test}" = "$name" ]; then
        RES+=(-S "$dir/res"); PKGS+=("$pkg")
    fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/selfie-camera.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/selfie-camera.ap_
android_custom_package=com.alvaza.camera.selfie.foriphone
PROPS
