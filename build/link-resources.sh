#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar (its classes into target/classes, its
# resources for aapt), then links the app's, the SDK replacement's and the AARs' resources
# into the R classes and target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/generated-sources/r"
res_args=(-S src/main/res -S stubs/res)
packages=com.flashsdk
for aar in "$out"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$(realpath -m "$OLDPWD/$aar")")
    if [ -f "$dir/classes.jar" ]; then
        jar_path=$(realpath "$dir/classes.jar")
        (cd "$out/classes" && jar xf "$jar_path")
    fi
    if [ -d "$dir/res" ]; then
        values="$dir/res/values/values.xml"
        [ -f "$values" ] && sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$values"
        res_args+=(-S "$dir/res")
        pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$packages"
