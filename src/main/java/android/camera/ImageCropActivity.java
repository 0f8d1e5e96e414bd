// The app's image-crop screen (its callers: the avatar menu, the profile background, the tag cover, sign-up),
// started with the crop intent's extras: the image (data) is cut to the centre region of aspectX:aspectY,
// scaled to outputX x outputY where given, and written to output in outputFormat; the result is RESULT_OK
// with output as data, or RESULT_CANCELED when the image can't be read or written. It crops at once, with
// no frame for the user to move.
package android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropActivity extends Activity {
    // the longest side an image is decoded at, so a photo does not take the memory of its full size
    private static final int MAX_DECODE_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("output");
        boolean done = false;
        try {
            Bitmap source = decode(intent.getData());
            if (source != null && output != null) {
                Bitmap cropped = crop(source, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
                        intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0));
                String format = intent.getStringExtra("outputFormat");
                OutputStream out = getContentResolver().openOutputStream(output);
                if (out != null) {
                    try {
                        done = cropped.compress(format != null ? Bitmap.CompressFormat.valueOf(format)
                                : Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {

            done = false;
        }
        if (done) {
            setResult(RESULT_OK, new Intent().setData(output));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The centre of source in the ratio aspectX:aspectY (all of it without one), scaled to outputX x outputY. */
    static Bitmap crop(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                Math.max(width, 1), Math.max(height, 1));
        if (outputX > 0 && outputY > 0) {
            return Bitmap.createScaledBitmap(region, outputX, outputY, true);
        }
        return region;
    }
}
