#!/bin/bash
# Takes the AARs apart (classes.jar into target/classes, res/ for aapt), then has Debian's aapt
# compile the app's res with theirs into R.java and target/app.ap_, and writes Robolectric's config.
set -e
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar-res/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF); fi
  fi
done
res=(-S "$base/src/main/res")
for lib in design appcompat-v7 core library recyclerview-v7 cardview-v7 transition coordinatorlayout support-media-compat support-compat; do
  for dir in "$target"/aar-res/*."$lib"-[0-9]*; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
  done
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
packages=android.support.design:android.support.v7.appcompat:com.afollestad.materialdialogs
packages=$packages:me.zhanghai.android.materialprogressbar:android.support.v7.recyclerview:android.support.v7.cardview
packages=$packages:android.support.transition:android.support.coordinatorlayout:android.support.mediacompat
packages=$packages:android.support.compat:com.google.android.gms:com.facebook
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.you.tube.music.radio
PROPS
