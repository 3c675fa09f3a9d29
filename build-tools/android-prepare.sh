#!/bin/sh
# Android part of the Maven build: AAR dependencies + resources with Debian's aapt (aapt1).
# usage: android-prepare.sh <project basedir> <project build dir>
# Input : <build dir>/aar/files/*.aar        every compile/runtime AAR dependency, direct and transitive
#         <build dir>/aar/test-files/*.aar   every test-only AAR dependency (e.g. androidx.test:monitor)
#                                           (both from maven-dependency-plugin copy-dependencies, includeTypes=aar)
#         <build dir>/aar/files/*.apklib     the apklibs (a zip of Java sources and res)
#         <basedir>/build-tools/not-compiling.txt  source files (paths under src/main/java or stubs/) left out
# Output: <build dir>/staged-src/             links to every source of src/main/java, stubs/* (less stubs/server)
#                                            and the apklibs, less the files of not-compiling.txt
#         <build dir>/aar/exploded/<name>/   each AAR unpacked (classes.jar, res/, AndroidManifest.xml, R.txt, ...)
#         <build dir>/classes/               the classes of every main AAR (classes.jar + libs/*.jar) ...
#         <build dir>/test-classes/          ... and of every test AAR: so they are on the javac, kotlinc and
#                                            surefire class paths (Maven puts no AAR on any class path)
#         <build dir>/generated-sources/r/   R.java for the app package (aapt) and for every AAR's package (from
#                                            the AAR's R.txt, with the app's ids from <build dir>/R.txt)
#         <build dir>/resources.ap_          compiled resources apk (resources.arsc + res/ + manifest + assets)
#         <build dir>/test-classes/com/android/tools/test_config.properties   read by Robolectric (binary resources)
set -eu
BASE=$1
OUT=$2
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AAR=$OUT/aar
manifest_package() { grep -o 'package="[^"]*"' "$1" | head -1 | sed 's/package="\(.*\)"/\1/'; }
APP_PKG=$(manifest_package "$MANIFEST")

# 1. unpack every AAR; extract its classes into the (test) output directory
rm -rf "$AAR/exploded"
mkdir -p "$AAR/exploded" "$OUT/classes" "$OUT/test-classes"
extract() { # <zip> <dir>: unzip is much faster than a JVM start per jar; jar (JDK) when it is missing
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unpack() { # <dir with *.aar> <class output dir>
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d="$AAR/exploded/$(basename "$f" .aar)"
    mkdir -p "$d"
    extract "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$2"; fi
    done
    rm -rf "$2/META-INF"
  done
}
unpack "$AAR/files" "$OUT/classes"
for f in "$AAR"/files/*.apklib; do
  [ -f "$f" ] || continue
  d="$AAR/exploded/$(basename "$f" .apklib)"
  mkdir -p "$d"
  extract "$f" "$d"
done

# 1b. stage the sources that compile: every .java/.kt of src/main/java, stubs/<library>/ and the apklibs' src/,
#     as links, less the files named in build-tools/not-compiling.txt
STAGED=$OUT/staged-src
rm -rf "$STAGED"
mkdir -p "$STAGED"
SKIP=$BASE/build-tools/not-compiling.txt
stage() { # <source root> <prefix of its paths in not-compiling.txt>
  [ -d "$1" ] || return 0
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | while read -r rel; do
    if [ -f "$SKIP" ] && grep -qxF "$2$rel" "$SKIP"; then continue; fi
    mkdir -p "$STAGED/$(dirname "$rel")"
    ln -sf "$1/$rel" "$STAGED/$rel"
  done
}
stage "$BASE/src/main/java" "src/main/java/"
for s in "$BASE"/stubs/*/; do
  [ "$(basename "$s")" = server ] || stage "${s%/}" "stubs/$(basename "$s")/"
done
for d in "$AAR"/exploded/*; do
  [ -d "$d/src" ] && stage "$d/src" "apklib/"
done
unpack "$AAR/test-files" "$OUT/test-classes"

# 2. aapt: app res first (the leftmost -S wins), then every AAR's res -> R.java of the app, resources apk, R.txt
set -- -S "$BASE/src/main/res"
for d in "$AAR"/exploded/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then set -- "$@" -S "$d/res"; fi
done
if [ -d "$BASE/src/main/assets" ]; then set -- "$@" -A "$BASE/src/main/assets"; fi
R_SRC=$OUT/generated-sources/r
rm -rf "$R_SRC"
mkdir -p "$R_SRC" "$OUT/test-classes/com/android/tools"
EXTRA=com.torraro.retail
for d in "$AAR"/exploded/*; do
  if [ -d "$d/src" ] && [ -f "$d/AndroidManifest.xml" ]; then EXTRA="$EXTRA:$(manifest_package "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$EXTRA" \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  -J "$R_SRC" -F "$OUT/resources.ap_" --output-text-symbols "$OUT" \
  "$@"

# the tree has its own com.torraro.retail.Manifest (the permission names); aapt's copy for the extra package goes
rm -f "$R_SRC/com/torraro/retail/Manifest.java"

# 3. an R class for every AAR's package, holding only the symbols of that AAR's R.txt, with the app's final ids
#    (what the Android Gradle plugin does; aapt --extra-packages would copy the app's whole R into each package)
LIBS=""
for d in "$AAR"/exploded/*; do
  [ -f "$d/AndroidManifest.xml" ] && [ -s "$d/R.txt" ] || continue
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
  dir="$R_SRC/$(echo "$pkg" | tr . /)"
  mkdir -p "$dir"
  # merge when two AARs share a package (R.txt lines are "int|int[] <type> <name> <value>")
  cat "$d/R.txt" >> "$dir/R.txt.in"
  LIBS="$LIBS $pkg"
done
for pkg in $LIBS; do
  dir="$R_SRC/$(echo "$pkg" | tr . /)"
  [ -f "$dir/R.txt.in" ] || continue
  awk -v pkg="$pkg" '
    FNR == NR { k = $1 " " $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $1 " " $2 " " $3
      if (!(k in val) || (k in done)) next
      done[k] = 1
      if (!($2 in seen)) { seen[$2] = 1; types[++n] = $2 }
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { printf "/* generated by android-prepare.sh from the AAR R.txt */\npackage %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
          print "}" }' "$OUT/R.txt" "$dir/R.txt.in" > "$dir/R.java"
  rm -f "$dir/R.txt.in"
done

# 4. the three keys Robolectric 4.18.1 reads (org.robolectric.internal.DefaultManifestFactory)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(ls "$AAR"/files/*.aar "$AAR"/test-files/*.aar 2>/dev/null | wc -l) AARs; R for $APP_PKG and$LIBS"
