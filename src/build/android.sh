#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, compiles res/ with
# every AAR's res through Debian's aapt (generating the R classes) and builds the libmelnorix
# stand-in from stubs/.
# Usage: android.sh <target dir> <java home>
set -e
t=$1
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/native"
res=() packages=()
for kind in aar aar-test; do
  out=classes; [ $kind = aar-test ] && out=test-classes
  for f in "$t/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d="${f%.aar}"
    if [ ! -d "$d" ]; then
      unzip -q -o "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$t/$out"
      done
    fi
    [ $kind = aar ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --custom-package com.melnorix.sdk --extra-packages "$extra:com.melnorix.sdk" -F "$t/resources.ap_"
if [ -f stubs/libmelnorix/melnorix.c ]; then
  gcc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" -o "$t/native/libmelnorix.so" stubs/libmelnorix/melnorix.c
fi
