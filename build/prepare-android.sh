#!/usr/bin/env bash
# Unpacks the resolved AARs onto the class path and runs Debian's aapt over the app's res and
# theirs: R.java (app package + the library packages whose bytecode reads their R) and the
# resources apk that Robolectric reads. Skips itself when nothing it reads changed (FORCE=1 runs it).
set -euo pipefail
cd "$(dirname "$0")/.."
B=${1:-target}   # the build folder
T=$B/android
mkdir -p "$T" "$B/classes" "$B/test-classes"
read_list() { [ -f "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' | sort -u || true; }
runtime=$(read_list "$T/aars-runtime.txt")
testonly=$(comm -13 <(echo "$runtime") <(read_list "$T/aars-test.txt"))
libstamp=$( { echo "$runtime$testonly"; cat build/prepare-android.sh; } | md5sum | cut -d' ' -f1)
resstamp=$( { cat src/main/AndroidManifest.xml; { find src/main/res src/main/assets -type f 2>/dev/null || true; } | sort | xargs -r cat; } | md5sum | cut -d' ' -f1)
if [ "${FORCE:-0}" != 1 ] && [ "$(cat "$T/stamp" 2>/dev/null)" = "$libstamp $resstamp" ] \
   && [ -f "$T/resources.ap_" ] && [ -f "$B/classes/androidx/appcompat/app/AppCompatActivity.class" ]; then
  echo "prepare-android: up to date"; exit 0
fi
if [ "${FORCE:-0}" = 1 ] || [ "$(cut -d' ' -f1 "$T/stamp" 2>/dev/null)" != "$libstamp" ] || [ ! -f "$T/libs.sh" ] \
   || [ ! -f "$B/classes/androidx/appcompat/app/AppCompatActivity.class" ]; then
# Remove what the previous run unpacked, so a version change leaves no stale classes.
for f in classes test-classes; do
  [ -f "$T/unpacked-$f.txt" ] && (cd "$B/$f" && xargs -r -d '\n' rm -f < "../android/unpacked-$f.txt")
done
rm -rf "$T/aar"
mkdir -p "$T/aar"
: > "$T/unpacked-classes.txt"; : > "$T/unpacked-test-classes.txt"
resdirs=(); packages=()
unpack() { # $1 aar, $2 classes dir name
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir="$T/aar/$name"
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$B/$out" 2>/dev/null || [ $? -eq 11 ]
    unzip -Z1 "$jar" | grep -v '^META-INF/' | grep -v '/$' >> "$T/unpacked-$out.txt" || true
  done
  if [ "$out" = classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=("$dir/res")
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    local uses=0; [ -f "$dir/classes.jar" ] && uses=$(unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$" || true)
    if [ "${uses:-0}" -gt 0 ]; then packages+=("$pkg"); fi
  fi
}
while read -r aar; do [ -n "$aar" ] && unpack "$aar" classes; done <<< "$runtime"
while read -r aar; do [ -n "$aar" ] && unpack "$aar" test-classes; done <<< "$testonly"

declare -p resdirs packages > "$T/libs.sh"
fi
source "$T/libs.sh"
rm -rf "$T/gen.new"; mkdir -p "$T/gen.new" "$T/ids-res/values" "$T/symbols"
# aapt v1 can't read some newer values syntax: rewrite it in the unpacked copies.
for d in "${resdirs[@]}"; do
  find "$d" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
done
# aapt v1 can't resolve forward @id references: declare every id used anywhere.
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res "${resdirs[@]}" 2>/dev/null | sed -E 's#@\+?id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/ids-res/values/aapt1_forward_ids.xml"

sargs=(); [ -d src/main/res ] && sargs+=(-S src/main/res)
for d in "${resdirs[@]}"; do sargs+=(-S "$d"); done
sargs+=(-S "$T/ids-res")
aargs=(); [ -d src/main/assets ] && aargs+=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${sargs[@]}" "${aargs[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$T/gen.new" --output-text-symbols "$T/symbols" -F "$T/resources.ap_"
rm -rf "$T/gen"; mv "$T/gen.new" "$T/gen"
echo "$libstamp $resstamp" > "$T/stamp"
echo "prepare-android: ${#resdirs[@]} AAR res folders, R for app + ${extra}"
