#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class path, merges their res/, pins the ids of the R listings in
# src/main/ids, runs Debian's aapt and writes R.java (with an R2 copy), target/resources.ap_
# and Robolectric's test_config.properties.
# Usage: build/resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(realpath -m "$1")
framework=$2
base=$(pwd)
aars=$target/aar
merged=$target/merged-res
gen=$target/generated-sources/r
rm -rf "$aars" "$merged" "$gen"
mkdir -p "$aars" "$target/classes" "$gen" "$merged"

# 1. Unpack each AAR: classes into target/classes, res/ copied with the fixes aapt v1 needs.
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")[^>]*format="[^"]*"#\1#g' \
      -e 's#(<attr[^>]*)format="[^"]*"([^>]*name="android:[^"]*")#\1\2#g' {} +
    res_args+=(-S "$dir/res")
  fi
done

# 2. The app's res, with a public.xml that pins every name the R listings give a value.
cp -r "$base/src/main/res/." "$merged/"
mkdir -p "$merged/values"
defined() { # TYPE NAME: does a resource of that type and name exist in the app or an AAR?
  local type=$1 name=$2 d
  for d in "$merged" "$aars"/*/res; do
    [ -d "$d" ] || continue
    if [ "$type" = string ]; then
      grep -rqs --include='*.xml' "<string name=\"$name\"" "$d"/values* && return 0
    else
      ls "$d"/"$type"*/"$name".* >/dev/null 2>&1 && return 0
    fi
  done
  return 1
}
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for listing in "$base"/src/main/ids/*/*/*/R\$*.java "$base"/src/main/ids/*/*/*/*/R\$*.java; do
    [ -f "$listing" ] || continue
    type=$(basename "$listing" .java); type=${type#R\$}
    sed -n -E 's/^\s*(public static final int )?([A-Za-z0-9_]+) = (0x[0-9a-fA-F]+|[0-9]+);.*/\2 \3/p' "$listing" |
    while read -r name value; do
      hex=$(printf '0x%08x' "$value")
      if [ "$type" = id ]; then
        echo "  <item type=\"id\" name=\"$name\"/>"
        echo "  <public type=\"id\" name=\"$name\" id=\"$hex\"/>"
      elif defined "$type" "$name"; then
        echo "  <public type=\"$type\" name=\"$name\" id=\"$hex\"/>"
      fi
    done
  done
  echo '</resources>'
} > "$merged/values/public.xml"

# 3. aapt: one R per package with one set of ids, and the resource table Robolectric reads.
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$merged" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

# 4. R2, the library-style copy the ButterKnife annotations read.
sed "s/public final class R {/public final class R2 {/" "$gen/com/box/wifihomelib/R.java" \
  > "$gen/com/box/wifihomelib/R2.java"

# 5. Where Robolectric finds the app's resources, manifest and assets.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
EOF
