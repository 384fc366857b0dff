#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths and makes R and the
# resources APK with Debian's aapt.  Args: target dir, generated R dir, framework-res.apk.
set -euo pipefail
T=$1; RDIR=$2; FW=$3
mkdir -p "$T/classes" "$T/test-classes" "$RDIR"
S=(); P=""
for kind in main test; do
    out=$T/classes; [ $kind = test ] && out=$T/test-classes
    for a in "$T"/aar/$kind/*.aar; do
        [ -e "$a" ] || continue
        d=$T/aar/x/$(basename "$a" .aar)
        if [ ! -d "$d" ]; then
            mkdir -p "$d"; unzip -qo "$a" -d "$d"
        fi
        if [ ! -e "$d/.$kind" ]; then
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -e "$j" ] && unzip -qo "$j" -d "$out"
            done
            touch "$d/.$kind"
        fi
        [ $kind = main ] || continue
        [ -d "$d/res" ] && S+=(-S "$d/res")
        [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
    -I "$FW" -J "$RDIR" -F "$T/resources.ap_"
# The libraries' R classes, not final, with the same ids.
rm -rf "$T/r-lib"; mkdir -p "$T/r-lib"
aapt package -f -m --auto-add-overlay --non-constant-id --extra-packages "${P#:}" \
    -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -I "$FW" -J "$T/r-lib"
(cd "$T/r-lib" && find . -name R.java ! -path './com/galtevia/cityinformation/*' -exec cp --parents {} "$RDIR" \;)
