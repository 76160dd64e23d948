#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml), after maven-dependency-plugin has copied
# the AAR dependencies to target/aar/main/*.aar (compile+runtime) and target/aar/test/*.aar (test).
#  1. explodes every AAR and unpacks its classes.jar (+ libs/*.jar) into target/classes
#     (test AARs into target/test-classes), so javac and surefire see the classes;
#  2. runs Debian's aapt on the app's manifest/res/assets plus the AARs' res: writes R.java for the
#     app package and for every AAR package (same ids) and the resource APK Robolectric loads;
#  3. writes com/android/tools/test_config.properties onto the test class path for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
APP_PACKAGE=com.yh.jywo.mi
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt

# 1. AARs -> classes
explode() { # explode <dir holding *.aar> <class output dir>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
explode "$T/aar/main" "$T/classes"
explode "$T/aar/test" "$T/test-classes"

# 2. aapt: app resources first (they win), then each AAR's res as an overlay
res_args=(-S "$ROOT/src/main/res")
pkgs=()
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # make aapt2-era values readable by aapt (v1) and Debian's API 29 framework-res.apk:
  #  <id name="x"/> -> <item name="x" type="id"/>; no format= on android: attrs (aapt reads it as a
  #  redefinition); drop android:lStar (API 31, androidx.core >= 1.6)
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
    -e '/<attr[^>]*name="android:/ s/[[:space:]]format="[^"]*"//' \
    -e '/android:lStar/d' {} +
  res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
assets_args=()
[ -d "$ROOT/src/main/assets" ] && assets_args=(-A "$ROOT/src/main/assets")
rm -rf "$GEN" && mkdir -p "$GEN"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets_args[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" --custom-package "$APP_PACKAGE" \
  ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"

# androidx.core reads R.styleable.ColorStateListItem_android_lStar (its attr was dropped above):
# give it the index of ColorStateListItem_lStar, the attr that core reads when android:lStar is unset
find "$GEN" -name R.java -exec sed -i -E \
  's/^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

# 3. where Robolectric finds the manifest and the resource APK (read by RobolectricTestRunner)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

# the copies are re-made by the next build, so a changed dependency set leaves no stale AAR behind
rm -rf "$T/aar"
echo "android-prep: R.java for $APP_PACKAGE + ${#pkgs[@]} AAR packages, resource APK target/resources.ap_"
