#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin has copied every AAR (the transitive set) to target/aar.
# 1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes, so javac, kotlinc and surefire see them;
# 2. aapt (Debian's, Android 10's aapt1) links src/main/res + every AAR's res against API 29's framework-res.apk,
#    writing R.java for the app and for each AAR package whose code reads R, and target/resources.ap_ (for Robolectric);
# 3. compiles all R.java into target/classes (as AGP's R.jar), before kotlinc runs.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "aapt.sh: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=target; X=$T/aar-x; R=$T/generated-sources/r
rm -rf "$X" "$R" $T/src; mkdir -p "$R" $T/classes
S=(); P=()
for aar in $T/aar/*.aar; do
  d=$X/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $T/classes; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class only for the AARs whose code reads one (11 of 33 here): R.java is ~1.4 MB per package
  unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\$" >/dev/null && P+=("$p")
  [ -d "$d/res" ] && S+=(-S "$d/res")
done
# What aapt1 rejects in AAR values (aapt2 accepts): the <id name=.../> short tag; a format= on an android: attr
# inside <declare-styleable>; android: attrs newer than API 29 (android:lStar in core 1.9.0). Each such attr becomes
# the local attr android_X, so the R field (ColorStateListItem_android_lStar) that library code reads still exists.
V=("$X"/*/res/values*/*.xml)
E=(-e 's/<id name=/<item type="id" name=/g'
   -e 's/<attr (format="[^"]*" )?name="android:([A-Za-z0-9_]+)"( format="[^"]*")?/<attr name="android:\2"/g')
for a in $(grep -ohE '<attr [^>]*name="android:[A-Za-z0-9_]+"' "${V[@]}" | sed -E 's/.*android:(.*)"/\1/' | sort -u |
           grep -vxFf <(aapt dump resources $FW | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p')); do
  E+=(-e "s/<attr name=\"android:$a\"/<attr name=\"android_$a\" format=\"float|integer|reference|color|dimension|string|boolean|fraction\"/g")
done
sed -i -E "${E[@]}" "${V[@]}"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${S[@]}" -I $FW \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$R" -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find "$R" -name R.java)
