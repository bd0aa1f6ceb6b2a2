#!/usr/bin/env bash
# Makes the app's's AAR dependencies usable by plain Maven + javac + Robolectric (no Gradle, no Android SDK).
# Run by exec-maven-plugin in the generate-sources phase:
#   tools/android-res.sh <basedir> <build-dir> <app-package>
# Reads (written just before by maven-dependency-plugin:build-classpath, in Maven's resolution order):
#   <build-dir>/aar/compile.path   AARs in compile/provided/system scope
#   <build-dir>/aar/test.path      every AAR, test/runtime scope included
# Writes:
#   <build-dir>/aar/NNN-<artifact>-<version>/  each AAR unpacked (NNN keeps Maven's order; artifactIds can clash)
#   <build-dir>/classes/             classes.jar + libs/*.jar of compile-scope AARs, exploded (=> compile + test class path)
#   <build-dir>/test-classes/        classes.jar + libs/*.jar of test/runtime-only AARs, exploded (=> test class path)
#   <build-dir>/generated-sources/aapt/  R.java for the app package and for every AAR package with a non-empty R.txt
#   <build-dir>/resources.ap_        binary resources (resources.arsc, compiled res/, AndroidManifest, assets) for Robolectric
#   <build-dir>/aapt-command.txt     the exact aapt command line that was run
# Needs: aapt and android-framework-res (apt-get install -y aapt android-framework-res); unzip (else falls back to jar).
set -euo pipefail

BASE=$1; OUT=$2; APP_PKG=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
AAR_DIR=$OUT/aar
GEN=$OUT/generated-sources/aapt
AP=$OUT/resources.ap_
ASSETS=$OUT/merged-assets

command -v "$AAPT" >/dev/null || { echo "ERROR: aapt not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { # unz <zip> <dest-dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}
aar_list() { tr ':' '\n' < "$1" | sed '/^$/d'; }

mkdir -p "$OUT/classes" "$OUT/test-classes"
mapfile -t COMPILE_AARS < <(aar_list "$AAR_DIR/compile.path")
mapfile -t ALL_AARS < <(aar_list "$AAR_DIR/test.path")
declare -A IN_COMPILE=()
for a in "${COMPILE_AARS[@]}"; do IN_COMPILE[$a]=1; done

RES_ARGS=(); PKGS=(); ASSET_DIRS=(); i=0
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")        # first -S wins: app, then AARs in Maven order
for a in "${ALL_AARS[@]}"; do
  i=$((i+1))
  d=$(printf '%s/%03d-%s' "$AAR_DIR" "$i" "$(basename "$a" .aar)")
  rm -rf "$d"; unz "$a" "$d"
  if [ -n "${IN_COMPILE[$a]:-}" ]; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$dest"; fi
  done
  [ -n "${IN_COMPILE[$a]:-}" ] || continue               # test-only AARs: classes only, no resources
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSET_DIRS+=("$d/assets"); fi
  if [ -s "$d/R.txt" ]; then                              # the library's code refers to <its package>.R
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# assets: merge AAR assets (lowest priority first), then the app's on top, into one -A dir
rm -rf "$ASSETS"; ASSET_ARGS=()
if [ ${#ASSET_DIRS[@]} -gt 0 ] || [ -d "$APP_ASSETS" ]; then
  mkdir -p "$ASSETS"
  for ((k=${#ASSET_DIRS[@]}-1; k>=0; k--)); do cp -R "${ASSET_DIRS[$k]}/." "$ASSETS/"; done
  if [ -d "$APP_ASSETS" ]; then cp -R "$APP_ASSETS/." "$ASSETS/"; fi
  ASSET_ARGS=(-A "$ASSETS")
fi

EXTRA_ARGS=()
PKGS+=(com.welnetix_cms)   # the first commit reads com.welnetix_cms.R (id/title, two anims) from the app's own res
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx -e "$APP_PKG" -e '' | sort -u | paste -sd: - || true)
[ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")

rm -rf "$GEN"; mkdir -p "$GEN"; rm -f "$AP"
CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  "${RES_ARGS[@]}"
  "${ASSET_ARGS[@]}"
  "${EXTRA_ARGS[@]}"
  -J "$GEN"
  -F "$AP")
printf '%q ' "${CMD[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
if ! LOG=$("${CMD[@]}" 2>&1); then
  echo "ERROR: aapt failed:" >&2; cat "$OUT/aapt-command.txt" >&2; echo "$LOG" >&2; exit 1
fi
if [ -n "${ANDROID_RES_VERBOSE:-}" ]; then cat "$OUT/aapt-command.txt"; echo "$LOG"; fi
