#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/<scope>/, puts their classes on the
# compile (target/classes) or test (target/test-classes) class path, and runs Debian's aapt over the
# app's resources and the AARs' resources to make the R classes and the resource table for Robolectric.
set -euo pipefail
T="$(pwd)/target"
rm -rf "$T/aar-x" "$T/generated-sources/r" "$T/aapt"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/aapt" "$T/classes" "$T/test-classes"
res=()
pkgs=()
for scope_dir in "$T"/aar/*; do
    [ -d "$scope_dir" ] || continue
    scope=$(basename "$scope_dir")
    case "$scope" in test) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
    for aar in "$scope_dir"/*.aar; do
        name=$(basename "$aar" .aar)
        x="$T/aar-x/$name"
        mkdir -p "$x"
        (cd "$x" && jar xf "$aar")
        for j in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -f "$j" ] || continue
            (cd "$dest" && jar xf "$j" && rm -rf META-INF)
        done
        if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
            res+=(-S "$x/res")
        fi
        if [ -s "$x/R.txt" ]; then
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
            [ "$p" = "me.dm7.barcodescanner.zxing" ] || pkgs+=("$p")
        fi
    done
done
pkgs+=(br.com.valridex.azcomanda.activities br.com.valridex.azlib)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_"
