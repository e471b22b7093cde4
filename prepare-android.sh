#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied to target/aars (classes to
# target/classes) and target/test-aars (classes to target/test-classes), then links the app's and
# the libraries' resources with Debian's aapt into R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD/target
mkdir -p "$top/classes" "$top/test-classes" "$top/generated-sources/r"

unpack() { # unpack AAR CLASSES_DIR: prints the unpacked folder
    local dir=$top/aar/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    rm -rf "$2/META-INF"
    echo "$dir"
}

res=() packages=()
for aar in "$top"/aars/*.aar; do
    dir=$(unpack "$aar" "$top/classes")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$top"/test-aars/*.aar; do
    unpack "$aar" "$top/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$top/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$top/resources.ap_"
