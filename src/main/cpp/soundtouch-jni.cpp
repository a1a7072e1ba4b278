// JNI glue for de.telnedor.soundtouch.SoundTouchStuff and SoundTouchBpm on top of the SoundTouch
// library (libSoundTouch). The Java side keeps a native instance as a long handle returned by
// newInstance / newBpmInstance.
//
// Units as the Java callers use them: buffers are interleaved 16-bit PCM (byte[] little endian or
// short[]), counts are frames (samples per channel). receiveSamples returns frames, 0 when nothing
// is ready; getBpm returns 0 when no tempo was found.

#include <jni.h>

#include <cmath>
#include <cstdint>
#include <exception>
#include <mutex>
#include <new>
#include <vector>

#include <BPMDetect.h>
#include <SoundTouch.h>

using soundtouch::BPMDetect;
using soundtouch::SAMPLETYPE;
using soundtouch::SoundTouch;

namespace {

// Used until the Java side sets rate and channels; putSamples may come first.
const int DEFAULT_SAMPLE_RATE = 44100;
const int DEFAULT_CHANNELS = 2;

struct Stuff {
    // The player's decode thread feeds samples while another thread sets the tempo.
    std::mutex lock;
    SoundTouch st;
    int channels = DEFAULT_CHANNELS;
    int sampleRate = DEFAULT_SAMPLE_RATE;
    std::vector<SAMPLETYPE> work;

    Stuff() {
        st.setChannels(channels);
        st.setSampleRate(sampleRate);
        st.setTempo(1.0f);
    }
};

struct Bpm {
    BPMDetect detect;
    int channels;
    std::vector<SAMPLETYPE> work;

    Bpm(int numChannels, int sampleRate) : detect(numChannels, sampleRate), channels(numChannels) {}
};

bool validChannels(int channels) {
    return channels > 0 && channels <= SOUNDTOUCH_MAX_CHANNELS;
}

void throwJava(JNIEnv *env, const char *className, const char *message) {
    jclass cls = env->FindClass(className);
    if (cls != nullptr) {
        env->ThrowNew(cls, message);
    }
}

void throwFromCpp(JNIEnv *env) {
    try {
        throw;
    } catch (const std::bad_alloc &) {
        throwJava(env, "java/lang/OutOfMemoryError", "SoundTouch: out of memory");
    } catch (const std::exception &e) {
        throwJava(env, "java/lang/IllegalStateException", e.what());
    } catch (...) {
        throwJava(env, "java/lang/IllegalStateException", "SoundTouch: unknown error");
    }
}

inline SAMPLETYPE fromPcm16(int16_t v) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
    return v;
#else
    return v * (1.0f / 32768.0f);
#endif
}

inline int16_t toPcm16(SAMPLETYPE v) {
#ifdef SOUNDTOUCH_INTEGER_SAMPLES
    return v;
#else
    float f = v * 32768.0f;
    if (!(f < 32767.0f)) return f != f ? 0 : 32767;
    if (f < -32768.0f) return -32768;
    return (int16_t) std::lrintf(f);
#endif
}

// Converts up to frames frames of little-endian 16-bit PCM from a Java byte[] into work; returns
// the frames converted, limited by the array's length.
int bytesToSamples(JNIEnv *env, jbyteArray buffer, jint frames, int channels,
                   std::vector<SAMPLETYPE> &work) {
    if (buffer == nullptr || frames <= 0) return 0;
    jsize len = env->GetArrayLength(buffer);
    jint maxFrames = len / (2 * channels);
    if (frames > maxFrames) frames = maxFrames;
    if (frames <= 0) return 0;
    size_t count = (size_t) frames * channels;
    work.resize(count);
    jbyte *bytes = (jbyte *) env->GetPrimitiveArrayCritical(buffer, nullptr);
    if (bytes == nullptr) return 0;
    const uint8_t *p = (const uint8_t *) bytes;
    for (size_t i = 0; i < count; i++) {
        work[i] = fromPcm16((int16_t) (uint16_t) (p[2 * i] | (p[2 * i + 1] << 8)));
    }
    env->ReleasePrimitiveArrayCritical(buffer, bytes, JNI_ABORT);
    return frames;
}

}  // namespace

