/*
 * Runs an Android MediaCodec video decoder for AVC or HEVC: setup creates, configures and starts
 * the codec, sendPacket copies each compressed packet into an input buffer, and receiveFrame polls
 * for decoded output without blocking. The destination chosen at setup decides what happens next.
 * Frames are either rendered into an OutputSurface, where awaitNewImage waits for and draws them,
 * or held as an Image that the caller reads with retrieveImageObject and returns with
 * releaseLastOutputBuffer. Results are reported as integer status codes, and release tears down
 * the codec and the surface.
 */
package com.kwai.video.editorsdk2.mediacodec;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(18)
public class MediaCodecH264DecodeWrapper {
    private static final boolean USE_API21_IMAGE = false;
    private static final boolean WRITE_OUT_DECODED_FRAME = true;
    private static final String MIME_TYPE_AVC = "video/avc";
    private static final String MIME_TYPE_HEVC = "video/hevc";
    private static final String TAG = "PDecMediaCodec";
    /**
     * These are the only values setup accepts for outputDest; any other value makes setup return
     * -2.
     */
    private static final int OUTPUT_DEST_SURFACE = 0;
    private static final int OUTPUT_DEST_IMAGE = 1;

    private int mWidth;
    private int mHeight;
    private MediaFormat mOutputFormat;
    private int mOutputDestination;
    private MediaCodec mMediaCodecDecoder;
    private OutputSurface mOutputSurface;
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;
    /**
     * Set once a packet carrying the end-of-stream flag has been queued; later EOS packets are
     * dropped until flush clears it.
     */
    private boolean mEosSent;

    // Last image handed out in image output mode, and the codec buffer it belongs to.
    private Image mLastDecodedImage;
    /**
     * Codec output buffer index behind the held Image; set to -1 once that buffer has been
     * returned.
     */
    private int mLastOutputBufferIndex;
    static int mDecodedCount = 0;

    public MediaCodecH264DecodeWrapper() {
    }

    /**
     * Stop and release are guarded separately, so a failing stop still lets the codec be released.
     * The output surface, present only in surface mode, is released after the codec that renders
     * into it.
     */
    public void release() {
        long start = System.currentTimeMillis();
        try {
            if (mMediaCodecDecoder != null) {
                mMediaCodecDecoder.stop();
            }
        } catch (Throwable t) {
            // Failures while stopping the codec are ignored.
        }
        try {
            if (mMediaCodecDecoder != null) {
                mMediaCodecDecoder.release();
            }
        } catch (Throwable t) {
            // Failures while releasing the codec are ignored.
        }

        if (mOutputSurface != null) {
            mOutputSurface.release();
        }
        long total = System.currentTimeMillis() - start;
        new StringBuilder("Released MediaCodecH264DecodeWrapper, cost:").append(total);
    }

    /**
     * Returns 0 on success and -1 if no decoder exists for the chosen MIME type. Any later failure
     * returns -2, including an unknown output destination or a start that fails three times.
     */
    public int setup(int width, int height, int outputDest, boolean hevc, int decoderPoolSize) {
        String mimeType = hevc ? MIME_TYPE_HEVC : MIME_TYPE_AVC;

        return setupInternal(width, height, mimeType, outputDest, decoderPoolSize);
    }

