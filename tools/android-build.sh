#!/usr/bin/env bash
# Android part of the Maven build (run by antrun in generate-sources):
# unpacks the AARs that Maven resolved (classes onto the class paths, resources aside),
# mends what Debian's aapt 10 cannot read in newer AAR resources, compiles src/main/res with
# them into the resource apk that Robolectric loads, and generates R for every package.
set -euo pipefail
target=$1
framework=$2
base=$(pwd)
work=$target/android
rm -rf "$work"
mkdir -p "$work/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
: > "$work/res-dirs"
: > "$work/packages"

unpack() { # $1 = aar, $2 = classes folder
    local aar=$1 dest=$2 dir pkg
    dir=$work/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dest"; fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        echo "$dir/res" >> "$work/res-dirs"
        echo "$pkg" >> "$work/packages"
        # aapt 10: <id name=.../> is written <item type="id" .../>; attributes of the android
        # namespace are re-declared without a format.
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
            's#<id\s+name=("[^"]*")\s*/>#<item type="id" name=$1/>#g;
             s#<id\s+name=("[^"]*")\s*>\s*</id>#<item type="id" name=$1/>#g;
             s#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr $1#g;
             s#<attr\s+(name="android:[^"]*")\s+format="[^"]*"#<attr $1#g'
    fi
}

main_aars=$(tr ':' '\n' < "$target/aar-main.txt" | sed '/^$/d')
for aar in $main_aars; do unpack "$aar" "$target/classes"; done
for aar in $(tr ':' '\n' < "$target/aar-test.txt" | sed '/^$/d'); do
    if ! grep -qxF "$aar" <<< "$main_aars"; then unpack "$aar" "$target/test-classes"; fi
done

# android:lStar (API 31) is not in the API 29 framework-res.apk: a tiny package "android"
# declares it at its platform id.
mkdir -p "$work/lstar/res/values"
cat > "$work/lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$work/lstar/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$work/lstar/AndroidManifest.xml" -S "$work/lstar/res" -I "$framework" -F "$work/lstar.apk" \
    > "$work/lstar.log" 2>&1 || { cat "$work/lstar.log" >&2; exit 1; }

res_args=(-S "$base/src/main/res")
while read -r dir; do res_args+=(-S "$dir"); done < "$work/res-dirs"
packages=$( (cat "$work/packages"; echo com.callevex.play.sdk; echo com.xq.dialoglogshow) | sort -u | paste -sd: -)
# aapt warns once per use of lStar that the id lies past API 29's attributes: only errors are shown.
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -I "$work/lstar.apk" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$work/resources.apk" > "$work/aapt.log" 2>&1 \
    || { grep -v 'ResourceType W' "$work/aapt.log" >&2; exit 1; }

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$work/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dorvivia.app.appcamp
PROPS
