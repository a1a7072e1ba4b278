#!/bin/bash
# Build step (run by Maven in generate-sources): puts the AARs' classes on the class path, compiles the
# resources with Debian's aapt 1 into R classes and a resource package, writes the Robolectric test
# config, and builds the native SoundTouch glue.
# Usage: android-resources.sh <basedir> <target dir>
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; work="$target/aar-res"; gen="$target/generated-sources/r"
classes="$target/classes"; testclasses="$target/test-classes"
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$classes" "$testclasses/com/android/tools"

resdirs=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$work/$name"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # material's resources are left out: the app shows no material widget (it needs them to compile only).
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$pkg" != "com.google.android.material" ]; then
    # aapt 1 needs three rewrites of the libraries' resources.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resdirs+=(-S "$dir/res")
    # cardview's R is a first-commit file with fixed ids
    [ "$pkg" != "androidx.cardview" ] && packages+=("$pkg")
  fi
done
# The app's resources come first.
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${resdirs[@]}" -A "$base/src/main/assets" -J "$gen" \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"

cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=de.telnedor.coachyyplayer
PROPS

bash "$base/src/main/cpp/build.sh" "$target/native"
# TLS material and hosts file for the stand-in servers (stubs/standin/server)
[ -f "$target/standin/hosts" ] || sh "$base/stubs/make-certs.sh" "$target/standin" > /dev/null 2>&1
