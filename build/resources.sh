#!/usr/bin/env bash
# Makes the AARs usable and compiles the resources with Debian's aapt:
# each AAR's classes go into target/classes and its res/ into the resource package,
# R is written for the app and for each library package, and Robolectric's
# test_config.properties points at the package and the manifest. Last, Debian's protoc
# compiles the socket client's messages (src/main/proto).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=cn.udesk
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits 11 when a jar holds nothing but META-INF
        [ -f "$jar" ] && { unzip -qqo "$jar" -d "$target/classes" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.teltebex.lili.coach
EOF

mkdir -p "$target/generated-sources/proto"
protoc --proto_path="$root/src/main/proto" --java_out="$target/generated-sources/proto" "$root"/src/main/proto/*.proto
