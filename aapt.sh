#!/usr/bin/env bash
# Run by Maven in process-sources: puts the classes of the AARs that copy-dependencies left in
# target/dependency on the class paths, compiles src/main/res with every AAR's res/ through
# Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -e
t=target
rm -rf $t/aar $t/res $t/generated-sources/r
mkdir -p $t/aar $t/res $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=""
for aar in $t/dependency/*/*.aar; do
    name=$(basename "$aar" .aar) scope=$(basename "$(dirname "$aar")")
    dir=$t/aar/$name out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ]; then cp -r "$dir/res" "$t/res/$name"; res+=(-S "$t/res/$name"); fi
    [ -s "$dir/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
cp -r src/main/res $t/res/app

# aapt 1 against API 29 rejects these; each is rewritten to a form it takes.
find $t/res -maxdepth 2 -type d -regex '.*-v\([3-9][0-9]\).*' -exec rm -rf {} +
app=$t/res/app
mkdir -p $app/xml
{
    echo '<resources>'
    for f in $app/navigation/*.xml; do
        n=$(basename "$f" .xml)
        echo "<item type=\"navigation\" name=\"$n\">@xml/$n</item>"
    done
    echo '</resources>'
} > $app/values/navigation.xml
mv $app/navigation/*.xml $app/xml/ && rmdir $app/navigation
macros=$(cat $t/res/*/values/*.xml | perl -0ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g')
find $t/res -name '*.xml' -print0 | xargs -0 perl -0pi -e '
    BEGIN { %m = map { split /\t/ } split /\n/, q{'"$macros"'} }
    s{<macro name="[^"]+">[^<]*</macro>}{}g;
    s{\@macro/([\w.]+)}{$m{$1}}g;
    s{<id name="([^"]+)"\s*/>}{<item name="$1" type="id"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr name="android:lStar"\s*/>}{<attr format="float" name="android_lStar"/>}g;
    s{="\@id/}{="\@+id/}g;
    s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;
'

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S $t/res/app "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${pkgs#:}"
find $t/generated-sources/r -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs'

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.uc.App75
EOF