    private int setupInternal(int width, int height, String mimeType, int outputDest, int decoderPoolSize) {
        int status = 0;
        try {
            new StringBuilder("Initializing MediaCodec, width: ").append(width).append(" height: ").append(height)
                    .append(" mimeType: ").append(mimeType).append(" dest: ").append(outputDest);
            try {
                mMediaCodecDecoder = MediaCodec.createDecoderByType(mimeType);
            } catch (IOException e) {
                return -1;
            }
            mEosSent = false;
            mWidth = width;
            mHeight = height;
            mDecodedCount = 0;
            mOutputDestination = outputDest;
            MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
            if (mOutputDestination == OUTPUT_DEST_SURFACE) {
                // The surface must exist before configure, because the codec is bound to it here
                // and renders frames into it.
                mOutputSurface = new OutputSurface(0, decoderPoolSize);

                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                mMediaCodecDecoder.configure(format, mOutputSurface.getSurface(),
                        null, 0 /* flag */);
            } else if (mOutputDestination == OUTPUT_DEST_IMAGE) {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                // With no surface, the codec keeps decoded frames in its own buffers, which are
                // read later as Image objects.
                mMediaCodecDecoder.configure(format, null, null, 0);
            } else {
                throw new Error("Invalid output destination " + mOutputDestination);
            }

            // Try to start MediaCodec, with retry
            int decoderRetryCount = 0;
            // Start is tried at most three times with a back-off of 100 << n ms: 200 ms after the
            // first failure, 400 ms after the second. The third failure is rethrown and becomes
            // status -2.
            while (true) {
                try {
                    mMediaCodecDecoder.start();
                    break;
                } catch (Throwable e) {
                    decoderRetryCount++;
                    if (decoderRetryCount >= 3) {
                        throw e;
                    }
                    new StringBuilder("Retry ").append(decoderRetryCount).append("for exception");
                    Thread.sleep(100 << decoderRetryCount);
                }
            }
            // The buffer arrays are fetched only after start succeeds; sendPacket indexes
            // mInputBuffers with the index the codec hands back.
            mInputBuffers = mMediaCodecDecoder.getInputBuffers();
            mOutputBuffers = mMediaCodecDecoder.getOutputBuffers();
        } catch (Throwable e) {
            status = -2;
        }

        return status;
    }

    /**
     * Drops queued input and pending output and clears mEosSent, so a new end-of-stream packet is
     * accepted afterwards. If flush throws, mEosSent keeps its value.
     */
    public void flush() {
        try {
            mMediaCodecDecoder.flush();
            mEosSent = false;
        } catch (Exception e) {
            // Flush failures are ignored.
        }
    }

    // Return 0: Success
    // Other: Timeout or error
    public int sendPacket(ByteBuffer data, long ptsUs, int flag) {
        // Ignore further EOS packets once an EOS packet has been sent to the decoder
        if (mEosSent && (flag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            new StringBuilder("Ignored sentPacket because EOS has been sent size:")
                    .append(data == null ? 0 : data.capacity()).append(" flag:").append(flag).append(" ptsUs:")
                    .append(ptsUs);
            // Returns success, so the caller treats the duplicate EOS as delivered.
            return 0;
        }

        ByteBuffer cloneBuffer = null;
        // Copy the input data before feeding it to the decoder
        if (data != null) {
            // The buffer is copied from position 0 whatever its current position, and the copy's
            // capacity becomes the queued size. Null data queues an empty packet, which lets an
            // EOS flag be sent on its own.
            cloneBuffer = ByteBuffer.allocate(data.capacity());
            ((Buffer) data).position(0);
            cloneBuffer.put(data);
            ((Buffer) cloneBuffer).position(0);
        }

        new StringBuilder("Sent pkt with size:").append(cloneBuffer == null ? 0 : cloneBuffer.capacity())
                .append(" flag:").append(flag).append(" ptsUs:").append(ptsUs);

        int inputBufferIndex;
        try {
            // The timeout is in microseconds, so 100 * 1000 waits at most 100 ms. A negative index
            // means no free buffer and falls through to return -1.
            inputBufferIndex = mMediaCodecDecoder.dequeueInputBuffer(100 * 1000); // Wait for 100 ms
        } catch (Throwable e) {
            return -1;
        }
        if (inputBufferIndex >= 0) {
            if (cloneBuffer != null) {
                ((Buffer) mInputBuffers[inputBufferIndex]).clear();
                mInputBuffers[inputBufferIndex].put(cloneBuffer);
            }
            try {
                mMediaCodecDecoder.queueInputBuffer(inputBufferIndex, 0, (cloneBuffer == null) ? 0 : cloneBuffer.capacity(), ptsUs, flag);
            } catch (Throwable e) {
                return -1;
            }
            // EOS is recorded only after the buffer has been queued, so a failed queue call can be
            // retried with the same flag.
            if ((flag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                mEosSent = true;
            }
            return 0;
        }

        // No input buffer found in expected time
        return -1;
    }

    // Return 0: Success
    // MediaCodec.BUFFER_FLAG_END_OF_STREAM: End of stream reached
    // Negative MediaCodec.INFO_* code: No buffer was given by the decoder
    // -10001: Exception received from MediaCodec
    public int receiveFrame(ByteBuffer pixelBuf, MediaCodec.BufferInfo bufferInfo) {
        int decoderStatus;

        try {
            // A zero timeout makes this a poll. Negative info codes such as INFO_TRY_AGAIN_LATER
            // are returned as they are; for the buffers-changed and format-changed codes, the
            // cached array or format is refreshed first.
            decoderStatus = mMediaCodecDecoder.dequeueOutputBuffer(bufferInfo, 0);
            if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mOutputBuffers = mMediaCodecDecoder.getOutputBuffers();
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mOutputFormat = mMediaCodecDecoder.getOutputFormat();
                new StringBuilder("decoder output format changed: ").append(mOutputFormat);
            } else if (decoderStatus >= 0) {
                new StringBuilder("MediaCodec given buffer ").append(decoderStatus).append(" (size=")
                        .append(bufferInfo.size).append(")");

                // EOS buffers and empty buffers go straight back to the codec without rendering,
                // so only frames with data reach the output.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mMediaCodecDecoder.releaseOutputBuffer(decoderStatus, false);
                    decoderStatus = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                } else if (bufferInfo.size == 0) {
                    mMediaCodecDecoder.releaseOutputBuffer(decoderStatus, false);
                    decoderStatus = 0;
                } else {
                    if (mOutputDestination == OUTPUT_DEST_SURFACE) {
                        // Passing render as true sends the frame to the OutputSurface, where
                        // awaitNewImage picks it up.
                        mMediaCodecDecoder.releaseOutputBuffer(decoderStatus, true);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mOutputDestination == OUTPUT_DEST_IMAGE) {
                        // In image mode the buffer is kept, and the caller owns it until
                        // releaseLastOutputBuffer; a later image frame overwrites the stored index
                        // and image.
                        mLastDecodedImage = mMediaCodecDecoder.getOutputImage(decoderStatus);
                        mLastOutputBufferIndex = decoderStatus;
                        mDecodedCount++;
                    } else {
                        throw new Error("NotSupported");
                    }
                    decoderStatus = 0;
                }
            }
        } catch (Exception e) {
            // Exceptions from the codec are reported as -10001. The Error thrown for an
            // unsupported mode is not an Exception, so it propagates to the caller.
            decoderStatus = -10001;
        }
        return decoderStatus;
    }

