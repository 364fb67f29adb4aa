#!/bin/bash
# Android build steps that Maven has no plugin for: unpacks the AARs that the dependency plugin
# copied (their classes go on the class paths), makes R for the app and for each library package
# with aapt, and writes the resource package and the config that Robolectric loads.
set -euo pipefail
T=target
APP=com.calrerio.learnselfdefense
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# $1: folder of .aar files, $2: where their classes go
unpack() {
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

# aapt 1 reads no aapt2-only syntax
find $T/aar -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find $T/aar -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

overlays=()
for r in $T/aar/*/res; do overlays+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --output-text-symbols $T

# Each library's R holds the symbols of its R.txt that the app's R has, pointing at the app's R.
for m in $T/aar/*/AndroidManifest.xml; do
  [ -f "$(dirname "$m")/R.txt" ] || continue
  echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1) $(dirname "$m")/R.txt"
done | sort | awk '{ files[$1] = files[$1] " " $2 } END { for (p in files) print p files[p] }' |
while read -r pkg txts; do
  [ "$pkg" = "$APP" ] && continue
  out=$T/generated-sources/r/${pkg//.//}
  mkdir -p "$out"
  cat $txts | sort -u | awk -v pkg="$pkg" -v app="$APP" '
    FNR == NR { have[$2 " " $3] = 1; next }
    ($2 " " $3) in have {
      types[$2] = 1
      body[$2] = body[$2] "        public static final " $1 " " $3 " = " app ".R." $2 "." $3 ";\n"
    }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (t in types) printf "    public static final class %s {\n%s    }\n", t, body[t]
      print "}"
    }' $T/R.txt - > "$out/R.java"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP
PROPS
