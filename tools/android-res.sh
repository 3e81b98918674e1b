#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (their classes go into
# target/classes, the test ones into target/test-classes), then runs Debian's aapt once to make
# R.java for the app and for each AAR package that has resources, and the resource table that
# Robolectric loads (target/test-classes/com/android/tools/test_config.properties).
set -e
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/aars" "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
resargs=""
pkgs=""
for aar in "$t"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$t/aar-x/$name"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
  fi
  dest="$t/classes"
  case "$name" in androidx.test*) dest="$t/test-classes";; esac
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$dest" 2>/dev/null
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    case "$name" in androidx.test*) continue;; esac
    resargs="$resargs -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
# R classes of the libraries in this tree that import their own R
pkgs="$pkgs:com.obradex.android.image.browser:com.obradex.android.platform:com.obradex.android.widget"
pkgs="$pkgs:com.obradex.android.browser:com.obradex.android.web:com.obradex.android.hybrid:com.obradex.android.weex:com.obradex.android.navigator"
pkgs="${pkgs#:}"
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $resargs \
  --extra-packages "$pkgs" -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.norsavan.bag
P
