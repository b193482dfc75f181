#!/bin/bash
# Unpacks the AARs that Maven copied into $1/aars, puts their classes on the class path ($1/classes),
# and links the app's resources with theirs through aapt: R.java for every package and $1/app.ap_.
set -e
cd "$(dirname "$0")/.."
out=$1
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes"
res=()
pkgs=()
for aar in "$out"/aars/*.aar; do
  dir=${aar%.aar}
  # Each AAR is unpacked once, next to it; later builds reuse the unpacked copy.
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    # Debian's aapt rejects <id name="x"/> in the values.xml of the lifecycle-viewmodel and
    # savedstate AARs, so the unpacked copy is rewritten to the equivalent <item type="id" name="x"/>.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$out/app.ap_"
