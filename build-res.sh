#!/bin/bash
# Builds the resources (Debian aapt v1) and BuildConfig. Run by exec-maven-plugin in generate-sources, from the project dir, after maven-dependency-plugin
# copied every AAR of the dependency graph to target/aar. Writes:
#   target/classes/                       classes.jar (+ libs/*.jar) of every AAR
#   target/generated-sources/r/           R.java of the app (aapt) and of every AAR package (stubs)
#   target/resources.ap_                  resource APK for Robolectric's binary resources mode
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where those are
# Needs: aapt + android-framework-res (Debian), unzip, perl.
set -eu
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "build-res.sh: run apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=$PWD/target FW=/usr/share/android-framework-res/framework-res.apk MANIFEST=$PWD/src/main/AndroidManifest.xml
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
# the attrs API-29 framework-res knows; library res that names others gets rewritten below
aapt dump resources $FW | sed -n 's#.* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > "$T/aar-x/framework-attrs"
S=() A=() P=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -s "$j" ] && { unzip -qo "$j" -d "$T/classes" || [ $? = 1 ]; }; done   # some jars are empty
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/assets" ] && A+=(-A "$d/assets")
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v[4-9][0-9]    # API 30+ folders refer to @android: things API 29 lacks
  mkdir -p "$d/res/values"
  # aapt2-only syntax -> aapt v1; android:X that API 29 lacks (lStar): local attr android_X keeps R.styleable.*_android_X
  find "$d/res" -name '*.xml' ! -path '*/raw*' -print0 | FWATTRS="$T/aar-x/framework-attrs" xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open F, $ENV{FWATTRS} or die; while (<F>) { chomp; $k{$_} = 1 } }
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
    s#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;
    s#<attr name="android:(\w+)"\s*/>#$k{$1} ? $& : "<attr name=\"android_$1\" format=\"float\"/>"#ge;
    s#\s*<item name="android:(\w+)">[^<]*</item>#$k{$1} ? $& : ""#ge;
    s#\s+android:(\w+)="[^"]*"#$k{$1} ? $& : ""#ge;'
  # <macro> (aapt2): inline @macro/name, drop the definitions
  if grep -qs '<macro ' "$d"/res/values/*.xml; then
    perl -0ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' "$d"/res/values/*.xml > "$d/macros"
    grep -rlZ -e '@macro/' -e '<macro ' "$d/res" | MACROS="$d/macros" xargs -0 -r perl -0pi -e '
      BEGIN { local $/ = "\n"; open F, $ENV{MACROS} or die; while (<F>) { chomp; ($a, $b) = split /\t/; $m{$a} = $b } }
      1 while s#\@macro/(\w+)#$m{$1}#g; s#\s*<macro name="[^"]+">[^<]*</macro>##g;'
  fi
  # aapt v1 wants @id/x declared before it is used: declare every @+id of the library up front
  grep -rhoE '<item [^>]*type="id"[^>]*>' "$d/res/values" | grep -oE 'name="[^"]+' | cut -c7- | sort -u > "$d/ids" || true
  { echo '<resources>'; grep -rhoE '@\+id/\w+' "$d/res" | cut -c6- | sort -u | comm -23 - "$d/ids" \
      | sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > "$d/res/values/aapt1-ids.xml"
  S+=(-S "$d/res")
done
[ -d src/main/assets ] && A=(-A src/main/assets "${A[@]}")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S src/main/res "${S[@]}" "${A[@]}" -I $FW \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# R of each AAR package: the ids are the app's, so subclass the app's (now non-final) R inner classes
R=$T/generated-sources/r/${PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$R"
for p in $(printf '%s\n' "${P[@]}" | sort -u); do
  [ "$p" = "$PKG" ] && continue
  mkdir -p "$T/generated-sources/r/${p//.//}"
  { echo "package $p; public final class R {"
    sed -n "s/^    public static class \([a-z]*\) {/  public static final class \1 extends $PKG.R.\1 {}/p" "$R"
    echo "}"; } > "$T/generated-sources/r/${p//.//}/R.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
# BuildConfig, as AppConfig reads it (a release build unless APP_DEBUG=true is set)
mkdir -p "$T/generated-sources/r/${PKG//.//}"
cat > "$T/generated-sources/r/${PKG//.//}/BuildConfig.java" <<JAVA
package $PKG;
public final class BuildConfig {
  public static final boolean DEBUG = ${APP_DEBUG:-false};
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 324;
  public static final String VERSION_NAME = "3.2.4";
}
JAVA
