/*
 * Lets the user edit a tag's description and cover image, starting from a TagResponse passed in
 * the launching intent. onCreate reads the tag, ends the activity if the tag or its name is
 * missing, and binds two clickable views: one opens a two-item dialog to take or pick a photo, the
 * other opens a text editor. Both photo sources go through cropImage into a square PNG at
 * coverFile. onActivityResult then moves the crop to a timestamped file and uploads it in a
 * ProgressTask. coverFile is shared by the capture, crop and upload steps, so each step reads the
 * path the step before it wrote.
 */
package com.velbeno.gifshow.tag.activity;

import android.app.Activity;
import android.camera.ImageCropActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.FloatEditorActivity;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.events.TagUpdateEvent;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.QGridAlertDialogBuilder;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.QGridAlertDialogBuilder.GridItemAdapter;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

import de.greenrobot.event.EventBus;

import java.io.File;

public class TagEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult, so the three
     * values must stay distinct.
     */
    private static final int CAPTURE_COVER = 256;
    private static final int CHOOSE_COVER = 257;
    private static final int CROP_COVER = 258;

    /**
     * Read in onCreate, which finishes the activity unless tag and tagName are present, so later
     * code dereferences tagItem.tag.tagName without checks.
     */
    TagResponse tagItem;
    TextView descriptionView;
    KwaiImageView coverView;
    /**
     * Starts as cover.png in App.filesDir; after a successful crop it points to the timestamped
     * copy, so a later capture deletes and rewrites that copy's path.
     */
    File coverFile;

    /**
     * Set on the background thread before the request and read in onPostExecute to update the view
     * and tagItem.
     */
    String pendingDescription;

    public static void start(Context context, TagResponse tagItem) {
        Intent intent = new Intent(context, TagEditActivity.class);
        // A non-Activity context has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tag", tagItem);
        context.startActivity(intent);
    }

    @Override
    public String getUrl() {
        // Used as the page identifier in the StatLogger.logAction calls below.
        return "ks://topic_edit";
    }

    @Override
    @Instrumented
    public void onClick(View click) {
        VdsAgent.onClick(this, click);
        Intent intent;
        switch (click.getId()) {
            case R.id.a5s:
                // Each row holds a string, a color and a drawable id, and the row order sets the
                // positions handled below: 0 captures a photo, 1 opens the media selector.
                GridItemAdapter adapter = new GridItemAdapter(this);
                QGridAlertDialogBuilder builder = new QGridAlertDialogBuilder(this);
                adapter.add(new Integer[] { R.string.ht, R.color.gi, R.drawable.r8 });
                adapter.add(new Integer[] { R.string.hu, R.color.gi, R.drawable.r7 });
                builder.numColumns = 2;
                builder.adapter = adapter;
                builder.onItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public final void onItemClick(AdapterView<?> parent, View itemView,
                    int position, long id) {
                        VdsAgent.onItemClick(this, parent, itemView, position, id);
                        switch (position) {
                            case 0:
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // Removing the old file means the exists() check under
                                // CAPTURE_COVER cannot pass on a leftover image.
                                coverFile.delete();
                                intent.putExtra("output", Uri.fromFile(coverFile));
                                startActivityForResult(intent, CAPTURE_COVER);
                                break;
                            case 1:
                                Intent intent2 = new Intent(TagEditActivity.this, MediaSelectorActivity.class);
                                // The Uri chosen in MediaSelectorActivity comes back through
                                // data.getData() under CHOOSE_COVER.
                                intent2.putExtra("MODE", 1);
                                intent2.putExtra("TITLE", TagEditActivity.this.getResources().getString(R.string.a0d));
                                startActivityForResult(intent2, CHOOSE_COVER);
                                break;
                        }
                    }
                };
                builder.create();
                break;
            case R.id.a5t:
                intent = new Intent(this, FloatEditorActivity.class);
                intent.putExtra("ENABLE_EMPTY", true);
                intent.putExtra("ENABLE_AT_FRIENDS", false);
                intent.putExtra("ENABLE_EMOTION", true);
                intent.putExtra("CANCEL_WHEN_KB_HIDEN", true);
                intent.putExtra("FINISH_BTN_TEXT", getString(R.string.h5));
                // The editor is prefilled from the displayed text, not from tagItem, so it shows
                // the last description that was saved successfully.
                intent.putExtra("TEXT", descriptionView.getText().toString());
                intent.putExtra("HINT_TEXT", getString(R.string.ty));
                // Only RESULT_OK with a RESULT_TEXT extra starts the update; a cancel or a missing
                // extra changes nothing.
                startActivityForCallback(intent, 23, new ActivityResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null && data.hasExtra("RESULT_TEXT")) {
                                new ProgressTask(TagEditActivity.this) {
                                    @Override
                                    protected final Object doInBackground(Object[] objArr) {
                                        return updateDescription((String[])objArr);
                                    }

                                    @Override
                                    public final void onPostExecute(Object req) {
                                        Boolean ret = (Boolean) req;
                                        super.onPostExecute(ret);

                                        // The view and tagItem change only when the request
                                        // succeeded, including when the text is empty.
                                        if (ret) {
                                            TagEditActivity.this.descriptionView.setText(TagEditActivity.this.pendingDescription);
                                            if (TagEditActivity.this.tagItem != null && TagEditActivity.this.tagItem.tag != null) {
                                                TagEditActivity.this.tagItem.tag.description = TagEditActivity.this.pendingDescription;
                                            }

                                            EventBus.getDefault().post(new TagUpdateEvent(TagEditActivity.this.tagItem));
                                        }
                                    }

                                    private Boolean updateDescription(String... params) {
                                        boolean ret;
                                        try {
                                            // A null text leaves pendingDescription unchanged, so
                                            // the previously sent value (null on first use) is
                                            // sent again.
                                            if (params[0] != null) {
                                                TagEditActivity.this.pendingDescription = params[0];
                                            }

                                            // Any result other than -1 counts as success, and a
                                            // missing result key gives the -1 default. For
                                            // example, {"result":0} gives true and {} gives false.
                                            int result = ApiManager.getInstance().newRequest("n/tag/edit/desc")
                                                .addParams(new String[] { "tag", "desc" }, new String[] { TagEditActivity.this.tagItem.tag.tagName, TagEditActivity.this.pendingDescription })
                                                .fetchJson()
                                                .optInt("result", -1);
                                            // Runs only when fetchJson returns, so thrown failures
                                            // are not logged as actions, but a -1 result still is.
                                            StatLogger.logAction(TagEditActivity.this.getUrl(), "update_topic_introduce");
                                            ret = result != -1;
                                        } catch (Throwable e) {
                                            ret = false;
                                            StatLogger.logException("updateusertext", e);
                                            ErrorHandler.handleError(TagEditActivity.this, e);
                                        }

                                        return ret;
                                    }
                                }
                                .setMessage(R.string.ql)
                                .execute(new String[] { data.getStringExtra("RESULT_TEXT") });
                            }
                        }
                    }
                });
                // Passing zero for both animations turns off the transition into the editor.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityThemeUtil.applyTheme(this);
        setContentView(R.layout.i5);

        tagItem = getIntent().getParcelableExtra("tag");
        // Both server requests send tagName, so a missing tag or an empty name ends the activity
        // before any view is bound.
        if (tagItem == null || tagItem.tag == null || TextUtils.isEmpty(tagItem.tag.tagName)) {
            finish();
            return;
        }

        descriptionView = (TextView) this.findViewById(R.id.yt);
        coverView = (KwaiImageView) this.findViewById(R.id.wk);
        // Description and cover come from the passed tag; the cover loads from its CDN URLs until
        // a local upload replaces it.
        descriptionView.setText(tagItem.tag.description);

        findViewById(R.id.a5s).setOnClickListener(this);
        findViewById(R.id.a5t).setOnClickListener(this);

        KwaiActionBar bar = (KwaiActionBar) this.findViewById(R.id.bm);
        bar.setBarResources(R.drawable.pz, -1, R.string.tx);

        coverView.setCdnUrls(tagItem.tag.coverUrls);

        // Capture and crop output reuse this fixed path until a crop result is moved to a
        // timestamped name.
        coverFile = new File(App.filesDir, "cover.png");
    }

    @Override
    protected final String[] getEnterArguments() {
        // Depends on tagItem.tag being non-null, which the early return in onCreate enforces.
        return new String[] { "tag", this.tagItem.tag.tagName };
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAPTURE_COVER) {
            // Checking that the file exists confirms the camera actually wrote to the output Uri
            // before cropping it.
            if (resultCode == RESULT_OK && coverFile != null && coverFile.exists()) {
                cropImage(Uri.fromFile(coverFile));
            }
        } else if (requestCode == CHOOSE_COVER) {
            if (resultCode == RESULT_OK && data != null) {
                // A picked image is read from its returned Uri, while the crop still writes to
                // coverFile.
                cropImage(data.getData());
            }
        } else if (requestCode == CROP_COVER) {
            if (resultCode == RESULT_OK && coverFile != null && coverFile.exists()) {
                // Move the crop result to a unique name before uploading it
                File cropped = new File(App.filesDir, "cover-" + System.currentTimeMillis() + ".png");
                cropped.delete();
                MediaFileUtils.moveFile(coverFile, cropped);
                // From here on the upload and the preview both use the moved file, not cover.png.
                coverFile = cropped;

                new ProgressTask(this) {
                    @Override
                    protected final Object doInBackground(Object[] objArr) {
                        return uploadCover();
                    }

                    @Override
                    public final void onPostExecute(Object req) {
                        Boolean ret = (Boolean) req;
                        super.onPostExecute(ret);

                        // On success the preview is set from the local file rather than reloaded
                        // from the server.
                        if (ret) {
                            coverView.setImageURI(Uri.fromFile(coverFile));
                        }
                    }

                    private Boolean uploadCover() {
                        boolean ret;
                        try {
                            // Sends the tag name plus the cropped PNG as the cover part; as with
                            // the description, any result other than -1 counts as success.
                            int result = ApiManager.getInstance().newRequest("n/tag/edit/cover")
                                .addParams(new String[] { "tag" }, new String[] { tagItem.tag.tagName })
                                .addFile("cover", coverFile, null)
                                .fetchJson()
                                .optInt("result", -1);
                            StatLogger.logAction(getUrl(), "upload_cover");
                            ret = result != -1;
                        } catch (Throwable e) {
                            ret = false;
                            // Server exceptions skip exception logging but are still passed to
                            // ErrorHandler like every other failure.
                            if (!(e instanceof HttpUtil.ServerException)) {
                                StatLogger.logException("upload_cover", e);
                            }
                            ErrorHandler.handleError(TagEditActivity.this, e);
                        }

                        return ret;
                    }
                }.setMessage(R.string.qu)
                .execute(new Void[0]);
            }
        }
    }

    /**
     * Asks ImageCropActivity for a 1:1 crop scaled to 100 by 100, with a side margin of 10dp
     * converted to pixels. The result is written as PNG to coverFile, and return-data false keeps
     * the bitmap out of the result intent, so CROP_COVER only has to check the file.
     */
    private void cropImage(Uri imgUri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.setData(imgUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("margin_side", DisplayUtils.dipToPx(10.0f));
        intent.putExtra("output", Uri.fromFile(coverFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CROP_COVER);
    }
}
