#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# has copied every AAR into target/aar-files. It
#  1. unpacks each AAR (without its native libs) into target/aar/<name>/,
#  2. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, which is on the
#     class path of kotlinc, javac, surefire and exec:java,
#  3. runs aapt over src/main/res plus every AAR's res/ (app first = highest priority), linked
#     against Debian's framework-res.apk, writing R.java for the app package AND for every AAR
#     package (AAR classes.jar files do not contain their R classes) and target/resources.ap_,
#  4. writes com/android/tools/test_config.properties so Robolectric (binary resources mode)
#     loads target/resources.ap_ and src/main/AndroidManifest.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
BASE=$PWD
T=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"

# android: attributes known to the framework-res.apk that aapt links against (API 29)
known_attrs=$(aapt dump resources "$FRAMEWORK" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#android:attr/##' | sort -u)

resargs=(-S "$BASE/src/main/res")
pkgs=()
# the SDK's own R (com.welvador.passivesdk.R: the speed-test notifications' strings and icon)
pkgs+=(com.welvador.passivesdk)
newer_attrs=()
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
shopt -s nullglob
for aar in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d"
  # only what the JVM build needs: no jni/ or prefab/ native code (exit code 11 = a pattern matched nothing)
  unzip -q -o "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || [ $? -eq 11 ]
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue   # e.g. the root AAR of a Kotlin-multiplatform library has no classes.jar
    unzip -q -o "$jar" -d "$T/classes" -x META-INF/MANIFEST.MF 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # android: attributes newer than API 29 (e.g. android:lStar, API 31): in a <declare-styleable>
    # <attr name="android:X"/> becomes a local attr android_X, so that R.styleable.Foo_android_X
    # still exists for the library code (it just never has a value); <item name="android:X">
    # and android:X="..." are dropped.
    for a in $(grep -rhoE '(name="android:[A-Za-z0-9_]+"|[[:space:]]android:[A-Za-z0-9_]+=)' "$d/res" | sed -E 's/.*android:([A-Za-z0-9_]+).*/\1/' | sort -u | comm -23 - <(echo "$known_attrs")); do
      newer_attrs+=("$a")
      grep -rlE "android:$a\b" "$d/res" | xargs -r sed -i -E \
        -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|integer|boolean|string|reference|color|dimension|fraction\"/>#g" \
        -e "s#<item name=\"android:$a\">[^<]*</item>##g" \
        -e "s#[[:space:]]android:$a=\"[^\"]*\"##g"
    done
    resargs+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${resargs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"

cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
EOF
echo "android-res: $(ls "$T"/aar-files | wc -l) AARs, R for $app_pkg + $(echo "$extra" | tr ':' '\n' | grep -c .) packages;" \
  "android: attrs newer than framework-res.apk rewritten: $(printf '%s\n' "${newer_attrs[@]}" | sort -u | paste -sd' ' -)"
