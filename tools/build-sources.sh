#!/usr/bin/env bash
# Build step run by Maven (generate-sources), from the project's root: links every source of 001_com, 002_com and
# stubs/ into target/build-src/{001,002,stubs}, leaving out what tools/excluded-sources.txt names (a file path,
# or a folder path ending in /, relative to the project's root; '#' starts a comment). Maven compiles those trees,
# so a class left out is not compiled behind the list's back by javac's implicit source lookup.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=${OUT:-target}/build-src
rm -rf "$OUT"; mkdir -p "$OUT/001" "$OUT/002" "$OUT/stubs"
find 001_com/src/main/java 002_com/src/main/java stubs -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null | sort |
awk -v list=tools/excluded-sources.txt -v out="$OUT" '
  BEGIN { while ((getline l < list) > 0) { sub(/#.*/, "", l); gsub(/[ \t]+$/, "", l); if (l == "") continue
            if (l ~ /\/$/) dirs[++nd] = l; else files[l] = 1 } }
  { if ($0 in files) next
    for (i = 1; i <= nd; i++) if (index($0, dirs[i]) == 1) next
    if (index($0, "001_com/src/main/java/") == 1) { name = "001"; rel = substr($0, 23) }
    else if (index($0, "002_com/src/main/java/") == 1) { name = "002"; rel = substr($0, 23) }
    else { name = "stubs"; rel = substr($0, 7) }
    print ENVIRON["PWD"] "/" $0 " " out "/" name "/" rel }' > "$OUT/links.txt"
awk '{ sub(/\/[^\/]*$/, "", $2); print $2 }' "$OUT/links.txt" | sort -u | xargs mkdir -p
xargs -n 2 ln -s < "$OUT/links.txt"
