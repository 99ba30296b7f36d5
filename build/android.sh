#!/usr/bin/env bash
# Build step run by Maven (generate-sources): opens the AARs that Maven copied into target/aars
# and target/test-aars, puts their classes on the class path, compiles the app's and every
# library's resources with Debian's aapt into one R per package and target/resources.ap_, tells
# Robolectric where they are, and makes the stand-in server's key store once (argument 1, its password
# argument 2).
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/assets"
res=() pkgs=()
for f in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    d="$t/aar/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    case "$f" in "$t"/aars/*) out="$t/classes" ;; *) out="$t/test-classes" ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d "$out" -x 'META-INF/*'
    done
    [ "$out" = "$t/classes" ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # AAPT1 knows neither <id name="x"/> nor a format on a redeclared android: attribute.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/\(<attr name="android:[^"]*"\)[[:space:]]*format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*"[[:space:]]*\(name="android:\)/<attr \1/g' {} +
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.velvatix.tpmazembe
PROPS
if [ ! -f "$1" ]; then
    keytool -genkeypair -keystore "$1" -storetype PKCS12 -storepass "$2" -alias club \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=club-news.example \
        -ext SAN=dns:club-news.example,dns:club-site.example
fi
