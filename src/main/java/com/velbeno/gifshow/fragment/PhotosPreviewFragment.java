/*
 * Hosts the preview and editing page for a multi-photo project in ATLAS or LONGPICTURE form.
 * a(LayoutInflater, ...) builds a PhotosPreviewView, starts ProjectLoadTask on the intent's
 * project and checks the filter tab. Once loaded, projectData is the state shared by the preview
 * widget, the filter, music and cover children, and ExportTask2. Checking a tab reuses or creates
 * a child kept in childFragments under that button id, syncs it from projectData and shows it in
 * place of the current one. Child callbacks write filter, music and volume changes back into
 * projectData, and onNext runs ExportTask2 to save and share.
 */
package com.velbeno.gifshow.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.adapter.FilterPostprocessor;
import com.velbeno.gifshow.adapter.MusicAdapter;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.StopWatch;
import com.velbeno.gifshow.log.VideoProduceLogger;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.ActivityResultUtil;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.widget.PhotosPreviewView;
import com.velbeno.gifshow.widget.adv.EditorElement;
import com.velbeno.gifshow.widget.adv.TextElementInfo;
import com.velbeno.gifshow.widget.dialog.DialogStyle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class PhotosPreviewFragment extends BaseRecyclerFragment implements RadioGroup.OnCheckedChangeListener,
        PreviewActivity.PreviewPage, PhotoFilterFragment.FilterChangeListener, MusicPickerFragment.MusicSelectionListener {
    /**
     * Point of interest from the launching intent, forwarded to the share screen when present.
     */
    PoiResponse.Poi location;

    /**
     * ATLAS or LONGPICTURE; ProjectLoadTask takes the loaded project's type only while this is
     * still null.
     */
    public MultiplePhotosProject.Type type;
    private TextView titleView;
    View rootView;
    public PhotosPreviewView previewWidget;
    /**
     * Picture handed to the filter child as its LUT file; set in syncFilterFragment.
     */
    public File coverFile;

    private VideoProduceLogger.VideoProduceTime produceTime;
    PhotoBaseFragment currentChild;
    /**
     * Source, selection, path, context id, duration and JSON below are copied from the last clip
     * in onMusicSelected; ExportTask2 reads musicJson, musicSource and contextId into the
     * VideoContext.
     */
    MusicClipInfo.MusicSource musicSource;
    boolean musicSelected;
    String musicPath;
    String contextId;
    long musicDuration;
    String musicJson;
    String tag;
    /**
     * SOURCE intent extra, appended to preview to build the from_page extra and the VideoContext
     * page source.
     */
    String source;
    /**
     * Built from device info on each view creation and stored in the VideoContext on export.
     */
    String sessionKey;
    /**
     * Id of the encode ExportTask2 posted; -1 means none, and the share result handler resets it
     * to -1 after cancelling.
     */
    int encodeId = -1;

    ViewGroup container;
    MultiplePhotosProject project;
    RadioGroup radioGroup;
    AtlasInfo atlasInfo;
    /**
     * Data for the current type from the loaded project, null until ProjectLoadTask finishes;
     * methods that check it do nothing before then.
     */
    MultiplePhotosProject.ProjectData projectData;
    private ObjectAnimator titleAnimator;
    /**
     * Set by newInstance and cleared once the toast is posted, so later view creations on this
     * instance do not post it again.
     */
    private boolean toastSameCombined;
    /**
     * Started in a(LayoutInflater, ...); s_() cancels it unless its cancelled flag is already set.
     */
    ProjectLoadTask loadTask;
    /**
     * Counts preview time; pausePreview and resumePreview drive it, and onNext stores its elapsed
     * time as mPreviewTime.
     */
    private StopWatch previewTimer = new StopWatch();
    /**
     * Filter, music and cover children keyed by their radio button ids, filled the first time each
     * tab is checked and cleared in s_().
     */
    public SparseArray<PhotoBaseFragment> childFragments = new SparseArray<>(3);

    public PhotosPreviewFragment() {
        f(new Bundle());
    }

    /**
     * Writes the chosen type and toast flag into p_2 under photoType and toastSamePhotoCombined as
     * well as into fields, because a(LayoutInflater, ...) rereads type from p_2.
     */
    public static PhotosPreviewFragment newInstance(boolean longPicture, boolean toastSameCombined) {
        PhotosPreviewFragment photosPreviewFragment = new PhotosPreviewFragment();
        photosPreviewFragment.type = longPicture ? MultiplePhotosProject.Type.LONGPICTURE : MultiplePhotosProject.Type.ATLAS;
        photosPreviewFragment.toastSameCombined = toastSameCombined;
        photosPreviewFragment.p_2.putInt("photoType", photosPreviewFragment.type.getValue());
        photosPreviewFragment.p_2.putBoolean("toastSamePhotoCombined", toastSameCombined);
        return photosPreviewFragment;
    }

    @Override
    public final String getPageName() {
        return "ks://preview/" + (this.type == MultiplePhotosProject.Type.LONGPICTURE ? "longpicture" : "atlas");
    }

    /**
     * rootView is inflated only once; on later calls it is detached from its old parent so it can
     * be returned again. The preview widget, however, is rebuilt every time and the project load
     * restarts.
     */
    @Override
    public final View a(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(2131689642, group, false);
        } else if (this.rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        this.radioGroup = (RadioGroup) findView(2131494503);
        this.container = (ViewGroup) findView(2131494904);
        this.titleView = (TextView) findView(2131494832);
        this.radioGroup.setOnCheckedChangeListener(this);
        Intent intent = getActivity().getIntent();
        this.source = intent.getStringExtra("SOURCE");
        this.tag = intent.getStringExtra("tag");
        this.location = (PoiResponse.Poi) intent.getParcelableExtra("location");
        // A produce-time record passed in the intent is continued; otherwise timing starts from a
        // new record.
        if (intent.hasExtra("video_produce_time")) {
            this.produceTime = (VideoProduceLogger.VideoProduceTime) intent.getSerializableExtra("video_produce_time");
        } else {
            this.produceTime = new VideoProduceLogger.VideoProduceTime();
        }
        // Falls back to ATLAS when p_2 has no photoType.
        this.type = MultiplePhotosProject.Type.valueOfInt(this.p_2.getInt("photoType", MultiplePhotosProject.Type.ATLAS.getValue()));
        PhotosPreviewView.Builder builder = new PhotosPreviewView.Builder();
        builder.type = this.type;
        this.previewWidget = builder.build(i());
        // Any previous widget is removed before the new one is added with -1 (MATCH_PARENT) for
        // width and height.
        this.container.removeAllViews();
        this.container.addView(this.previewWidget, -1, -1);
        if (U_()) {
            // Hide child fragments restored by the fragment manager
            android.support.v4.app.t transaction = l().a();
            // Tags match the ones onCheckedChanged uses: the prefix photoFilter, photoCover or
            // photoMusic plus getTypeTag().
            PhotoBaseFragment photoBaseFragment = (PhotoBaseFragment) findFragmentByTag("photoFilter" + getTypeTag(), PhotoBaseFragment.class);
            if (photoBaseFragment != null) {
                transaction.b(photoBaseFragment);
            }
            PhotoBaseFragment photoBaseFragment2 = (PhotoBaseFragment) findFragmentByTag("photoCover" + getTypeTag(), PhotoBaseFragment.class);
            if (photoBaseFragment2 != null) {
                transaction.b(photoBaseFragment2);
            }
            PhotoBaseFragment photoBaseFragment3 = (PhotoBaseFragment) findFragmentByTag("photoMusic" + getTypeTag(), PhotoBaseFragment.class);
            if (photoBaseFragment3 != null) {
                transaction.b(photoBaseFragment3);
            }
            if (!transaction.g()) {
                transaction.d();
            }
        }
        // The task's onPostExecute fills project and projectData; until then the widget has no
        // project set.
        this.loadTask = new ProjectLoadTask((GifshowActivity) getActivity(), (byte) 0);
        this.loadTask.execute(new Void[0]);
        // When the checked id changes this fires onCheckedChanged, which may create the filter
        // child before data exists; ProjectLoadTask syncs it again once projectData is loaded.
        this.radioGroup.check(2131494900);
        this.previewWidget.setOnSwipeListener(new SwipeListener(this));
        if (this.toastSameCombined && this.type != null) {
            this.toastSameCombined = false;
            // Posted rather than shown at once; the flag is cleared first so this instance posts
            // the toast only once.
            this.radioGroup.post(new ToastRunnable(this));
        }
        this.sessionKey = MediaCacheHelper.buildDeviceInfo(GifshowApplication.entityInfo.getInfo());
        return this.rootView;
    }

    /**
     * Handles request code 529 itself, and for every other code passes the result to the children
     * when U_() is true.
     */
    @Override
    public final void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        if (requestCode == 529) {
            if (resultCode == -1 && data != null) {
                // need_finish_preview defaults to true, so a share result that omits the extra
                // also finishes the host activity.
                if (data.getBooleanExtra("need_finish_preview", true)) {
                    getActivity().finish();
                    return;
                }
                // When the preview stays open, a pending encode (id 0 or more) is cancelled and
                // each non-empty done picture is removed through deleteByRename. atlasInfo and
                // encodeId are then reset, so the next export posts a fresh encode.
                if (this.encodeId >= 0) {
                    GifshowApplication.getPostWorkManager().cancel(this.encodeId, true, 18);
                    if (this.atlasInfo != null && this.atlasInfo.mDonePictures != null) {
                        for (String str : this.atlasInfo.mDonePictures) {
                            if (!TextUtils.isEmpty(str)) {
                                FileUtil.deleteByRename(new File(str));
                            }
                        }
                    }
                    this.atlasInfo = null;
                    this.encodeId = -1;
                    return;
                }
                return;
            }
            return;
        }
        if (U_()) {
            ActivityResultUtil.dispatchToChildren(l(), requestCode, resultCode, data);
        }
    }

    /**
     * When shown, resumes playback and shows the preview widget, or the cover editor when the
     * cover tab is checked. When hidden, pauses and sets both INVISIBLE (4), which keeps their
     * layout space.
     */
    @Override
    public final void b(boolean hidden) {
        super.b(hidden);
        PhotosCoverEditorFragment v2CoverEditorFragment = (PhotosCoverEditorFragment) this.childFragments.get(2131494902);
        if (!hidden) {
            resumePreview();
            if (this.radioGroup.getCheckedRadioButtonId() != 2131494902 && this.previewWidget != null) {
                this.previewWidget.setVisibility(0);
            }
            if (v2CoverEditorFragment != null && this.radioGroup.getCheckedRadioButtonId() == 2131494902) {
                v2CoverEditorFragment.setEditorVisibility(0);
                return;
            }
            return;
        }
        pausePreview();
        if (this.previewWidget != null) {
            this.previewWidget.setVisibility(4);
        }
        if (v2CoverEditorFragment != null) {
            v2CoverEditorFragment.setEditorVisibility(4);
        }
    }

    @Override
    public final void T_() {
        super.T_();
        if (!I) {
            if (this.loadTask == null) {
                resetPreview();
            }
        }
    }

    @Override
    public final void t() {
        super.t();
        resumePreview();
    }

    @Override
    public final void u() {
        pausePreview();
        super.u();
    }

    @Override
    public final void f() {
        if (this.loadTask == null) {
            this.previewWidget.pause();
        }
        super.f();
    }

    /**
     * Widget and previewTimer pause together, so the timer stops whenever playback is paused
     * through here.
     */
    private void pausePreview() {
        this.previewWidget.pause();
        this.previewTimer.pause();
    }

    private void resumePreview() {
        if (!I) {
            this.previewTimer.resume();
            if (this.radioGroup.getCheckedRadioButtonId() != 2131494902) {
                this.previewWidget.play();
            }
        }
    }

    /**
     * Releases the widget first, cancels the load task unless already flagged cancelled, and drops
     * child references before logging preview_finish.
     */
    @Override
    public final void s_() {
        this.previewWidget.release();
        if (this.loadTask != null && !this.loadTask.cancelled.get()) {
            this.loadTask.cancel();
        }
        this.childFragments.clear();
        logEvent("preview_finish");
        super.s_();
    }

    /**
     * Searches rootView, so it works only after a(LayoutInflater, ...) has inflated it; the cast
     * is unchecked, and a wrong type fails at the caller's assignment.
     */
    private <T extends View> T findView(int id) {
        return (T) this.rootView.findViewById(id);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * play() runs on every tab, but the widget is made visible and refreshed only when the cover
     * tab is not checked.
     */
    private void resetPreview() {
        this.previewWidget.play();
        if (this.radioGroup.getCheckedRadioButtonId() != 2131494902 && this.previewWidget != null) {
            this.previewWidget.setVisibility(0);
            this.previewWidget.refresh(false);
        }
    }

    /**
     * Always records the preview time; ExportTask2 starts only when projectData is loaded and the
     * host is a GifshowActivity.
     */
    @Override
    public final void onNext() {
        this.produceTime.mPreviewTime = this.previewTimer.elapsed();
        VideoProduceLogger.logProduceTime(this.produceTime);
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (this.projectData != null && (activity instanceof GifshowActivity)) {
            new ExportTask2(this, (GifshowActivity) activity).setProgressMessage(2131166350).execute(new Void[0]);
        }
    }

    /**
     * Always consumes the press; when U_() is true it shows a confirm dialog whose click
     * CancelClickListener handles.
     */
    @Override
    public final boolean onBackPressed() {
        if (U_()) {
            DialogUtil.showTextDialogFull((GifshowActivity) getActivity(), b(2131165361), null, 2131165363, 2131165360, DialogStyle.CONFIRM, new CancelClickListener(this));
            return true;
        }
        return true;
    }

    /**
     * Tries the decoded cover file, then the first picture's file, then a fixed resource.
     * decodeFile returns null for a missing or unreadable file, which moves it on to the next
     * choice.
     */
    @Override
    public final Bitmap getPreviewBitmap() {
        Bitmap bitmap = null;
        if (this.projectData != null) {
            if (this.projectData.getCoverFile() != null) {
                bitmap = BitmapFactory.decodeFile(this.projectData.getCoverFile().getAbsolutePath());
            }
            if (bitmap == null && this.projectData.pictures != null && !this.projectData.pictures.isEmpty()) {
                String str = this.projectData.pictures.get(0).name;
                if (!TextUtils.isEmpty(str)) {
                    File file = this.projectData.getFile(str);
                    if (file != null) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                }
            }
        }
        return bitmap == null ? BitmapFactory.decodeResource(k(), 2131297499) : bitmap;
    }

    @Override
    public final boolean isPhotoMode() {
        return true;
    }

    @Override
    public final void prepareFinish() {
    }

    /**
     * Walks the SparseArray by index through keyAt and skips null entries; onPreviewHidden below
     * does the same.
     */
    @Override
    public final void onPreviewShown() {
        for (int i = 0; i < this.childFragments.size(); i++) {
            PhotoBaseFragment photoBaseFragment = this.childFragments.get(this.childFragments.keyAt(i));
            if (photoBaseFragment != null) {
                photoBaseFragment.onPreviewShown();
            }
        }
    }

    @Override
    public final void onPreviewHidden() {
        for (int i = 0; i < this.childFragments.size(); i++) {
            PhotoBaseFragment photoBaseFragment = this.childFragments.get(this.childFragments.keyAt(i));
            if (photoBaseFragment != null) {
                photoBaseFragment.onPreviewHidden();
            }
        }
    }

    /**
     * Each tab reuses its child from childFragments, else one found under its tag, else a new one,
     * wires it to this fragment and stores it under the button id. It syncs the child from
     * projectData if it was newly stored, then shows it and logs the tab. The widget is made
     * visible and played first and hidden again only for the cover tab.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean isNew = true;
        if (this.previewWidget != null) {
            this.previewWidget.setVisibility(0);
            this.previewWidget.play();
        }
        if (checkedId == 2131494901) {
            MusicPickerFragment musicPickerFragment = (MusicPickerFragment) this.childFragments.get(checkedId);
            String str = "photoMusic" + getTypeTag();
            if (musicPickerFragment == null) {
                musicPickerFragment = (MusicPickerFragment) findFragmentByTag(str, MusicPickerFragment.class);
                if (musicPickerFragment == null) {
                    musicPickerFragment = new MusicPickerFragment();
                }
                // Listener and control settings are applied only when the child was not already
                // stored, while durations and volumes below are reapplied on every visit.
                musicPickerFragment.listener = this;
                musicPickerFragment.setControlsEnabled(false, projectData != null && !TextUtils.isEmpty(projectData.musicName));
                musicPickerFragment.setVoiceControlSupported(false);
            } else {
                isNew = false;
            }
            musicPickerFragment.setDurations(-1, 140000);
            // Music volume falls back to 0 while projectData is still null.
            musicPickerFragment.setVolumes(0.0f, projectData != null ? projectData.musicVolume : 0.0f);
            this.childFragments.put(checkedId, musicPickerFragment);
            if (isNew) {
                syncMusicFragment();
            }
            showChildFragment(musicPickerFragment, str);
            logAction("make_music");
            return;
        }
        if (checkedId == 2131494900) {
            String str2 = "photoFilter" + getTypeTag();
            PhotoFilterFragment photoFilterFragment = (PhotoFilterFragment) this.childFragments.get(checkedId);
            if (photoFilterFragment == null) {
                photoFilterFragment = (PhotoFilterFragment) findFragmentByTag(str2, PhotoFilterFragment.class);
                if (photoFilterFragment == null) {
                    photoFilterFragment = new PhotoFilterFragment();
                }
                photoFilterFragment.listener = this;
                // Existing arguments are reused so their other keys survive; f is called only when
                // the child had none.
                Bundle arguments = photoFilterFragment.p_2 != null ? photoFilterFragment.p_2 : new Bundle();
                arguments.putBoolean("beautify_enabled", false);
                arguments.putBoolean(PhotoFilterFragment.atlasPhotosKey, true);
                if (photoFilterFragment.p_2 == null) {
                    photoFilterFragment.f(arguments);
                }
                this.childFragments.put(checkedId, photoFilterFragment);
            } else {
                isNew = false;
            }
            if (isNew) {
                syncFilterFragment();
            }
            showChildFragment(photoFilterFragment, str2);
            logAction("make_photo_filter");
            return;
        }
        if (checkedId == 2131494902) {
            String str3 = "photoCover" + getTypeTag();
            PhotosCoverEditorFragment photosCoverEditorFragment = (PhotosCoverEditorFragment) this.childFragments.get(checkedId);
            // The cover editor is built with a flag that is true for ATLAS. Unlike the other tabs
            // it is synced on every visit, so it picks up filter changes made meanwhile.
            if (photosCoverEditorFragment == null && (photosCoverEditorFragment = (PhotosCoverEditorFragment) findFragmentByTag(str3, PhotosCoverEditorFragment.class)) == null) {
                photosCoverEditorFragment = PhotosCoverEditorFragment.newInstance(this.type == MultiplePhotosProject.Type.ATLAS);
            }
            photosCoverEditorFragment.setEditorVisibility(0);
            this.childFragments.put(checkedId, photosCoverEditorFragment);
            syncCoverEditor();
            showChildFragment(photosCoverEditorFragment, str3);
            if (this.previewWidget != null) {
                // The live preview is hidden and paused while the cover editor is shown.
                this.previewWidget.setVisibility(4);
                this.previewWidget.pause();
            }
            logAction("make_cover");
        }
    }

    /**
     * Falls back to hashCode() when type is null, so tags then depend on this instance.
     */
    private String getTypeTag() {
        return this.type != null ? this.type.getTypeName() : String.valueOf(hashCode());
    }

    /**
     * Does nothing for a null child, when U_() is false, or when the child is already current. The
     * transaction used depends on whether there is a current child and on the new child's U_().
     * currentChild is updated only if no exception is thrown; an exception is only printed.
     */
    private void showChildFragment(PhotoBaseFragment photoBaseFragment, String str) {
        if (photoBaseFragment != null && U_() && this.currentChild != photoBaseFragment) {
            try {
                android.support.v4.app.t transaction = l().a();
                if (this.currentChild != null) {
                    if (!photoBaseFragment.U_()) {
                        transaction.b(this.currentChild).a(2131494905, photoBaseFragment, str).d();
                    } else {
                        transaction.b(this.currentChild).c(photoBaseFragment).d();
                    }
                } else if (!photoBaseFragment.U_()) {
                    transaction.a(2131494905, photoBaseFragment, str).d();
                } else {
                    transaction.c(photoBaseFragment).d();
                }
                this.currentChild = photoBaseFragment;
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns null when U_() is false, no fragment has the tag, or the one found is not of cls, so
     * callers fall back to a new instance.
     */
    private <T extends PhotoBaseFragment> T findFragmentByTag(String str, Class<T> cls) {
        T result;
        if (U_()) {
            Fragment fragment = l().a(str);
            result = fragment != null && cls.isInstance(fragment) ? (T) fragment : null;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Example: make_music on an ATLAS project logs make_music_atlas; any other type, null
     * included, gets the _longpicture suffix.
     */
    private void logAction(String action) {
        ElementEvent element = new ElementEvent();
        element.name = action + "_" + (this.type == MultiplePhotosProject.Type.ATLAS ? "atlas" : "longpicture");
        element.type = 1;
        ErrorLogger.logClick(1, element, null);
    }

    /**
     * Pushes the preview widget's filter and strength into the cover editor, refreshes its
     * thumbnails and shows its current cover. It hands over the project pictures only when the
     * editor has none, and does nothing until the cover child exists and projectData is loaded.
     */
    private void syncCoverEditor() {
        PhotosCoverEditorFragment coverFragment = (PhotosCoverEditorFragment) this.childFragments.get(2131494902);
        if (coverFragment != null && projectData != null && this.previewWidget != null) {
            MultiplePhotosProject.ProjectConfig filterConfig = this.previewWidget.getFilterInfo();
            if (filterConfig != null) {
                PhotoFilterFragment.FilterBaseInfo fromFilterName = PhotoFilterFragment.FilterBaseInfo.fromFilterName(filterConfig.filterName);
                coverFragment.filterStrength = filterConfig.filterIntensity;
                coverFragment.filterInfo = fromFilterName;
                if (coverFragment.coverPreview != null) {
                    coverFragment.coverPreview.setFilter(coverFragment.filterInfo, coverFragment.filterStrength);
                    coverFragment.coverPreview.thumbnails.refresh();
                }
                coverFragment.showCover(coverFragment.currentCover);
            }
            if (coverFragment.pictures == null || coverFragment.pictures.isEmpty()) {
                // The editor receives a new list holding the project's pictures, not
                // projectData.pictures itself.
                coverFragment.setPictures(projectData.workDir, new ArrayList(projectData.pictures));
            }
        }
    }

    /**
     * Picks the LUT picture as previewName, else the first picture's name, and restores the filter
     * and beauty selections from filterConfig. Strengths become percentages, so an intensity of
     * 0.75 gives 75. The method always ends by syncing the cover editor, even when nothing else
     * ran.
     */
    public final void syncFilterFragment() {
        PhotoFilterFragment photoFilterFragment = (PhotoFilterFragment) this.childFragments.get(2131494900);
        if (this.projectData != null && photoFilterFragment != null) {
            String str = !TextUtils.isEmpty(this.projectData.previewName) ? this.projectData.previewName : null;
            // A null list, an empty list or a null first entry leaves str null before getFile is
            // called.
            if (TextUtils.isEmpty(str)) {
                str = (this.projectData.pictures == null || this.projectData.pictures.size() <= 0 || this.projectData.pictures.get(0) == null) ? null : this.projectData.pictures.get(0).name;
            }
            this.coverFile = this.projectData.getFile(str);
            photoFilterFragment.setLutFile(this.coverFile);
            photoFilterFragment.projectConfig = this.projectData.filterConfig;
            if (photoFilterFragment.adapter != null && photoFilterFragment.projectConfig != null) {
                MultiplePhotosProject.ProjectConfig projectConfig = photoFilterFragment.projectConfig;
                ArrayList arrayList = new ArrayList();
                // Only intensities above 0 count as selected; an intensity of 0 leaves that entry
                // unselected.
                if (projectConfig.filterIntensity > 0.0f) {
                    int indexOfFilter = photoFilterFragment.indexOfFilter(PhotoFilterFragment.FilterBaseInfo.fromFilterName(projectConfig.filterName));
                    if (indexOfFilter >= 0) {
                        photoFilterFragment.adapter.setItemStrength(indexOfFilter, (int) (projectConfig.filterIntensity * 100.0f));
                        arrayList.add(Integer.valueOf(indexOfFilter));
                    }
                }
                if (projectConfig.beautyIntensity > 0.0f) {
                    int indexOfFilter2 = photoFilterFragment.indexOfFilter(PhotoFilterFragment.FilterBaseInfo.filter_beauty);
                    if (indexOfFilter2 >= 0) {
                        photoFilterFragment.adapter.setItemStrength(indexOfFilter2, (int) (projectConfig.beautyIntensity * 100.0f));
                        arrayList.add(Integer.valueOf(indexOfFilter2));
                    }
                }
                // The previous selection is replaced only when at least one entry matched;
                // otherwise it is left as it was.
                if (!arrayList.isEmpty()) {
                    photoFilterFragment.selectedPositions.clear();
                    photoFilterFragment.selectedPositions.addAll(arrayList);
                    photoFilterFragment.adapter.setSelectedPositions(photoFilterFragment.selectedPositions);
                }
            }
        }
        syncCoverEditor();
    }

    /**
     * Restores the music volume and selects the picker entry matching projectData.musicType, then
     * replays the preview unless the cover tab is checked.
     */
    private void syncMusicFragment() {
        MusicPickerFragment musicPickerFragment = (MusicPickerFragment) this.childFragments.get(2131494901);
        if (this.projectData != null && musicPickerFragment != null) {
            String str = this.projectData.musicName;
            MultiplePhotosProject.PreviewMusicType previewMusicType = this.projectData.musicType;
            float f = this.projectData.musicVolume;
            // Values outside 0 to 1 are skipped; inside, the seek bar uses a scale of 1000, so 0.5
            // becomes progress 500.
            if (f >= 0.0f && f <= 1.0f) {
                musicPickerFragment.voiceVolume = Float.valueOf(f);
                if (musicPickerFragment.voiceSeekBar != null) {
                    musicPickerFragment.voiceSeekBar.setProgress((int) (musicPickerFragment.voiceVolume.floatValue() * 1000.0f));
                }
            }
            // TEMPLATE, UNSPECIFIED and any other type reach default and select nothing.
            if (previewMusicType != null) {
                switch (previewMusicType) {
                    case LOCAL: {
                        int found;
                        // Select the preset that holds the project's asset music; -1 when there is none
                        search: {
                            if (!TextUtils.isEmpty(str)) {
                                int count = musicPickerFragment.adapter.getItemCount();
                                for (found = 0; found < count; found++) {
                                    MusicAdapter.Preset itemAt = musicPickerFragment.adapter.getItemAt(found);
                                    if (itemAt != null && itemAt.paths != null) {
                                        for (int i = 0; i < itemAt.paths.length; i++) {
                                            if (itemAt.paths[i].equals("ks://asset/" + str)) {
                                                musicPickerFragment.adapter.select(found);
                                                break search;
                                            }
                                        }
                                    }
                                }
                            }
                            found = -1;
                        }
                        // With no asset match, the entry that findItemPosition returns for a fixed
                        // id is selected, if its position is in range.
                        if (found == -1) {
                            int findItemPosition2 = musicPickerFragment.findItemPosition(2131166064);
                            if (findItemPosition2 >= 0 && findItemPosition2 < musicPickerFragment.adapter.getItemCount()) {
                                musicPickerFragment.adapter.select(findItemPosition2);
                            }
                        }
                        break;
                    }
                    case ONLINE: {
                        int findItemPosition3 = musicPickerFragment.findItemPosition(2131166068);
                        if (findItemPosition3 >= 0 && findItemPosition3 < musicPickerFragment.adapter.getItemCount()) {
                            musicPickerFragment.adapter.select(findItemPosition3);
                        }
                        break;
                    }
                    case SOUND_RECORD: {
                        int findItemPosition = musicPickerFragment.findItemPosition(2131166072);
                        if (findItemPosition >= 0 && findItemPosition < musicPickerFragment.adapter.getItemCount()) {
                            musicPickerFragment.adapter.select(findItemPosition);
                        }
                        break;
                    }
                    case NONE: {
                        int findItemPosition4 = musicPickerFragment.findItemPosition(2131166066);
                        if (findItemPosition4 >= 0 && findItemPosition4 < musicPickerFragment.adapter.getItemCount()) {
                            musicPickerFragment.adapter.select(findItemPosition4);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        if (this.previewWidget != null && this.radioGroup != null && this.radioGroup.getCheckedRadioButtonId() != 2131494902) {
            this.previewWidget.play();
        }
    }

    /**
     * Picks a bitmap in order: a render of the cover editor when it holds text, else a mutable
     * copy of the cover frame, else the preview bitmap with the project filter applied. It writes
     * the bitmap to a new cover file and returns that cover's name, or null when there is no
     * bitmap, getFile returns null, or writing throws.
     */
    final String saveCoverImage() {
        Bitmap bitmap = null;
        String str = null;
        PhotosCoverEditorFragment photosCoverEditorFragment = (PhotosCoverEditorFragment) this.childFragments.get(2131494902);
        if (photosCoverEditorFragment != null) {
            TextElementInfo textElementInfo = photosCoverEditorFragment.getTextElementInfo();
            // Rendering needs an editor, a non-empty text element and a cover frame; otherwise the
            // frame bitmap alone is copied, if present.
            if (photosCoverEditorFragment.mEditor == null || textElementInfo == null || TextUtils.isEmpty(textElementInfo.text) || photosCoverEditorFragment.coverFrame == null) {
                if (photosCoverEditorFragment.coverFrame != null) {
                    bitmap = photosCoverEditorFragment.coverFrame.bitmap.copy(photosCoverEditorFragment.coverFrame.bitmap.getConfig(), true);
                }
            } else {
                // Render the edited cover without selection decorations, then crop it to the editor area
                Iterator<EditorElement> it = photosCoverEditorFragment.mEditor.getElements().iterator();
                while (it.hasNext()) {
                    it.next().selected = false;
                }
                Bitmap createBitmap = Bitmap.createBitmap(photosCoverEditorFragment.mEditor.getWidth(), photosCoverEditorFragment.mEditor.getHeight(), Bitmap.Config.ARGB_8888);
                photosCoverEditorFragment.mEditor.drawTo(new Canvas(createBitmap), false);
                Rect editorRect = photosCoverEditorFragment.mEditor.getEditorRect();
                bitmap = Bitmap.createBitmap(createBitmap, editorRect.left, editorRect.top, editorRect.width(), editorRect.height());
                int imageMaxSize = AppPreferences.getImageMaxSize();
                // Example: with a max size of 1080 and a 2160x1440 crop, min is 0.5 and the result
                // is 1080x720; a crop within the max is not scaled.
                if (bitmap.getWidth() > imageMaxSize || bitmap.getHeight() > imageMaxSize) {
                    float min = Math.min((float) imageMaxSize / bitmap.getWidth(), (float) imageMaxSize / bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * min), (int) (bitmap.getHeight() * min), true);
                }
            }
        }
        if (bitmap == null) {
            bitmap = getPreviewBitmap();
            // The preview bitmap is copied as mutable before processing, and the filter runs on
            // the copy, with the config's filter and beauty intensities.
            if (this.projectData.filterConfig != null && bitmap != null) {
                FilterPostprocessor filterPostprocessor = new FilterPostprocessor(PhotoFilterFragment.FilterBaseInfo.fromFilterName(this.projectData.filterConfig.filterName), this.projectData.filterConfig.filterIntensity, this.projectData.filterConfig.beautyIntensity);
                bitmap = bitmap.copy(bitmap.getConfig(), true);
                filterPostprocessor.process(bitmap);
            }
        }
        if (bitmap == null) {
            bitmap = getPreviewBitmap();
        }
        if (bitmap != null) {
            // ExportTask2 stores the returned name as coverName, so only a successful write
            // changes which cover is shared.
            String coverName = this.projectData.newCoverName();
            try {
                File file = this.projectData.getFile(coverName);
                if (file != null) {
                    BitmapUtil.saveToFile(bitmap, file.getAbsolutePath(), 85);
                    str = coverName;
                }
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return str;
    }

    /**
     * Preview audio is turned off here and in onRecordFinished, and back on only in
     * onRecordCancelled.
     */
    @Override
    public final void onRecordPrepared() {
        getPageName();
        DebugHelper.checkDebugFlags();
        this.previewWidget.setAudioEnable(false);
    }

    @Override
    public final void onRecordFinished() {
        getPageName();
        DebugHelper.checkDebugFlags();
        this.previewWidget.setAudioEnable(false);
    }

    @Override
    public final void onRecordCancelled() {
        getPageName();
        DebugHelper.checkDebugFlags();
        this.previewWidget.setAudioEnable(true);
    }

    @Override
    public final void onRecordModeChanged(boolean enabled) {
    }

    /**
     * A null clip clears all music fields. The project and widget change only when musicName is
     * null or differs from the new path, so picking the same file again just copies the fields.
     */
    @Override
    public final void onMusicSelected(MusicClipInfo musicClipInfo) {
        MultiplePhotosProject.PreviewMusicType previewMusicType;
        this.musicJson = musicClipInfo != null ? musicClipInfo.musicInfoJson : null;
        this.musicDuration = musicClipInfo != null ? musicClipInfo.duration : 0L;
        this.musicSelected = musicClipInfo != null && musicClipInfo.selected;
        this.musicPath = musicClipInfo != null ? musicClipInfo.filePath : null;
        this.contextId = musicClipInfo != null ? musicClipInfo.contextId : null;
        this.musicSource = musicClipInfo != null ? musicClipInfo.source : null;
        if (this.projectData.musicName == null || !this.projectData.musicName.equals(this.musicPath)) {
            // Each known clip source maps to its preview music type; a null clip or source gives
            // null, and any other source gives UNSPECIFIED.
            if (musicClipInfo == null || musicClipInfo.source == null) {
                previewMusicType = null;
            } else {
                switch (musicClipInfo.source) {
                    case LOCAL:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.LOCAL;
                        break;
                    case RECORD:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.SOUND_RECORD;
                        break;
                    case TEMPLATE:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.TEMPLATE;
                        break;
                    case ONLINE:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.ONLINE;
                        break;
                    default:
                        previewMusicType = MultiplePhotosProject.PreviewMusicType.UNSPECIFIED;
                        break;
                }
            }
            this.projectData.setMusic(previewMusicType, this.musicPath);
            // setMusic runs first, then the widget is released and prepared again before
            // resetPreview replays it.
            this.previewWidget.release();
            this.previewWidget.prepare();
            resetPreview();
            MusicPickerFragment musicPickerFragment = (MusicPickerFragment) this.childFragments.get(2131494901);
            if (musicPickerFragment != null) {
                boolean hasMusic = this.projectData != null && !TextUtils.isEmpty(this.projectData.musicName);
                musicPickerFragment.setControlsEnabled(false, hasMusic);
                musicPickerFragment.setVolumes(0.0f, this.projectData.musicVolume);
            }
        }
    }

    @Override
    public final void onMusicChanged(Music music) {
        getPageName();
        DebugHelper.checkDebugFlags();
        this.projectData.music = music;
    }

    /**
     * Only the music volume is stored and voiceVolume is ignored; the preview refreshes only when
     * the stored value actually changes.
     */
    @Override
    public final void onVolumeChanged(float voiceVolume, float musicVolume) {
        if (this.projectData.musicVolume != musicVolume) {
            this.projectData.musicVolume = musicVolume;
            this.previewWidget.refresh(true);
        }
    }

    /**
     * Shows the name and fades the title from opaque to transparent over 1000 ms; a fade still
     * running is cancelled first so two never overlap.
     */
    @Override
    public final void onFilterNameChanged(String str) {
        this.titleView.setText(str);
        if (this.titleAnimator != null && this.titleAnimator.isRunning()) {
            this.titleAnimator.cancel();
        }
        this.titleAnimator = ObjectAnimator.ofFloat(this.titleView, View.ALPHA, 1.0f, 0.0f);
        this.titleAnimator.setDuration(1000L).start();
    }

    /**
     * Ignored until projectData is loaded. A null filter counts as filter_none, and a missing
     * filterConfig is created first. The beauty entry changes only beautyIntensity; any other
     * filter replaces filterName and filterIntensity.
     */
    @Override
    public final void onFilterChanged(PhotoFilterFragment.FilterBaseInfo filterBaseInfo, float strength) {
        if (this.projectData != null) {
            if (filterBaseInfo == null) {
                filterBaseInfo = PhotoFilterFragment.FilterBaseInfo.filter_none;
            }
            if (this.projectData.filterConfig == null) {
                this.projectData.filterConfig = new MultiplePhotosProject.ProjectConfig((String) null);
            }
            if (filterBaseInfo == PhotoFilterFragment.FilterBaseInfo.filter_beauty) {
                this.projectData.filterConfig.beautyIntensity = strength;
            } else {
                this.projectData.filterConfig.filterName = filterBaseInfo.mFilterName;
                this.projectData.filterConfig.filterIntensity = strength;
            }
            if (this.previewWidget != null) {
                this.previewWidget.updateFilter();
            }
            syncCoverEditor();
        }
    }

    /**
     * Loads the project named by PROJECT_ID and attaches it to the fragment; a null project
     * finishes the host activity.
     */
    private final class ProjectLoadTask extends DialogUtil.DialogTask {
        /**
         * The byte parameter only selects this constructor, which delegates to the private one.
         */
        ProjectLoadTask(GifshowActivity gifshowActivity, byte ignored) {
            this(gifshowActivity);
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            String stringExtra = PhotosPreviewFragment.this.getActivity().getIntent().getStringExtra("PROJECT_ID");
            String stringExtra2 = PhotosPreviewFragment.this.getActivity().getIntent().getStringExtra("VIDEO");
            // Without PROJECT_ID, a VIDEO path that is a directory supplies its name as the id, so
            // a VIDEO of /a/b with b a directory loads project b.
            if (TextUtils.isEmpty(stringExtra) && !TextUtils.isEmpty(stringExtra2) && new File(stringExtra2).isDirectory()) {
                stringExtra = new File(stringExtra2).getName();
            }
            return TextUtils.isEmpty(stringExtra) ? null : MultiplePhotosProject.load(stringExtra);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            MultiplePhotosProject multiplePhotosProject = (MultiplePhotosProject) obj;
            super.onPostExecute(multiplePhotosProject);
            PhotosPreviewFragment.this.project = multiplePhotosProject;
            if (PhotosPreviewFragment.this.project == null) {
                PhotosPreviewFragment.this.getActivity().finish();
                return;
            }
            // The loaded project's type is taken only when none was set, and projectData is then
            // read for whichever type is in effect.
            if (PhotosPreviewFragment.this.type == null) {
                PhotosPreviewFragment.this.type = PhotosPreviewFragment.this.project.type;
            }
            PhotosPreviewFragment.this.projectData = PhotosPreviewFragment.this.project.getProjectData(PhotosPreviewFragment.this.type);
            if (PhotosPreviewFragment.this.project != null) {
                PhotosPreviewFragment.this.previewWidget.setProject(PhotosPreviewFragment.this.projectData);
                // A Music parcel in the intent replaces the project's music.
                Music music = (Music) PhotosPreviewFragment.this.getActivity().getIntent().getParcelableExtra("music");
                if (music != null) {
                    PhotosPreviewFragment.this.projectData.music = music;
                }
                // Runs after projectData is set, so children created earlier by the first tab
                // check now get project data.
                PhotosPreviewFragment.this.syncFilterFragment();
                PhotosPreviewFragment.this.syncMusicFragment();
            }
        }

        private ProjectLoadTask(GifshowActivity gifshowActivity) {
            super(gifshowActivity);
        }
    }
}
