#!/usr/bin/env bash
# Build step run by Maven (generate-sources), from the project's root:
#  1. unpacks each AAR that Maven copied to target/aar-files and puts its classes (classes.jar, libs/*.jar) into target/classes;
#  2. runs Debian's aapt over each program's manifest and res/ (with the AARs' res/), writing the resource
#     package that Robolectric loads (target/robolectric/<part>/resources.ap_) and, for the student app,
#     R.java for the app and every R package the code imports (target/generated-sources/r);
#  3. writes the Robolectric test configuration of each program (target/robolectric/<part>/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
OUT=${OUT:-target}
mkdir -p "$OUT/classes" "$OUT/generated-sources/r" "$OUT/robolectric" "$OUT/aar"

aar_res=() aar_pkgs=()
for aar in "$OUT"/aar-files/*.aar; do
  [ -f "$aar" ] || continue
  dir="$OUT/aar/$(basename "$aar" .aar)/"
  [ -d "$dir" ] || unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || [ -d "$dir" ]
done
for dir in "$OUT"/aar/*/; do
  [ -d "$dir" ] || continue
  stamp="$OUT/classes/.aar-$(basename "$dir")"
  if [ ! -e "$stamp" ]; then
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$OUT/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    touch "$stamp"
  fi
  case "$dir" in *test*|*monitor*|*espresso*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aar_res+=(-S "$dir/res")
    aar_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# R packages that the student app's code imports (the given R.java files of other packages keep their own).
app_pkgs=(
  com.iflytek.app_student com.iflytek.elpmobile com.iflytek.elpmobile.pocket com.iflytek.elpmobile.assignment
  com.iflytek.elpmobile.framework com.iflytek.elpmobile.pocketplayer com.iflytek.newclass.hwCommon
  com.iflytek.elpmobile.correcting com.app.res com.app.resources com.iflytek.app.zxcorelib com.iflytek.elpmobile.ztf
)
extra=$(IFS=:; echo "${app_pkgs[*]}:${aar_pkgs[*]}")

package() { # part manifest res-dir [R-output-dir extra-packages]
  local part=$1 manifest=$2 res=$3 rdir=${4:-} extras=${5:-}
  mkdir -p "$OUT/robolectric/$part/com/android/tools"
  local args=(package -f --auto-add-overlay --no-version-vectors -I "$FRAMEWORK_RES" -M "$manifest"
              -F "$OUT/robolectric/$part/resources.ap_")
  [ -d "$res" ] && args+=(-S "$res")
  args+=("${aar_res[@]}")
  [ -d "$(dirname "$manifest")/assets" ] && args+=(-A "$(dirname "$manifest")/assets")
  if [ -n "$rdir" ]; then args+=(-m -J "$rdir" --extra-packages "$extras"); fi
  aapt "${args[@]}"
  local pkg
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  cat > "$OUT/robolectric/$part/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$manifest
android_resource_apk=$PWD/$OUT/robolectric/$part/resources.ap_
android_custom_package=$pkg
PROPS
}

package 001 001_com/src/main/AndroidManifest.xml 001_com/src/main/res "$OUT/generated-sources/r" "$extra"
if [ -f 002_com/src/main/AndroidManifest.xml ]; then
  package 002 002_com/src/main/AndroidManifest.xml 002_com/src/main/res
fi
