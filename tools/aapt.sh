#!/usr/bin/env bash
# Run by the build (generate-sources) after Maven has copied the AARs to target/aar and
# target/aar-test: their classes go to target/classes (test-only AARs to target/test-classes);
# their res, rewritten for Debian's aapt 1, is compiled with src/main/res into target/resources.apk,
# the binary resources Robolectric loads, and into the R classes of each library package. The
# app's own R is the committed one, so aapt's copy of it is dropped.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    dir="$t/aar-unpacked/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    case "$aar" in
        "$t"/aar-test/*) classes="$t/test-classes" ;;
        *) classes="$t/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
    [ -d "$dir/res" ] || continue
    # aapt 1 knows resources up to API 29: drop folders for API 30 and above.
    find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.apk"
rm "$t/generated-sources/r/com/zennoza/magic/avatar/maker/R.java"
# androidx.core reads ColorStateListItem_android_lStar on SDK 31+; android:lStar was dropped above,
# so it points at the index of the library's own lStar attribute.
grep -rl 'ColorStateListItem_lStar' "$t/generated-sources/r" | xargs sed -i -E \
    's#(public static( final)? int ColorStateListItem_lStar\s*=\s*([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \3;#'
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=com.zennoza.magic.avatar.maker
PROPERTIES
