/*
 * Pages through saved projects (videos, picture sets and images) that arrive as JSON in the
 * "PHOTOS" extra, starting at "INDEX". onCreate parses and checks the list. A ProjectPagerAdapter
 * then builds one ShareProjectFragment per page and keeps only the visible page playing. The
 * action bar's right button sends the current project to an edit or beautify screen, and the share
 * button opens ShareActivity. The menu key and options button open a dialog for system share,
 * splitting a video into JPEG frames, or deleting. A confirmed deletion and a successful edit set
 * RESULT_OK.
 */
package com.velbeno.gifshow.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.ShareReporter;
import com.velbeno.gifshow.account.share.SystemShare;
import com.velbeno.gifshow.activity.preview.PhotoPreviewActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.fragment.ShareProjectFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.gifshow.model.LocalImageProject;
import com.velbeno.gifshow.model.LocalPicturesProject;
import com.velbeno.gifshow.model.LocalVideoProject;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.ShareJsonHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.ToolbarUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.io.IoUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import android.view.WindowManager;
import android.app.Activity;

public class ReviewActivity extends GifshowActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Assigned in onCreate only after the project list passes its checks; the click and page
     * handlers read both without null checks.
     */
    ProjectPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Shows the current project's date and time.
     */
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_KEEP_SCREEN_ON keeps the screen on while reviewing. It is set before
        // super.onCreate.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review);

        KwaiActionBar bar = ((KwaiActionBar) findViewById(R.id.title_root));
        bar.setBarResources(2131297312, R.drawable.review_nav_right, 2131166539);
        // Reads the current page at click time. Videos and picture sets open PreviewActivity for
        // request 257, and any other project opens PhotoPreviewActivity. Each branch logs its own
        // event name.
        bar.rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = ReviewActivity.this.viewPager.getCurrentItem();
                ShareProject project = ReviewActivity.this.pagerAdapter.getProject(index);
                if (project != null) {
                    if (project instanceof LocalVideoProject) {
                        VideoContext videoContext = new VideoContext();
                        getApplicationContext();
                        videoContext.setPaths(new String[]{project.getPath()});

                        Intent intent = new Intent(ReviewActivity.this, PreviewActivity.class);
                        intent.putExtra("SOURCE", "edit");
                        // The video context is passed as its string form, next to the raw path
                        // under "VIDEO".
                        intent.putExtra("VIDEO_CONTEXT", videoContext.toString());
                        intent.putExtra("VIDEO", project.getPath());
                        startActivityForResult(intent, 257);
                        logEvent("edit");
                    } else if (project instanceof LocalPicturesProject) {
                        Intent recordIntent = new Intent(ReviewActivity.this, PreviewActivity.class);
                        recordIntent.putExtra("SOURCE", "edit");
                        recordIntent.putExtra("VIDEO", project.getPath());
                        // A picture set also passes its mode value, so the preview knows which
                        // kind of set it is.
                        recordIntent.putExtra("PICTURES_TYPE", ((LocalPicturesProject) project).picture.mode.getValue());
                        startActivityForResult(recordIntent, 257);
                        logEvent("edit");
                    } else {
                        PhotoPreviewActivity.start(ReviewActivity.this, project.getPath(), "",
                                CaptureProject.TakePictureType.SHARE);
                        logEvent("beautify");
                    }
                }
            }
        };
        this.infoText = (TextView) findViewById(R.id.review_info);
        this.viewPager = (ViewPager) findViewById(R.id.review_pager);
        Intent intent = getIntent();
        // INDEX defaults to 0 when the extra is missing.
        int index = intent.getIntExtra("INDEX", 0);
        String jsonProjects = intent.getStringExtra("PHOTOS");

        ShareJsonHelper.init();

        ShareProject[] pics = (ShareProject[]) ShareJsonHelper.parseProjects(jsonProjects);
        // A missing list, or an index outside 0 to length-1, shows a toast for the next activity
        // and finishes. For example, INDEX 3 with three projects fails here.
        if (pics == null || pics.length <= index || index < 0) {
            ToastUtil.infoInPendingActivity(null, R.string.review_draft_unavailable, new Object[0]);
            finish();
            return;
        }

        ShareJsonHelper.init();
        // The JSON is handed to remove only after a successful parse; a rejected list returns
        // before this step.
        ShareJsonHelper.remove(jsonProjects);

        ShareProject fp = pics[index];
        // Only the starting project's path is checked for an existing file; the other pages are
        // shown as parsed.
        if (fp == null || TextUtils.isEmpty(fp.getPath()) || !new File(fp.getPath()).exists()) {
            ToastUtil.infoInPendingActivity(null, R.string.review_draft_unavailable, new Object[0]);
            finish();
            return;
        }

        // The listener is attached before setCurrentItem. refreshPageInfo is called once here, and
        // afterwards only when a scroll settles.
        this.pagerAdapter = new ProjectPagerAdapter(getSupportFragmentManager(), pics);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setCurrentItem(index);
        refreshPageInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dialog opens and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showOptionsDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // An image file first goes through FileUtil.addPhotoContext, with the same file as both
        // source and target.
        if (viewId == R.id.review_share) {
            ShareProject project = this.pagerAdapter.getProject(this.viewPager.getCurrentItem());
            if (project != null) {
                File file = new File(project.getPath());
                if (project instanceof LocalImageProject) {
                    getApplicationContext();
                    FileUtil.addPhotoContext(file, file, null, -1);
                }
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("from_page", "review");
                intent.setData(Uri.parse("ks://share/old"));
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                // The path is read again into a fresh project. The duet extras are added only for
                // a duet video that has a source photo id.
                ShareProject savedProject = ShareProject.fromPath(file.getAbsolutePath());
                if (savedProject != null && savedProject instanceof LocalVideoProject) {
                    LocalVideoProject videoProject = (LocalVideoProject) savedProject;
                    if (videoProject.videoInfo != null && videoProject.videoInfo.isDuet()
                            && !TextUtils.isEmpty(videoProject.videoInfo.getSourcePhotoId())) {
                        intent.putExtra("source_photo_id", videoProject.videoInfo.getSourcePhotoId());
                        intent.putExtra("is_duet_video", true);
                    }
                }
                intent.putExtra("source_from", "draft");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_short, R.anim.activity_out_stay);
                logEvent("share");
            }
        } else if (viewId == 2131495068) {
            showOptionsDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 257 becomes this activity's result. Other replies leave
        // the result unchanged.
        if (257 == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int i) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the label updates once a swipe settles, not
        // on every scroll offset.
        if (state == 0) {
            refreshPageInfo();
        }
    }

    @Override
    public final String getUrl() {
        return "ks://review";
    }

    private void refreshPageInfo() {
        int index = this.viewPager.getCurrentItem();
        ShareProject project = this.pagerAdapter.getProject(index);

        if (project != null) {
            // Turns the 0-based item into a 1-based position clamped to 1 through count: item 2 of
            // 5 shows "3/5".
            index = Math.min(Math.max(index + 1, 1), this.pagerAdapter.getCount());
            // The project's timestamp is formatted with the pattern yyyy-MM-dd,HH:mm.
            this.infoText.setText(HexUtils.newDateFormat("yyyy-MM-dd,HH:mm").format(project.getTimestamp()));
            ToolbarUtil.setButtonsText(this, 2131297312, R.drawable.review_nav_right, index + "/" + this.pagerAdapter.getCount());
            findViewById(R.id.review_share).setActivated(true);
        }
    }

    /**
     * A missing current project opens no dialog.
     */
    private void showOptionsDialog() {
        ShareProject project = this.pagerAdapter.getProject(this.viewPager.getCurrentItem());
        if (project == null) {
            return;
        }

        OptionDialogBuilder.OptionItem[] itemArray;
        // The items depend on the project type. Videos get system share, split frames and delete;
        // images get system share and delete; any other project gets only delete.
        if (project instanceof LocalVideoProject) {
            itemArray = new OptionDialogBuilder.OptionItem[]{new OptionDialogBuilder.OptionItem(R.string.review_system_share),
                    new OptionDialogBuilder.OptionItem(R.string.review_split_frames),
                    new OptionDialogBuilder.OptionItem(2131166494, 2131099846)};
        } else if (project instanceof LocalImageProject) {
            itemArray = new OptionDialogBuilder.OptionItem[]{new OptionDialogBuilder.OptionItem(R.string.review_system_share),
                    new OptionDialogBuilder.OptionItem(2131166494, 2131099846)};
        } else {
            itemArray = new OptionDialogBuilder.OptionItem[]{new OptionDialogBuilder.OptionItem(2131166494, 2131099846)};
        }

        OptionDialogBuilder dialog = new OptionDialogBuilder(this);
        for (OptionDialogBuilder.OptionItem item : itemArray) {
            dialog.items.add(item);
        }
        dialog.itemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener compares which against the items' string ids, and reads the current
                // page again when an item is chosen.
                if (which == R.string.review_system_share) {
                    ShareProject project = ReviewActivity.this.pagerAdapter.getProject(ReviewActivity.this.viewPager.getCurrentItem());
                    if (project != null && !TextUtils.isEmpty(project.getPath())) {
                        File file = new File(project.getPath());
                        // A path whose file no longer exists does nothing, so no event is logged.
                        if (file.exists()) {
                            SystemShare platform = new SystemShare(ReviewActivity.this);
                            SharePlatform.ShareParams params = new SharePlatform.ShareParams();
                            params.imageFile = file;
                            // Reports success, cancel and error to ShareReporter as codes 2, 3 and
                            // 4; only an error carries text.
                            SharePlatform.ShareListener shareListener = new SharePlatform.ShareListener() {

                                @Override
                                public void onSuccess(SharePlatform platform, Map<String, Object> map) {
                                    ShareReporter.logEvent(2, "");
                                }

                                @Override
                                public void onError(Throwable throwable, Map<String, Object> map) {
                                    ShareReporter.logEvent(4, KwaiError.toString(throwable));
                                }

                                @Override
                                public void onCancel(SharePlatform platform, Map<String, Object> map) {
                                    ShareReporter.logEvent(3, "");
                                }
                            };
                            try {
                                // The chooser starts with FLAG_ACTIVITY_NEW_TASK. Any
                                // exception building or starting it goes to onError with an empty
                                // map.
                                Intent intent = Intent.createChooser(platform.buildIntent(params), platform.activity.getString(2131166629));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                platform.share(shareListener, intent);
                            } catch (Exception e) {
                                shareListener.onError(e, new HashMap());
                            }
                            // Logged whenever the file exists, whether or not the share started.
                            logEvent("shareBySystem");
                        }
                    }
                } else if (which == R.string.review_split_frames) {
                    ShareProject project3 = ReviewActivity.this.pagerAdapter.getProject(ReviewActivity.this.viewPager.getCurrentItem());
                    if (project3 != null) {
                        // The frames are decoded in the background through DialogTask.
                        new SplitPhotoTask().execute(new ShareProject[]{project3});
                    }
                } else if (which == 2131166494) {
                    final ReviewActivity context = ReviewActivity.this;
                    // Deletion waits for a confirmation dialog, and the current page is read again
                    // when the user confirms.
                    DialogUtil.showTextDialogFull(context, context.getString(R.string.delete), context.getString(R.string.detail_delete_confirm),
                            2131166235, R.string.settings_cancel, DialogStyle.WARNING, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ShareProject project = context.pagerAdapter.getProject(context.viewPager.getCurrentItem());
                            if (project != null && !TextUtils.isEmpty(project.getPath())) {
                                ShareProject shareProject = project;
                                File file = new File(project.getPath());
                                if (file.exists()) {
                                    MediaCacheHelper cacheHelper = MediaCacheHelper.getInstance();
                                    context.getApplicationContext();
                                    // The cache entry for the path is removed before anything is
                                    // deleted from disk.
                                    cacheHelper.removeCachedFile(file.getAbsolutePath());
                                    context.logEvent("delete");

                                    // A directory goes to deleteRecursively before the single
                                    // delete below.
                                    if (file.isDirectory()) {
                                        FileUtils.deleteRecursively(file);
                                    }
                                    // Only a successful delete shows the deleted toast, sets
                                    // RESULT_OK, posts a PhotoEvent with code 8 and finishes. A
                                    // failed delete shows an alert and the screen stays open.
                                    if (file.delete()) {
                                        ToastUtil.infoInPendingActivity(null, R.string.deleted_toast, new Object[0]);
                                        context.setResult(Activity.RESULT_OK);
                                        EventBus.getDefault().post(new PhotoEvent(shareProject, 8));
                                        context.finish();
                                        return;
                                    }
                                    ToastUtil.alert(2131166489, new Object[0]);
                                }
                            }
                        }
                    });
                }
            }
        };
        dialog.create();
    }

    /**
     * Pages over a fixed projects array. Each page's project is passed to its fragment as JSON in
     * the arguments, so a fragment the adapter recreates rebuilds its own project.
     */
    final class ProjectPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Held weakly. Once the fragment is collected, get() returns null and the next
         * setPrimaryItem treats its page as new.
         */
        private WeakReference<ShareProjectFragment> currentFragment;
        private ShareProject[] projects;

        public ProjectPagerAdapter(FragmentManager fm, ShareProject[] projects) {
            super(fm);
            this.projects = projects;
        }

        public final ShareProject getProject(int pos) {
            // An out-of-range position, such as -1 or length, gives null instead of throwing.
            return pos >= 0 && pos < this.projects.length ? this.projects[pos] : null;
        }

        @Override
        public final Fragment getItem(int i) {
            ShareProjectFragment fragment = new ShareProjectFragment();
            Bundle args = new Bundle();
            ShareProject fp = getProject(i);
            ShareJsonHelper.init();
            args.putString("PROJECT", ShareJsonHelper.toJson(fp));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final int getCount() {
            return this.projects.length;
        }

        /**
         * Playback changes only when the primary page changes: the previous fragment stops, and
         * the new one starts and is remembered. Repeated calls for the same page do nothing more.
         */
        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            ShareProjectFragment crtFragment = null;
            if (this.currentFragment != null) {
                crtFragment = this.currentFragment.get();
            }
            if (object != crtFragment && (object instanceof ShareProjectFragment)) {
                if (crtFragment != null) {
                    crtFragment.setShouldPlay(false);
                }
                crtFragment = (ShareProjectFragment) object;
                crtFragment.setShouldPlay(true);
                this.currentFragment = new WeakReference<>(crtFragment);
            }
        }
    }

    /**
     * Runs splitPhotos through DialogTask. When it returns a folder, a dialog shows that folder's
     * name.
     */
    private final class SplitPhotoTask extends DialogUtil.DialogTask {
        SplitPhotoTask() {
            super(ReviewActivity.this);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return splitPhotos((ShareProject[]) params);
        }

        @Override
        public final void onPostExecute(Object result) {
            // A null result, from missing storage or a failure, shows no dialog.
            File file = (File) result;
            super.onPostExecute(file);
            if (file != null) {
                DialogUtil.createBuilder(this.context).setTitle(2131166751).setMessage(this.context.getString(2131166702, new Object[]{file.getName()})).setPositiveButton(2131165760, null).show();
            }
        }

        private File splitPhotos(ShareProject... packages) {
            // Only the first project passed in is split.
            ShareProject fp = packages[0];
            File video = new File(fp.getPath());
            MediaDecoder mediaDecoder = null;
            try {
                File cacheFolder = BitmapUtil.getCacheDir(ReviewActivity.this);
                if (cacheFolder == null) {
                    ToastUtil.info(R.string.storage_unavailable, new Object[]{this.context.getString(R.string.storage_sd_card)});
                    return null;
                }
                // The folder under the cache dir is named after the video without its last
                // extension: "a.b.mp4" becomes "a.b".
                File file = FileUtils.getChildDir(cacheFolder, video.getName().replaceFirst("\\.[^.]*$", ""));
                file.mkdirs();
                String baseOutput = new File(file, "PHOTO_").getAbsolutePath();
                mediaDecoder = new MediaDecoder(video, 0, 0);
                // One ARGB_8888 bitmap the size of the video is reused, so each decoded frame
                // overwrites the one before it.
                Bitmap bitmap = Bitmap.createBitmap(mediaDecoder.getVideoWidth(), mediaDecoder.getVideoHeight(), Bitmap.Config.ARGB_8888);
                int index = 1;
                while (mediaDecoder.readNextBitmap(bitmap)) {
                    FileOutputStream stream = null;
                    try {
                        // Frame numbers start at 1 and are padded to four digits, giving
                        // PHOTO_0001.jpg, PHOTO_0002.jpg and so on; from 10000 on, the number
                        // simply grows wider.
                        String outFile = String.format("%s%04d%s", new Object[]{baseOutput, Integer.valueOf(index), ".jpg"});
                        stream = new FileOutputStream(outFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 99, stream);
                    } catch (IOException e) {
                        // a frame that cannot be written is skipped
                    } finally {
                        IoUtils.closeQuietly(stream);
                    }
                    // The index advances even after a failed write, so a skipped frame leaves a
                    // gap in the numbering.
                    index++;
                }
                if (!(bitmap == null || bitmap.isRecycled())) {
                    bitmap.recycle();
                }
                return file;
            } catch (Throwable t) {
                // Any Throwable is logged under "splitphoto", shows an alert, and makes the result
                // null, so no dialog follows.
                ErrorLogger.logError("splitphoto", t);
                ToastUtil.alert(2131166701, new Object[0]);
                return null;
            } finally {
                // The decoder is closed on every path, including when it was never created.
                IoUtils.closeQuietly(mediaDecoder);
            }
        }
    }
}
