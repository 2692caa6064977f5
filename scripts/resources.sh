#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes into target/classes (the compile and test class path), and links the
# libraries' and the app's resources and assets with Debian's aapt2 into target/resources.ap_.
# The libraries' R classes go to target/generated-sources/aapt; the app keeps its own R.java.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked" "$out/flat" "$out/generated-sources/aapt"
mkdir -p "$out/aar-unpacked" "$out/flat" "$out/generated-sources/aapt" "$out/classes"
libs=()
packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-unpacked/$name"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
        aapt2 compile --dir "$dir/res" -o "$out/flat/$name.zip"
        libs+=(-R "$out/flat/$name.zip")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt2 compile --dir src/main/res -o "$out/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]:1}")
aapt2 link --auto-add-overlay --no-compress \
    -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml "${libs[@]}" -R "$out/flat/app.zip" -A src/main/assets \
    --java "$out/generated-sources/aapt" --non-final-ids \
    --custom-package "${packages[0]}" --extra-packages "$extra" \
    -o "$out/resources.ap_"
