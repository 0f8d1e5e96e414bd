/*
 * Holds a native audio processor created in the constructor and addressed through nativePtr.
 * Conversion, processing, voice-effect, voice-changer and denoise calls all take that pointer, and
 * deleteNativeAudioProcessor releases it. The Java-side fields record source and destination
 * formats and options but do not reach native code on their own; a caller must pass them to the
 * matching native setters.
 */
package com.kwai.ksaudioprocesslib;

public class AudioProcessor {
    public int srcSampleRate;
    public int srcChannelCount;
    public SampleFormat srcSampleFormat;

    public int dstSampleRate;
    public int dstChannelCount;
    public SampleFormat dstSampleFormat;

    /**
     * Native handle; it starts at 0 and is assigned once in the constructor under lock.
     */
    public volatile long nativePtr = 0;
    /**
     * Monitor that guards the creation of nativePtr.
     */
    public final Object lock = new Object();

    public boolean denoiseEnabled;
    public VoiceEffectOption voiceEffectOption = VoiceEffectOption.mode0;
    public VoiceChangerOption voiceChangerOption = VoiceChangerOption.VcoNone;

    public AudioProcessor() {
        synchronized (lock) {
            nativePtr = newNativeAudioProcessor();
        }
    }

    private native long newNativeAudioProcessor();

    /**
     * Takes the format as an int, so callers must convert SampleFormat themselves; setting
     * srcSampleFormat alone does nothing natively.
     */
    public native void setSrcAudioInfoNative(long nativePtr,
                                             int srcSampleRate,
                                             int srcChannelCount,
                                             int srcSampleFormat);

    public native void setDstAudioInfoNative(long nativePtr,
                                             int dstSampleRate,
                                             int dstChannelCount,
                                             int dstSampleFormat);

    /**
     * Passes a chunk of source audio and returns processed bytes; eof marks the final chunk.
     */
    public native byte[] processNative(long nativePtr, byte[] srcData, boolean eof);

    private native byte[] flushBufferNative(long nativePtr);

    private native void clearBufferNative(long nativePtr);

    /**
     * Takes the pointer explicitly and does not reset nativePtr, so a caller must not use the old
     * value afterwards.
     */
    public native void deleteNativeAudioProcessor(long nativePtr);

    public native void setVoiceEffectOptionNative(long nativePtr, int mode);

    public native void setVoiceChangerOptionNative(long nativePtr, int mode);

    private native void setDenoiseLevelNative(long nativePtr, int level);

    public native void setDenoiseEnableNative(long nativePtr, boolean enable);

    public enum VoiceChangerOption {
        VcoNone,
        VcoEcho,
        VcoThriller,
        VcoRobot,
        VcoLorie,
        VcoUncle,
        VcoDieFat,
        VcoBadBoy,
        VcoXiaoHuangRen,
        VcoHeavyMetal,
        VcoDenon,
        VcoHeavyMechinery,
        VcoPowerCurrent,
        VcoCute,
    }

    public enum VoiceEffectOption
    {
        mode0,
        Chorus,
        Classic,
        Pop,
        Heavy,
        Reverb,
        KTV,
        BathRoom,
        Record,
        Studio,
        Stage,
        Concert,
        Light,
        SuperStar,
        Amazing,
        Amazing2,
        OldTimeRadio,
        UserDefine,
    }

    public enum SampleFormat {
        /**
         * Packed formats come first, followed by their planar counterparts in the same order.
         */
        SAMPLE_FMT_U8,         ///< unsigned 8 bits
        SAMPLE_FMT_S16,         ///< signed 16 bits
        SAMPLE_FMT_S32,         ///< signed 32 bits
        SAMPLE_FMT_FLT,         ///< float
        SAMPLE_FMT_DBL,         ///< double

        SAMPLE_FMT_U8P,        ///< unsigned 8 bits, planar
        SAMPLE_FMT_S16P,        ///< signed 16 bits, planar
        SAMPLE_FMT_S32P,        ///< signed 32 bits, planar
        SAMPLE_FMT_FLTP,        ///< float, planar
        SAMPLE_FMT_DBLP,        ///< double, planar

        /**
         * Counts the formats and is not itself a usable format.
         */
        SAMPLE_FMT_NB     ///< Number of sample formats
    }
}
