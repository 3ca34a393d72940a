#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the class path, links the app's and the AARs'
# resources with Debian's aapt2 into one APK for Robolectric (module ids pinned to the committed R.java),
# and prepares the kotlin-android-extensions compiler plugin. Usage: prepare.sh <aapt2> <framework-res.apk>
set -euo pipefail
AAPT2=$1
FRAMEWORK=$2
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=$BASE/target
rm -rf "$T/aar-x" "$T/res-compiled" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/res-compiled" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

TOOLS=$T/build-tools
rewrite() {
    java -cp "$TOOLS/asm.jar:$TOOLS/asm-commons.jar:$TOOLS/asm-tree.jar" build/RewriteJar.java "$1" "$2"
}

overlays=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    unzip -q -o "$aar" -d "$dir"
    case "$name" in refresh-layout-*)
        rewrite "$dir/classes.jar" "$dir/classes-androidx.jar" && mv "$dir/classes-androidx.jar" "$dir/classes.jar";;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        "$AAPT2" compile --dir "$dir/res" -o "$T/res-compiled/$name.zip"
        overlays+=(-R "$T/res-compiled/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Stable ids from the committed R.java (styleable index fields are not resources).
R_JAVA=src/main/java/com/jd/dh/R.java
awk '/public static final class/ { type = $5 }
     type != "styleable" && /public static final int [A-Za-z_0-9]+ = 0x/ {
         gsub(";", "", $7); print "com.jd.dh:" type "/" $5 " = " $7 }' "$R_JAVA" > "$T/stable-ids.txt"

"$AAPT2" compile --dir src/main/res -o "$T/res-compiled/app.zip"
"$AAPT2" link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --package-id 0x78 --allow-reserved-package-id --stable-ids "$T/stable-ids.txt" --auto-add-overlay \
    "${overlays[@]}" -R "$T/res-compiled/app.zip" \
    --java "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --output-text-symbols "$T/R.txt" -o "$T/resources.apk"
# The committed com.jd.dh.R stays; the generated one would clash with it.
rm -f "$T/generated-sources/r/com/jd/dh/R.java"

# Every module resource that was linked must keep its committed id.
awk 'NR == FNR { sub("com.jd.dh:", "", $1); want[$1] = $3; next }
     $1 == "int" && ($2 "/" $3) in want && want[$2 "/" $3] != $4 {
         print "resource id changed: " $2 "/" $3 " " $4 " (committed " want[$2 "/" $3] ")"; bad = 1 }
     END { exit bad }' "$T/stable-ids.txt" "$T/R.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.jd.dh
PROPS

[ -f "$TOOLS/android-extensions.jar" ] ||
    rewrite "$TOOLS/kotlin-android-extensions.jar" "$TOOLS/android-extensions.jar"
