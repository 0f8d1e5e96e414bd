// Stand-in for org.apache.internal.http.entity.mime.a.e, a repackaged copy (on no registry) of
// httpmime's FileBody: a multipart body of a file (field a) with its mime type and transfer encoding;
// a() is getContentLength and a(out) writeTo. It is the served httpmime FileBody, so an entity builder
// reaches a() and a(out), which subclasses take over.
package org.apache.internal.http.entity.mime.a;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;

public class e extends FileBody {
    protected final File a;
    private final String transferEncoding;

    public e(File file, String mimeType, String transferEncoding, byte unused) {
        super(file, ContentType.create(mimeType), file.getName());
        this.a = file;
        this.transferEncoding = transferEncoding;
    }

    public long a() {
        return super.getContentLength();
    }

    public void a(OutputStream out) {
        try {
            super.writeTo(out);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public long getContentLength() {
        return a();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        a(out);
    }

    @Override
    public String getTransferEncoding() {
        return transferEncoding != null ? transferEncoding : super.getTransferEncoding();
    }

    /** Throws an IOException of writeTo on through a(out), which declares none. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
