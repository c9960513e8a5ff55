#!/bin/bash
# Part of the Maven build: explodes the AARs that Maven copied into target/aar/<scope>, puts their
# classes (and the jars they carry) on the build's class path, and for the main scope compiles the
# app's resources with theirs through Debian's aapt into the R classes and a resource apk that
# Robolectric loads.
set -euo pipefail
scope=$1 out=$2
cd "$(dirname "$0")/.."
mkdir -p "$out"
for a in target/aar/"$scope"/*.aar; do
  [ -e "$a" ] || continue
  name=$(basename "${a%.aar}")
  [ "$scope" = test ] && [ -e "target/aar/main/$name.aar" ] && continue
  d=target/aar/x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    # aapt 10 can't read <id name="x"/> in values: rewrite it to the item form.
    if [ -d "$d/res" ]; then
      grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
      # Material's time-picker layouts name ids before they are declared, which aapt 10 rejects;
      # the app has no time picker.
      rm -f "$d"/res/layout*/material_clock_period_toggle*.xml "$d"/res/layout*/material_timepicker*.xml "$d"/res/layout*/material_textinput_timepicker.xml
    fi
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]; fi
  done
done
[ "$scope" = main ] || exit 0
args=() pkgs=()
for d in target/aar/x/*/; do
  [ -e "target/aar/main/$(basename "$d").aar" ] || continue
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
# In-tree packages whose own R the code uses.
pkgs+=(com.paytm.pgsdk com.lordenia.liveabroad com.zhy.autolayout com.zm.libzmchargein com.pelvinex.checkout)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
