#!/bin/bash
# Build step (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the class paths,
# and makes R and the binary resources (target/resources.ap_) with Debian's aapt.
# Usage: android-resources.sh <target dir> <app package>
set -euo pipefail
target=$1
package=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/native" "$target/generated-sources/r"

# build-classpath writes one ':'-joined line with no trailing newline
list() { tr ':' '\n' < "$1"; echo; }

unpack() { # <aar> <class dir>
    local aar=$1 classes=$2
    local dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt1 can't read three aapt2-era constructs: rewrite them in the unpacked copy only
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
    fi
    local jar
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && [ ! -f "$jar.done" ] && unzip -q -o "$jar" -d "$classes" && touch "$jar.done"
    done
    echo "$dir"
}

res_args=()
packages=()
declare -A main
while read -r aar; do
    [ -n "$aar" ] || continue
    main[$aar]=1
    dir=$(unpack "$aar" "$target/classes")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$pkg")
    elif [ -s "$dir/R.txt" ]; then
        packages+=("$pkg")
    fi
done < <(list "$target/aars-main.txt")
while read -r aar; do
    [ -n "$aar" ] && [ -z "${main[$aar]:-}" ] && unpack "$aar" "$target/test-classes" > /dev/null
done < <(list "$target/aars-test.txt")

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
