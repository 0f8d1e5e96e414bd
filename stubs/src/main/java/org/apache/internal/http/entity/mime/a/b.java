// Stand-in for org.apache.internal.http.entity.mime.a.b, a repackaged copy (on no registry) of
// httpmime's ByteArrayBody: a multipart body of bytes under a file name; a(out) is writeTo. It is the
// served httpmime ByteArrayBody, so an entity builder writes it through a(out), which subclasses take over.
package org.apache.internal.http.entity.mime.a;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class b extends ByteArrayBody {
    public b(byte[] data, String fileName) {
        super(data, fileName);
    }

    public void a(OutputStream out) {
        try {
            super.writeTo(out);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        a(out);
    }

    /** Throws an IOException of writeTo on through a(out), which declares none. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
