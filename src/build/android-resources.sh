# Android resources and AAR classes for a plain Maven build. Maven runs this (exec-maven-plugin,
# phase generate-sources) after maven-dependency-plugin:build-classpath has listed the project's
# AARs, transitive ones included: main ones in <build dir>/aars.txt, test-only ones in aars-test.txt.
#   1. Unpacks each AAR into <build dir>/aar/ and unzips its classes.jar (and libs/*.jar) into
#      <build dir>/classes (on the compile and test class paths) or, for test-only AARs, into
#      <build dir>/test-classes.
#   2. Runs aapt (Debian's aapt 1) over src/main/res plus every AAR's res/: R.java for the app
#      package and for the package of every AAR that has resources (not for packages that have a
#      hand-written R.java in src/main/java: that one wins), into <build dir>/generated-sources/r,
#      and a resources apk, <build dir>/resources.ap_, for Robolectric's binary resources mode.
#   3. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
#   4. aapt 1 requires attr to be type 0x01. When res/values*/public.xml gives attrs another type id
#      TT (ids kept from an aapt2 build), aapt gets a copy of res/ with 0x01 and TT exchanged in
#      public.xml, and SwapResourceTypes.java exchanges them back in the apk and the R.java files.
# usage: android-resources.sh <project dir> <build dir> <jar or apk for aapt -I> <local repository> <java home> [<own packages, colon-separated>]
set -euo pipefail
base=$1 out=$2 framework=$3 repo=$4 java_home=$5 own_packages=${6:-}
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/r
apk=$out/resources.ap_
props=$out/test-classes/com/android/tools/test_config.properties

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt" >&2; exit 1; }
[ -f "$framework" ] || { echo "aapt -I file not found: $framework" >&2; exit 1; }

# AAR resources are written for aapt2: rewrite the aapt2-only forms that aapt 1 rejects.
aapt1_compat() {
  local res=$1 macros
  # <id name="x"/>  ->  <item type="id" name="x"/>
  # <dimen name="x">30%</dimen>  ->  <item name="x" type="dimen" format="fraction">30%</item>
  # <attr format="dimension" name="android:translationX"/> in a styleable: no format= on framework attrs
  find "$res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's|<id name=|<item type="id" name=|g' \
    -e 's|<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  # aapt 1 wants an id defined before "@id/x" uses it; "@+id/x" defines it where it is first used
  find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  # <macro name="m">text</macro> (material 1.7+): put the text where @macro/m is used
  macros=$(grep -rhoE '<macro name="[^"]+">[^<]*</macro>' --include='*.xml' "$res" || true)
  if [ -n "$macros" ]; then
    printf '%s\n' "$macros" | sed -E 's|<macro name="([^"]+)">([^<]*)</macro>|\1\t\2|' |
      while IFS=$'\t' read -r name value; do
        value=${value//\\/\\\\}; value=${value//&/\\&}; value=${value//|/\\|}
        printf 's|@macro/%s\\b|%s|g\n' "$name" "$value"
      done > "$res/../macros.sed"
    # the script twice: a macro may name another macro
    grep -rlE '@macro/|<macro ' --include='*.xml' "$res" | xargs -r sed -i -E \
      -f "$res/../macros.sed" -f "$res/../macros.sed" -e 's|<macro name="[^"]+">[^<]*</macro>||g'
  fi
}

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
app_package=$(manifest_package "$manifest")

# nothing to do when the AAR lists, res/, assets/, the manifest, pom.xml and these scripts are as last time
stamp=$out/android-resources.stamp
if [ -f "$stamp" ] && [ -f "$apk" ] && [ -f "$props" ] && [ -d "$gen" ] &&
   cat "$out/aars.txt" "$out/aars-test.txt" 2>/dev/null | cmp -s - "$stamp" &&
   [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$manifest" "$base/pom.xml" "$base/src/build" -newer "$stamp" 2>/dev/null | head -n 1)" ]; then
  echo "aapt: resources up to date"
  exit 0
fi
rm -f "$stamp"

mkdir -p "$out/classes" "$out/aar" "$(dirname "$props")"
rm -rf "$gen" && mkdir -p "$gen"

# unpack an AAR once (again when the .aar is newer) into <build dir>/aar/group_artifact_version/
unpack() {
  local aar=$1 rel d
  rel=${aar#"$repo"/}                    # androidx/core/core/1.13.1/core-1.13.1.aar
  d=$out/aar/$(dirname "$rel" | tr / _)  # <build dir>/aar/androidx_core_core_1.13.1
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then aapt1_compat "$d/res" >&2; fi
  fi
  echo "$d"
}

# unzip an AAR's classes.jar and libs/*.jar into a class folder
add_classes() {
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}

res_args=() packages=()
aars=() test_aars=()
# build-classpath writes one line without a newline at its end: read returns 1
IFS=: read -r -a aars < "$out/aars.txt" || true
if [ -f "$out/aars-test.txt" ]; then IFS=: read -r -a test_aars < "$out/aars-test.txt" || true; fi
for aar in "${aars[@]}"; do
  d=$(unpack "$aar")
  add_classes "$d" "$out/classes"
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(manifest_package "$d/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && [ ! -f "$base/src/main/java/${pkg//.//}/R.java" ]; then
      packages+=("$pkg")
    fi
  fi
done
for aar in "${test_aars[@]}"; do
  d=$(unpack "$aar")
  add_classes "$d" "$out/test-classes"
done
# packages of the tree that read the app's resources through an R class of their own
IFS=: read -r -a own <<< "$own_packages" || true
for pkg in "${own[@]}"; do
  if [ -n "$pkg" ] && [ ! -f "$base/src/main/java/${pkg//.//}/R.java" ]; then packages+=("$pkg"); fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

app_res=() assets=() attr_type=
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
if [ -d "$base/src/main/res" ]; then
  app_res=(-S "$base/src/main/res")
  attr_type=$(cat "$base"/src/main/res/values*/public.xml 2>/dev/null | tr '\n' ' ' | grep -o '<public [^>]*>' \
    | grep 'type="attr"' | grep -o 'id="0x7f[0-9a-fA-F][0-9a-fA-F]' | cut -c9-10 | tr A-F a-f | sort -u || true)
  if [ "$(echo "$attr_type" | wc -w)" -gt 1 ]; then
    echo "public.xml gives attrs more than one type id: $attr_type" >&2; exit 1
  fi
  if [ -n "$attr_type" ] && [ "$attr_type" != 01 ]; then
    rm -rf "$out/res-main" && cp -r "$base/src/main/res" "$out/res-main"
    find "$out/res-main" -path '*/values*/public.xml' -exec sed -i \
      -e "s/id=\"0x7f01/id=\"0x7fXX/g; s/id=\"0x7f$attr_type/id=\"0x7f01/gI; s/id=\"0x7fXX/id=\"0x7f$attr_type/g" {} +
    app_res=(-S "$out/res-main")
  fi
fi

# -S: the first folder wins, the others are overlays; --auto-add-overlay takes what only they have
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$apk"

if [ -n "$attr_type" ] && [ "$attr_type" != 01 ]; then
  "$java_home/bin/java" "$base/src/build/SwapResourceTypes.java" "$apk" 0x01 "0x$attr_type" "$gen"
fi

cat > "$props" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_package
EOF
cat "$out/aars.txt" "$out/aars-test.txt" 2>/dev/null > "$stamp"
echo "aapt: R.java for $app_package and $(printf '%s\n' "${packages[@]}" | sort -u | grep -c .) library packages; $((${#aars[@]} + ${#test_aars[@]})) AARs on the class path"
