#!/usr/bin/env bash
# Unpacks every AAR on the class path into target/classes, links the app's and the AARs' resources
# with Debian's aapt v1 against its framework-res.apk, and writes R for the app and each library.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target A=target/aars G=target/generated-sources/r
rm -rf "$A" "$G"
mkdir -p "$A" "$G" "$T/classes"
res=() libs=()
for aar in $(tr ':' ' ' < "$T/aar-classpath.txt"); do
  d="$A/$(basename "$aar" .aar)"
  if [[ $aar == */filepicker-* ]]; then # built on the old support library: rewritten to androidx first
    java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$T/filepicker-jetified.aar"
    aar="$T/filepicker-jetified.aar"
  fi
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
  done
  [[ -d $d/res ]] && res+=(-S "$d/res")
  [[ -s $d/R.txt ]] && libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$G" --output-text-symbols "$T" -F "$T/resources.ap_"
# a library's R holds its own names with the ids the app's link gave them
for lib in "${libs[@]}"; do
  set -- $lib
  mkdir -p "$G/${1//.//}"
  awk -v pkg="$1" 'NR == FNR { k = $2 " " $3; $1 = $2 = $3 = ""; v[k] = substr($0, 4); next }
    ($2 " " $3) in v { if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static " $1 " " $3 " = " v[$2 " " $3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
      print "}" }' "$T/R.txt" "$2" > "$G/${1//.//}/R.java"
done
