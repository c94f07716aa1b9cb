#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes and
# builds the app's resources with theirs into target/resources.ap_ and their R classes.
set -e
cd target
res= pkgs=
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] || continue
  # aapt refuses <id name="..."/>, which some AARs use.
  find "$dir/res" -name values.xml -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  res="$res -S $dir/res"
  [ ! -s "$dir/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p generated-sources/r
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -F resources.ap_ -J generated-sources/r
# The committed R.java keeps the app's own ids.
rm generated-sources/r/ps/supercode/kds/R.java
