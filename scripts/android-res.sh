#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar (classes into target/classes), then
# makes R and the resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
out=target/aar-x
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r target/test-classes/com/android/tools
res_args=() packages=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out/$name"
  [ -f "$out/$name/classes.jar" ] && unzip -q -o "$out/$name/classes.jar" -d target/classes
  # PictureSelector is here only for DensityUtil; its resources need AppCompat, which isn't used.
  [[ $name == pictureselector-* ]] && continue
  if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
    # aapt v1 takes ids in values files only as items, and its framework has no android:lStar (API 31).
    find "$out/$name/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    res_args+=(-S "$out/$name/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$extra" -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$root/target/resources.ap_" \
  "$root/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
