#!/bin/sh
# Run by exec-maven-plugin (generate-sources). Args: basedir, target dir, framework-res.apk,
# extra app R packages (colon-separated). Main-scope *.aar files are in target/aars,
# test-scope ones in target/test-aars (maven-dependency-plugin copy-dependencies).
set -eu
BASEDIR=$1; TARGET=$2; FRAMEWORK_RES=$3; PACKAGES=${4:-}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/r

# Unzip each AAR; explode its classes.jar (+ libs/*.jar) into target/classes or target/test-classes.
explode() {
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/tmp"
explode "$TARGET/aars" "$TARGET/classes"
explode "$TARGET/test-aars" "$TARGET/test-classes"

# App res first (highest priority), then each AAR's non-empty res; R packages from AAR manifests.
set -- -S "$BASEDIR/src/main/res"
for aar in "$TARGET"/aars/*.aar; do
    dir=${aar%.aar}
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    PACKAGES=${PACKAGES:+$PACKAGES:}$pkg
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then set -- "$@" -S "$dir/res"; fi
done
if [ -d "$BASEDIR/src/main/assets" ]; then set -- "$@" -A "$BASEDIR/src/main/assets"; fi

rm -rf "$GEN"; mkdir -p "$GEN"
set -- package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" "$@" \
    --extra-packages "$PACKAGES" -J "$GEN" -F "$TARGET/resources.ap_"
echo "aapt $*" > "$TARGET/aapt-command.txt"
aapt "$@"
