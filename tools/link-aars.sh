#!/usr/bin/env bash
# Run by the build with the Maven class path: unzips the classes of each AAR copied or named there onto the
# class paths, links the app's and the AARs' resources into target/resources.ap_, and compiles the AARs' R
# classes (the app's own R.java stays the one in src/main/java).
set -e
cd target && mkdir -p aar classes test-classes gen
for f in lib/*/*.aar $(tr : '\n' <<< "$1" | grep '\.aar$'); do
  d=aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
  c=test-classes; case $f in lib/main/*) c=classes;; esac
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$c"
done
for f in lib/main/*.jar; do unzip -qo "$f" -d classes; done
# aapt v1 against API 29 knows no android:lStar and no <id> element.
sed -i '/android:lStar/d; s/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
packages=$(for r in aar/*/res; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "${r%res}AndroidManifest.xml"; done | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $(printf -- '-S %s ' aar/*/res) \
  -J gen -F resources.ap_ --extra-packages "$packages"
rm gen/com/ralmelin/notes/R.java
javac -nowarn -d classes $(find gen -name R.java)
