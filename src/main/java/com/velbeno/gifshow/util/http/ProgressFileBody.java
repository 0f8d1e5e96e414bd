/*
 * Streams one byte range of a file as a multipart part, fixing the range once in the constructor
 * and copying it in 4096-byte chunks on write. After each chunk the optional listener gets bytes
 * written so far and the range total, and a true answer aborts with UploadCancelledException. Any
 * failure, checked or not, is rethrown unchanged.
 */
package com.velbeno.gifshow.util.http;

import com.velbeno.gifshow.util.CancelCheck;
import com.velbeno.networking.request.multipart.UploadCancelledException;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.entity.mime.content.FileBody;

/** File body that uploads only a slice of the file and reports progress. */
public final class ProgressFileBody extends FileBody {
    private int length;
    private int offset;
    private CancelCheck progressListener;

    public ProgressFileBody(CancelCheck progress, File file, String mediaType, String transferType, int readStart, int readLength) {
        super(file, mediaType, transferType);
        this.progressListener = progress;
        this.offset = readStart;
        int fileSize = (int) file.length();
        // An offset outside the file falls back to the start, e.g. readStart 1200 on a 1000-byte
        // file gives offset 0.
        if (this.offset < 0 || this.offset >= fileSize) {
            this.offset = 0;
        }
        this.length = readLength;
        // A non-positive or overlong length runs to end of file, e.g. offset 300 with readLength
        // 900 on 1000 bytes gives length 700.
        if (this.length <= 0 || this.length > fileSize - this.offset) {
            this.length = fileSize - this.offset;
        }
    }

    @Override
    public final long getContentLength() {
        // Reports the slice length rather than the file size, so the declared part length matches
        // what writeTo sends.
        return this.length;
    }

    @Override
    public final void writeTo(OutputStream out) {
        try {
            int written = 0;
            if (out != null) {
                FileInputStream fis = new FileInputStream(getFile());
                fis.skip(this.offset);
                try {
                    byte[] tmp = new byte[4096];
                    int totalSize = this.length;
                    while (true) {
                        // Never requests more than the bytes left in the slice, so copying stops
                        // at offset plus length even mid-file.
                        int read = fis.read(tmp, 0, Math.min(4096, this.length - written));
                        if (read <= 0) {
                            break;
                        }
                        out.write(tmp, 0, read);
                        written += read;
                        if (this.progressListener != null && this.progressListener.matches(written, totalSize)) {
                            throw new UploadCancelledException();
                        }
                    }
                    out.flush();
                } finally {
                    IOUtils.closeQuietly(fis);
                }
            } else {
                throw new IllegalArgumentException("Output stream may not be null");
            }
        } catch (Throwable th) {
            // Passes IOException and the cancellation through without wrapping, though the
            // signature declares no checked exceptions.
            throw sneakyThrow(th);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
