#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class path and makes R with Debian's aapt.
# Run by exec-maven-plugin in generate-sources (needs aapt, android-framework-res, unzip).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-res" "$T/generated-sources/r"

unpack() { # aar, classes dir
    local aar=$1 dest=$2 tmp
    tmp=$(mktemp -d)
    unzip -q -o "$aar" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$dest"
    for j in "$tmp"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
    echo "$tmp"
}

extra=()
for aar in "$T"/aars/main/*.aar; do
    tmp=$(unpack "$aar" "$T/classes")
    if [ -d "$tmp/res" ] && [ -s "$tmp/R.txt" ]; then
        name=$(basename "$aar" .aar)
        cp -r "$tmp/res" "$T/aar-res/$name"
        pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        extra+=("$pkg")
    fi
    rm -rf "$tmp"
done
for aar in "$T"/aars/test/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] && continue
    rm -rf "$(unpack "$aar" "$T/test-classes")"
done
rm -rf "$T/aars"

# aapt v1 reads no aapt2 syntax: mend the unpacked copies only.
find "$T/aar-res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
find "$T/aar-res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
# Resources for API levels above the framework that aapt links against.
find "$T/aar-res" -maxdepth 2 -type d -regex '.*-v\(3[0-9]\)' -exec rm -rf {} +

res=(-S src/main/res)
for d in "$T"/aar-res/*; do res+=(-S "$d"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=$(printf '%s\n' "${extra[@]}" ink.qingli.nativeplay | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
