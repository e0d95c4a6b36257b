#!/usr/bin/env bash
# Compiles src/main/res with the AARs' resources (Debian's aapt) into the resource package
# Robolectric reads, writes an R class for each library package, and unpacks the AARs' classes.
set -euo pipefail
out=${1:-target}
rm -rf "$out/aarx" "$out/generated-sources/r" "$out/r"
mkdir -p "$out/aarx" "$out/generated-sources/r" "$out/r" "$out/classes" "$out/assets"
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aarx/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt takes ids declared in values only as <item type="id" .../>
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" -F "$out/resources.ap_"
# The app keeps its own R.java; each library gets the same fields under its package.
for p in "${packages[@]}"; do
  mkdir -p "$out/generated-sources/r/${p//.//}"
  sed "s/^package .*;/package $p;/" "$out/r/R.java" > "$out/generated-sources/r/${p//.//}/R.java"
done
