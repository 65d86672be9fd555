#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, compiles and links all Android resources with
# Debian's aapt2, and writes the R classes and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar $t/flat $t/generated-sources/r
mkdir -p $t/aar $t/flat $t/generated-sources/r $t/classes $t/test-classes/com/android/tools

packages=()
flats=()
for scope in main test; do
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -qo "$aar" -d "$dir"
    classes=$t/classes
    [ $scope = test ] && classes=$t/test-classes
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o $t/flat/$name.zip
      flats+=($t/flat/$name.zip)
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$pkg" in
      # their R classes are given in src/main/java
      androidx.navigation.common|androidx.cardview) ;;
      *) [ $scope = main ] && packages+=("$pkg") ;;
    esac
  done
done

aapt2 compile --dir src/main/res -o $t/flat/app.zip
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I $fw --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --java $t/generated-sources/r --extra-packages "$extra" -A src/main/assets \
  -o $t/phsd.ap_ "${flats[@]}" $t/flat/app.zip
# the app's own R is given in src/main/java
rm $t/generated-sources/r/com/calranix/phsd/R.java

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/phsd.ap_
PROPS
