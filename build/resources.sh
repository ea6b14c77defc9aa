#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, links src/main/res with aapt into
# target/resources.ap_ and writes R into target/generated-sources/r.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
for aar in "$t"/aar/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
  fi
done
# ActionBarSherlock's classes go with the app's own.
(cd "$t/classes" && jar xf ../aar/abs/classes.jar)
# So do ListViewAnimations' (its AARs hold no resources).
(cd "$t/classes" && jar xf ../aar/lva-core/classes.jar && jar xf ../aar/lva-manipulation/classes.jar)
# And LicensesDialog's; its res goes to aapt below, which writes its R too.
(cd "$t/classes" && jar xf ../aar/licensesdialog/classes.jar)
# And the Cropper's (its res goes to aapt too).
(cd "$t/classes" && jar xf ../aar/cropper/classes.jar)
# And DragSortListView's (its res goes to aapt too).
(cd "$t/classes" && jar xf ../aar/dslv/classes.jar)
aapt package -f -m --auto-add-overlay --extra-packages com.actionbarsherlock:de.psdev.licensesdialog:com.edmodo.cropper:com.mobeta.android.dslv \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$t/aar/abs/res" -S "$t/aar/licensesdialog/res" -S "$t/aar/cropper/res" -S "$t/aar/dslv/res" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"
