/*
 * Takes the picture from the EXTRA_STREAM extra, decodes it scaled to about screen width, and
 * builds the screen in code: the picture fitted on black, with a Next button at the bottom end.
 * The start helpers pass a File, but a Uri or a path string is also accepted. Next branches on the
 * TakePictureType extra, which defaults to SHARE. SHARE opens ShareActivity for a result, which
 * onActivityResult passes on; every other type returns the file Uri at once. Back deletes the file
 * only when AutoDelete was set.
 */
package com.velbeno.gifshow.activity.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.record.model.CaptureProject;

import java.io.File;

/**
 * Shows a picture just taken or picked before it goes on. For sharing, Next opens the share
 * screen with it and a finished share closes this screen with RESULT_OK; for the other uses of a
 * picture (authentication, shooting or sending an image) Next hands the file back as the result's
 * data. With AutoDelete the picture file is deleted when the user backs out.
 */
public class PhotoPreviewActivity extends GifshowActivity {
    /**
     * Request code of the share screen, checked in onActivityResult.
     */
    private static final int REQUEST_SHARE = 1;
    private File pictureFile;
    private boolean autoDelete;
    private CaptureProject.TakePictureType type;

    /**
     * AutoDelete is not set here, so backing out keeps the file; onNext forwards the tag to
     * ShareActivity.
     */
    public static void start(GifshowActivity activity, String path, String tag, CaptureProject.TakePictureType type) {
        activity.startActivity(intent(activity, path, type).putExtra("tag", tag));
    }

    /**
     * With autoDelete true, the file is deleted when the user backs out; no tag is set, so the
     * share screen gets a null tag.
     */
    public static void start(GifshowActivity activity, String path, int cameraId, boolean autoDelete,
            CaptureProject.TakePictureType type) {
        activity.startActivity(intent(activity, path, type).putExtra("Camera_id", cameraId)
                .putExtra("AutoDelete", autoDelete));
    }

    /**
     * The path is stored as a File, which onCreate reads back directly.
     */
    private static Intent intent(GifshowActivity activity, String path, CaptureProject.TakePictureType type) {
        return new Intent(activity, PhotoPreviewActivity.class).putExtra(Intent.EXTRA_STREAM, new File(path))
                .putExtra("TakePictureType", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras there is no picture; the value is read untyped so that a File, a Uri or a
        // String can all be accepted.
        Object stream = getIntent().getExtras() != null ? getIntent().getExtras().get(Intent.EXTRA_STREAM) : null;
        pictureFile = stream instanceof File ? (File) stream : null;
        // A Uri's path is used as the file path; a value of any other type leaves pictureFile
        // null.
        if (stream instanceof Uri) {
            pictureFile = new File(((Uri) stream).getPath());
        } else if (stream instanceof String) {
            pictureFile = new File((String) stream);
        }
        autoDelete = getIntent().getBooleanExtra("AutoDelete", false);
        Object pictureType = getIntent().getSerializableExtra("TakePictureType");
        // A missing or unknown type falls back to SHARE.
        type = pictureType instanceof CaptureProject.TakePictureType
                ? (CaptureProject.TakePictureType) pictureType : CaptureProject.TakePictureType.SHARE;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView picture = new ImageView(this);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = pictureFile != null ? decode(pictureFile) : null;
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        }
        root.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button next = new Button(this);
        next.setText("Next");
        // Disabled when there is no picture or it cannot be decoded, so onNext only runs with a
        // picture file that decoded.
        next.setEnabled(bitmap != null);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        root.addView(next, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);
    }

    /** The picture at about screen size, or null when it cannot be read. */
    private Bitmap decode(File file) {
        // The first pass reads only the size, without decoding pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // The target is the screen width, at least 1.
        int target = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would still leave the longest side at or
        // above the target. With a longest side of 4000 on a 1080 screen: 4000/2 = 2000 >= 1080
        // gives 2, then 4000/4 = 1000 < 1080 stops, so the picture decodes at 2000px.
        while (longest / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    void onNext() {
        // SHARE goes through the share screen, and this screen closes only when the share reports
        // success.
        if (type == CaptureProject.TakePictureType.SHARE) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("from_page", "photo_preview");
            intent.setData(Uri.parse("ks://share/old"));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pictureFile));
            intent.putExtra("tag", getIntent().getStringExtra("tag"));
            startActivityForResult(intent, REQUEST_SHARE);
        } else {
            // Other types hand the file Uri straight back and keep the file.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(pictureFile)));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled share keeps this screen open so the user can try again or back out; a
        // finished share passes its data up.
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only backing out deletes the file; both Next paths keep it for whoever receives it.
        if (autoDelete && pictureFile != null) {
            pictureFile.delete();
        }
        super.onBackPressed();
    }
}
