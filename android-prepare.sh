#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources):  android-prepare.sh <basedir> <build dir>
#  1. unpack classes.jar (+ libs/*.jar) of each AAR: main AARs into target/classes, test-only
#     AARs into target/test-classes (these dirs are already on the compile / test classpaths)
#  2. patch the AARs' res/ for Debian's aapt (aapt1, API 29 framework) and compile app res +
#     all AAR res into ONE resource APK (target/resources.ap_)
#  3. generate an R class per library package from the merged R.txt (the app's own R is
#     hand-written; aapt's version of it is left in target/aapt/ for comparison only)
#  4. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
B=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$B/src/main/AndroidManifest.xml
GEN=$T/generated-sources/aapt X=$T/aar-exploded RT=$T/aapt/lib-rtxt
rm -rf "$X" "$GEN" "$T/aapt"; mkdir -p "$X" "$GEN" "$RT" "$T/classes" "$T/test-classes"
trap 'rm -rf "$T/aars"' EXIT   # copy-dependencies never deletes AARs of old versions

resdirs=(); assets=(); [ -d "$B/src/main/assets" ] && assets+=(-A "$B/src/main/assets")
explode() { # <aar> <classes dir> <main|test>
  local d="$X/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -qq -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2"; done
  [ "$3" = main ] || return 0
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resdirs+=("$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    cat "$d/R.txt" >> "$RT/$pkg"
  fi
  return 0
}
for a in "$T"/aars/main/*.aar; do explode "$a" "$T/classes" main; done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] && explode "$a" "$T/test-classes" test; done

for r in "${resdirs[@]}"; do
  # dirs for API > 29 (material: values-v31, color-v31) use framework symbols aapt cannot see
  find "$r" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  for f in "$r"/values*/*.xml; do
    [ -f "$f" ] || continue
    # - core >= 1.7: <attr name="android:lStar"/> (API 31) in ColorStateListItem: drop it
    # - aapt2-only <id name="x"/> shorthand
    # - format="..." on a framework attr inside <declare-styleable> (constraintlayout 2.1.x)
    # - fraction in <dimen> (material: <dimen name="m3_fab_corner_size">30%</dimen>)
    sed -i -E -e '/<attr name="android:lStar" *\/>/d' \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' \
      -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' "$f"
  done
  # aapt1 rejects references to ids created later in the file (@id/x before @+id/x)
  for f in "$r"/layout*/*.xml; do [ -f "$f" ] && sed -i 's#"@id/#"@+id/#g' "$f"; done
done

S=(-S "$B/src/main/res"); for r in "${resdirs[@]}"; do S+=(-S "$r"); done
aapt package -f --auto-add-overlay -M "$MANIFEST" -I "$FW" "${S[@]}" ${assets[@]+"${assets[@]}"} \
  -J "$T/aapt" --output-text-symbols "$T/aapt" -F "$T/resources.ap_"

# R.java (kept from the first commit) must carry exactly the ids aapt assigned (res/values/public*.xml)
appPkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
appR=$B/src/main/java/${appPkg//.//}/R.java
if [ -f "$appR" ]; then
  declare -A got; while read -r _ t n v; do got[$t.$n]=$v; done < "$T/aapt/R.txt"
  bad=0
  while read -r t n v; do
    g=${got[$t.$n]:-}
    # a resource R.java names but the project does not ship has no entry: nothing to compare
    if [ -n "$g" ] && [ $((g)) -ne $((v)) ]; then
      printf 'R.%s.%s: R.java has 0x%08x, aapt assigned %s\n' "$t" "$n" $((v)) "$g" >&2; bad=1
    fi
  done < <(grep -oE 'class [A-Za-z_]+|int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+)' "$appR" |
           sed 's/=/ /' | awk '$1 == "class" { t = $2; next } { print t, $2, $3 }')
  [ $bad = 0 ] || { echo "$appR does not match the resource table (see res/values/public.xml)" >&2; exit 1; }
fi

# R class per library package: symbols listed in the AAR's R.txt, ids from the merged table
for f in "$RT"/*; do
  pkg=$(basename "$f"); d="$GEN/${pkg//.//}"; mkdir -p "$d"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    # android:lStar was dropped from ColorStateListItem, but core reads
    # R.styleable.ColorStateListItem_android_lStar on API >= 31: alias it to app:lStar
    $3 == "ColorStateListItem_android_lStar" { val["styleable " $3] = val["styleable ColorStateListItem_lStar"] }
    (($2 " " $3) in val) && !seen[$2 " " $3]++ {
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static " $1 " " $3 " = " val[$2 " " $3] ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
    }' "$T/aapt/R.txt" "$f" > "$d/R.java"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$appPkg
PROPS
