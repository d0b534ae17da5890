#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs onto the class paths, makes R and the
# resource table with Debian's aapt, and makes what the app's JVM needs to reach the stand-in
# server in stubs/ (certificate, trust store, hosts file) and Robolectric's test config.
set -euo pipefail
t="$PWD/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"

unpack() { # $1: folder of .aar files, $2: class folder
    for aar in "$1"/*.aar; do
        d="$t/aar-x/$(basename "$aar" .aar)"
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$t/aar" "$t/classes"
unpack "$t/test-aar" "$t/test-classes"

res=()
for d in "$t"/aar-x/*/res; do
    if [ -n "$(ls -A "$d")" ]; then res+=(-S "$d"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.v7.cardview:android.support.constraint:de.hdodenhof.circleimageview \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.torbenex.cakerecipes
EOF

printf '127.0.0.1 recipe-apps.example localhost\n' > "$t/hosts"
if [ ! -f "$t/truststore.p12" ]; then
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=recipe-apps.example -ext SAN=dns:recipe-apps.example \
        -storetype PKCS12 -keystore "$t/stub-server.p12" -storepass stubserver -keypass stubserver
    keytool -exportcert -alias server -keystore "$t/stub-server.p12" -storepass stubserver -file "$t/stub-server.crt"
    keytool -importcert -noprompt -alias server -file "$t/stub-server.crt" \
        -storetype PKCS12 -keystore "$t/truststore.p12" -storepass stubserver
fi