extern "C" {

// ---- SoundTouchStuff ----

JNIEXPORT jlong JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_newInstance(JNIEnv *env, jclass) {
    try {
        return (jlong) (intptr_t) new Stuff();
    } catch (...) {
        throwFromCpp(env);
        return 0;
    }
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_deleteInstance(JNIEnv *, jobject, jlong handle) {
    delete (Stuff *) (intptr_t) handle;
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_setTempo(JNIEnv *env, jobject, jlong handle,
                                                     jfloat tempo) {
    Stuff *s = (Stuff *) (intptr_t) handle;
    if (s == nullptr) return;
    if (!(tempo > 0.0f) || !std::isfinite(tempo)) {
        throwJava(env, "java/lang/IllegalArgumentException", "SoundTouch: tempo must be > 0");
        return;
    }
    std::lock_guard<std::mutex> guard(s->lock);
    try {
        s->st.setTempo(tempo);
    } catch (...) {
        throwFromCpp(env);
    }
}

JNIEXPORT jint JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_receiveSamples(JNIEnv *env, jobject, jlong handle,
                                                           jbyteArray buffer, jint maxSamples) {
    Stuff *s = (Stuff *) (intptr_t) handle;
    if (s == nullptr || buffer == nullptr || maxSamples <= 0) return 0;
    std::lock_guard<std::mutex> guard(s->lock);
    try {
        jsize len = env->GetArrayLength(buffer);
        jint maxFrames = len / (2 * s->channels);
        if (maxSamples > maxFrames) maxSamples = maxFrames;
        if (maxSamples <= 0) return 0;
        s->work.resize((size_t) maxSamples * s->channels);
        jint frames = (jint) s->st.receiveSamples(s->work.data(), (unsigned) maxSamples);
        if (frames <= 0) return 0;
        size_t count = (size_t) frames * s->channels;
        jbyte *bytes = (jbyte *) env->GetPrimitiveArrayCritical(buffer, nullptr);
        if (bytes == nullptr) return 0;
        uint8_t *p = (uint8_t *) bytes;
        for (size_t i = 0; i < count; i++) {
            uint16_t v = (uint16_t) toPcm16(s->work[i]);
            p[2 * i] = (uint8_t) (v & 0xff);
            p[2 * i + 1] = (uint8_t) (v >> 8);
        }
        env->ReleasePrimitiveArrayCritical(buffer, bytes, 0);
        return frames;
    } catch (...) {
        throwFromCpp(env);
        return 0;
    }
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_setSampleRate(JNIEnv *env, jobject, jlong handle,
                                                          jint sampleRate) {
    Stuff *s = (Stuff *) (intptr_t) handle;
    if (s == nullptr) return;
    if (sampleRate <= 0) {
        throwJava(env, "java/lang/IllegalArgumentException", "SoundTouch: sample rate must be > 0");
        return;
    }
    std::lock_guard<std::mutex> guard(s->lock);
    if (sampleRate == s->sampleRate) return;
    try {
        s->st.setSampleRate((unsigned) sampleRate);
        s->sampleRate = sampleRate;
    } catch (...) {
        throwFromCpp(env);
    }
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_setChannels(JNIEnv *env, jobject, jlong handle,
                                                        jint channels) {
    Stuff *s = (Stuff *) (intptr_t) handle;
    if (s == nullptr) return;
    if (!validChannels(channels)) {
        throwJava(env, "java/lang/IllegalArgumentException", "SoundTouch: illegal number of channels");
        return;
    }
    std::lock_guard<std::mutex> guard(s->lock);
    if (channels == s->channels) return;
    try {
        // Samples queued in the old layout would be read in the new one.
        s->st.clear();
        s->st.setChannels((unsigned) channels);
        s->channels = channels;
    } catch (...) {
        throwFromCpp(env);
    }
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_putSamples(JNIEnv *env, jobject, jlong handle,
                                                       jbyteArray buffer, jint numSamples) {
    Stuff *s = (Stuff *) (intptr_t) handle;
    if (s == nullptr) return;
    std::lock_guard<std::mutex> guard(s->lock);
    try {
        int frames = bytesToSamples(env, buffer, numSamples, s->channels, s->work);
        if (frames > 0) s->st.putSamples(s->work.data(), (unsigned) frames);
    } catch (...) {
        throwFromCpp(env);
    }
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_putSamplesShort(JNIEnv *env, jobject, jlong handle,
                                                            jshortArray shorts, jint numSamples) {
    Stuff *s = (Stuff *) (intptr_t) handle;
    if (s == nullptr || shorts == nullptr || numSamples <= 0) return;
    std::lock_guard<std::mutex> guard(s->lock);
    try {
        jsize len = env->GetArrayLength(shorts);
        jint maxFrames = len / s->channels;
        if (numSamples > maxFrames) numSamples = maxFrames;
        if (numSamples <= 0) return;
        size_t count = (size_t) numSamples * s->channels;
        s->work.resize(count);
        jshort *p = (jshort *) env->GetPrimitiveArrayCritical(shorts, nullptr);
        if (p == nullptr) return;
        for (size_t i = 0; i < count; i++) {
            s->work[i] = fromPcm16(p[i]);
        }
        env->ReleasePrimitiveArrayCritical(shorts, p, JNI_ABORT);
        s->st.putSamples(s->work.data(), (unsigned) numSamples);
    } catch (...) {
        throwFromCpp(env);
    }
}

JNIEXPORT jstring JNICALL
Java_de_telnedor_soundtouch_SoundTouchStuff_getVersionString(JNIEnv *env, jobject) {
    return env->NewStringUTF(SoundTouch::getVersionString());
}

// ---- SoundTouchBpm ----

// Returns 0 for a rate or channel count the detector cannot use; the Java side then does nothing
// and getBpm gives 0.
JNIEXPORT jlong JNICALL
Java_de_telnedor_soundtouch_SoundTouchBpm_newBpmInstance(JNIEnv *env, jclass, jint sampleRate,
                                                         jint numChannels) {
    if (sampleRate <= 0 || !validChannels(numChannels)) return 0;
    try {
        // BPMDetect takes (channels, sampleRate).
        return (jlong) (intptr_t) new Bpm(numChannels, sampleRate);
    } catch (...) {
        throwFromCpp(env);
        return 0;
    }
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchBpm_deleteBpmInstance(JNIEnv *, jobject, jlong handle) {
    delete (Bpm *) (intptr_t) handle;
}

JNIEXPORT void JNICALL
Java_de_telnedor_soundtouch_SoundTouchBpm_sendAudioData(JNIEnv *env, jobject, jlong handle,
                                                        jbyteArray buffer, jint numSamples) {
    Bpm *b = (Bpm *) (intptr_t) handle;
    if (b == nullptr) return;
    try {
        int frames = bytesToSamples(env, buffer, numSamples, b->channels, b->work);
        if (frames > 0) b->detect.inputSamples(b->work.data(), frames);
    } catch (...) {
        throwFromCpp(env);
    }
}

JNIEXPORT jfloat JNICALL
Java_de_telnedor_soundtouch_SoundTouchBpm_getBpm(JNIEnv *env, jobject, jlong handle) {
    Bpm *b = (Bpm *) (intptr_t) handle;
    if (b == nullptr) return 0;
    try {
        float bpm = b->detect.getBpm();
        return std::isfinite(bpm) && bpm > 0 ? bpm : 0;
    } catch (...) {
        throwFromCpp(env);
        return 0;
    }
}

}  // extern "C"
