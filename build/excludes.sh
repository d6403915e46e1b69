#!/usr/bin/env bash
# Usage: build/excludes.sh [repo]  (default: the current folder). Runs `mvn generate-sources` (AARs, R) first.
# Compiles every source (src/main/java, stubs/java, generated R) with javac, drops the files of
# src/main/java that have errors, and repeats until the rest compiles; then writes that set of
# files as the compiler plugin's excludes in pom.xml (between the EXCLUDES markers).
# Errors in stubs/java or generated R stop it (they must be fixed, not excluded). Run it after bringing files in.
# The list of errors of the last round is in target/fixpoint-errors.txt; the first round's
# (what each excluded file misses) in target/fixpoint-errors-first.txt.
set -uo pipefail
repo=$(cd "${1:-.}" && pwd); cd "$repo"
mvn -B -q generate-sources >/dev/null || { echo "generate-sources failed (aapt?): run mvn -B generate-sources"; exit 1; }
cpf=target/fixpoint.cp
mvn -B -q dependency:build-classpath -Dmdep.outputFile=$cpf >/dev/null || exit 1
cp="$(cat $cpf):$(ls target/aar/*/classes.jar | tr '\n' ':')"
out=target/fixpoint-out; excl=target/fixpoint-excluded.txt; : > $excl
find src/main/java stubs/java target/generated-sources/r -name '*.java' 2>/dev/null | sort > target/fixpoint-all.txt
first=1
while true; do
  grep -vxFf $excl target/fixpoint-all.txt > target/fixpoint-files.txt
  rm -rf $out; mkdir -p $out
  javac -d $out -cp "$cp" -proc:none -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW @target/fixpoint-files.txt 2> target/fixpoint-errors.txt
  [ $first = 1 ] && cp target/fixpoint-errors.txt target/fixpoint-errors-first.txt; first=0
  bad=$(grep -oE '^[^ :]+\.java:[0-9]+: error' target/fixpoint-errors.txt | cut -d: -f1 | sort -u)
  [ -z "$bad" ] && break
  other=$(echo "$bad" | grep -v '^src/main/java/')
  if [ -n "$other" ]; then echo "errors outside src/main/java:"; echo "$other"; grep -A3 -F "$(echo "$other" | head -3)" target/fixpoint-errors.txt | head -40; exit 1; fi
  echo "$bad" >> $excl; sort -u -o $excl $excl
done
python3 - "$excl" <<'PY'
import sys
files=[l.strip()[len('src/main/java/'):] for l in open(sys.argv[1]) if l.strip()]
pom=open('pom.xml').read()
start=pom.index('<!--EXCLUDES-->'); end=pom.index('<!--/EXCLUDES-->')
body=''.join(f'            <exclude>{f}</exclude>\n' for f in sorted(files))
pom=pom[:start]+'<!--EXCLUDES-->\n'+body+'            '+pom[end:]
open('pom.xml','w').write(pom)
print(f'{len(files)} files excluded')
PY
