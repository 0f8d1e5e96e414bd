// Stand-in for org.apache.internal.http.entity.mime.a.b, a repackaged copy (on no registry) of
// httpmime's ByteArrayBody: a multipart body of bytes under a file name; a(out) is writeTo. It is the
// served httpmime ByteArrayBody, so an entity builder writes it through a(out), which subclasses take over.
package org.apache.internal.http.entity.mime.a;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class b extends ByteArrayBody {
    public b(byte[] data, String fileName) {
        super(data, fileName);
    }

    public void a(OutputStream out) {
        try {
            super.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try {
            a(out);
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }
}
