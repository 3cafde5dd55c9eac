# Unpacks AARs (given after the target folder) into target/<folder>; for classes, links the resources too.
cd target && mkdir -p aar "$1" && out=$1 && shift
for a; do
  d=aar/$(echo "$a" | tr / _)
  unzip -qo "$a" classes.jar 'res/*' -d "$d"
  unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
  [ -d "$d/res" ] && res="$res -S $d/res"
done
[ "$out" = classes ] || exit 0
mkdir -p gen && aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -J gen -F res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout || exit 1
mkdir -p test-classes/com/android/tools && printf '%s\n' "android_merged_manifest=$PWD/../src/main/AndroidManifest.xml" \
  "android_resource_apk=$PWD/res.apk" android_custom_package=spin.dhamaka.freespin > test-classes/com/android/tools/test_config.properties
