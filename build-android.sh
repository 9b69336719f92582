#!/usr/bin/env bash
# Run by pom.xml in generate-sources. Puts the AARs' classes on the class paths, makes R and the
# resources apk with aapt (and Robolectric's test_config.properties naming them), then compiles
# the Kotlin sources with Kotlin Android Extensions into target/classes.
# $1: the compile class path; $2: a class path holding the Kotlin compiler and the extensions.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=() packages=()
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar/x"
for aar in "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar/x/$name
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  out=$t/test-classes
  if [ -f "$t/aar/main/$name.aar" ]; then
    out=$t/classes
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out" && jar xf "$jar" && rm -f META-INF/MANIFEST.MF); fi
  done
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --custom-package com.torritor.colorw -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torritor.colorw
EOF

# Kotlin 1.7 refuses android-all's kotlin_module files: compile against a copy without them.
androidAll=$(tr ':' '\n' <<<"$1" | grep '/android-all-')
cp "$androidAll" "$t/android-all.jar"
zip -qd "$t/android-all.jar" 'META-INF/*.kotlin_module' || true
classpath=$(tr ':' '\n' <<<"$1" | grep -v -e '/android-all-' -e '\.aar$' | paste -sd:):$t/android-all.jar
extensions=$(tr ':' '\n' <<<"$2" | grep '/kotlin-android-extensions-')
plugin=plugin:org.jetbrains.kotlin.android
rm -rf "$t/kotlin-classes"
java -cp "$2" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
  -Xnullability-annotations=@android.annotation:warn -Xplugin="$extensions" \
  -P "$plugin:package=com.torritor.colorw,$plugin:variant=main;$PWD/src/main/res,$plugin:features=views" \
  -cp "$classpath" -d "$t/kotlin-classes" src/main/java "$t/generated-sources/r" stubs
cp -r "$t/kotlin-classes/." "$t/classes/"
