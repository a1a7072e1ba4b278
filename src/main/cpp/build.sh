#!/bin/sh
# Compiles the SoundTouch JNI glue into <output dir>/libSoundtouch.so (System.loadLibrary("Soundtouch")).
# Needs g++ and Debian's libsoundtouch-dev. Usage: build.sh <output dir>
set -e
out="${1:?usage: build.sh <output dir>}"
here="$(cd "$(dirname "$0")" && pwd)"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
fi
mkdir -p "$out"
g++ -shared -fPIC -O2 \
    -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -I/usr/include/soundtouch \
    -o "$out/libSoundtouch.so" "$here/soundtouch-jni.cpp" -lSoundTouch
