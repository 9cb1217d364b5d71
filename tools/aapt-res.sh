#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, makes R for the app and every
# library package with Debian's aapt (v1), writes Robolectric's test_config.properties, and makes the TLS key that
# the stand-in server (stubs/server) serves the fixed hosts with. Runs from the project root.
set -euo pipefail
T=target
AARS=$T/aars
GEN=$T/generated-sources/r
MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$AARS" "$GEN"
mkdir -p "$AARS" "$GEN" "$T/classes" "$T/test-classes" "$T/assets"

unpack() { # $1 = aar, $2 = where its classes go
  local name dir jar
  name=$(basename "$1" .aar)
  dir=$AARS/$name
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qq -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    fi
  done
}
for aar in $T/aar-files/*.aar; do unpack "$aar" "$T/classes"; done
for aar in $T/aar-files-test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done
# aapt v1 reads neither <id name=".."/> in values, nor a format on android: attrs, nor @id/ before its @+id/.
find $AARS -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
find $AARS -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

RES=(-S src/main/res)
PKGS=()
for dir in "$AARS"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M $MANIFEST -I $FRAMEWORK "${RES[@]}" -A $T/assets \
  -J $GEN --extra-packages "$EXTRA" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.team.teamDoMobileApp
EOF

if [ ! -f $T/stub-tls.p12 ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext SAN=dns:file-storage.example,dns:storage.example,dns:sso.example \
    -storetype PKCS12 -keystore $T/stub-tls.p12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
