#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support library's AARs into target/classes and
# androidx.test's into target/test-classes, then has Debian's aapt make R (for the app and each
# library package) and the resources apk that Robolectric loads through test_config.properties.
set -euo pipefail
t=target
res=(-S src/main/res)
packages=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    case $aar in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    mkdir -p "$out" && unzip -qo "$d/classes.jar" -d "$out"
    case $aar in */main/*)
        [ -d "$d/res" ] && res+=(-S "$d/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
    esac
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brarolia.digistore
PROPS
