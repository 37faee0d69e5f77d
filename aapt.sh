#!/bin/sh
# Unpacks each AAR beside it, puts its classes on the class path (target/classes), then compiles
# the app's and the AARs' resources into one package and writes R for each package.
set -e
mkdir -p target/classes target/generated-sources/r src/main/res
res="-S src/main/res"
pkgs=""
for a in target/aar/*.aar; do
  d="${a%.aar}"
  mkdir -p "$d"
  (cd "$d" && jar xf "../$(basename "$a")")
  (cd target/classes && jar xf "../../$d/classes.jar")
  if [ -d "$d/res" ]; then
    # this aapt reads an id declared as <item type="id">, not as <id>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
    res="$res -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J target/generated-sources/r -F target/resources.ap_