    // Return 0 when we wait for a frame in specified time
    // Return MediaCodec.INFO_TRY_AGAIN_LATER if we can't get it in specified time
    public int awaitNewImage(int timeoutMs) {
        int ret = -1;

        // Only surface mode waits; image mode, or a timeout, returns -1. On success the latched
        // frame is drawn through the GL helper.
        if (mOutputDestination == OUTPUT_DEST_SURFACE && mOutputSurface.awaitFrame(timeoutMs)) {
            mOutputSurface.updateTexImage();
            ret = 0;
        }

        return ret;
    }

    public Image retrieveImageObject() {
        // The returned Image belongs to the held codec buffer and should not be used after
        // releaseLastOutputBuffer returns that buffer.
        if (mOutputDestination == OUTPUT_DEST_IMAGE && mLastDecodedImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new StringBuilder("Retrieved Image object, width:").append(mLastDecodedImage.getWidth())
                    .append(" height:").append(mLastDecodedImage.getHeight());
            return mLastDecodedImage;
        } else {
            return null;
        }
    }

    public void releaseLastOutputBuffer() {
        if (mOutputDestination == OUTPUT_DEST_IMAGE && mLastDecodedImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the image afterwards makes a second call do nothing until receiveFrame
            // holds another buffer.
            mMediaCodecDecoder.releaseOutputBuffer(mLastOutputBufferIndex, /* render */ false);
            mLastOutputBufferIndex = -1;
            mLastDecodedImage = null;
        }
    }

    public int getOutputColorFormat() {
        int colorFormat;
        // Until the decoder reports an output format, NV12 (3) is assumed. Planar YUV maps to I420
        // (0), the semi-planar formats and the numeric code listed with them map to NV12, and any
        // other format throws.
        if (mOutputFormat != null) {
            switch (mOutputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT)) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                    colorFormat = ColorFormats.ColorFormat.COLOR_FormatI420.getValue();
                    break;
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                case 2141391876:
                    colorFormat = ColorFormats.ColorFormat.COLOR_FormatNV12.getValue();
                    break;
                default:
                    throw new Error("NotSupported");
            }
        } else {
            colorFormat = ColorFormats.ColorFormat.COLOR_FormatNV12.getValue();
        }
        return colorFormat;
    }
}
