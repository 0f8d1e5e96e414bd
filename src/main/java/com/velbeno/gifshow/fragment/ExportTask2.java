/*
 * Saves the edited photo project and then hands it to the share screen. waitAndExport waits for
 * the host PreviewActivity's crop latch, saves the cover image, checks that the crop work is
 * COMPLETE, and persists the project with a rebuilt VideoContext. onPostExecute then builds an
 * AtlasInfo and an EncodeRequest from projectData and posts the request to the post-work manager.
 * It keeps the AtlasInfo and encode id on the fragment and starts ShareActivity with request code
 * 529. The fragment's a(int, int, Intent) later reads those two fields to cancel the encode when
 * the preview stays open.
 */
package com.velbeno.gifshow.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.activity.share.ShareActivity;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.MultiplePhotosWorkManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the fragment's project, projectData and child fragments; the activity is passed
 * only to the DialogTask base.
 */
final class ExportTask2 extends DialogUtil.DialogTask {
    final PhotosPreviewFragment fragment;

    ExportTask2(PhotosPreviewFragment photosPreviewFragment, GifshowActivity gifshowActivity) {
        super(gifshowActivity);
        this.fragment = photosPreviewFragment;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return waitAndExport();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        super.onPostExecute(bool);
        // A false result or missing projectData ends the flow with an alert toast, so nothing is
        // encoded and the share screen is not opened.
        if (!bool.booleanValue() || this.fragment.projectData == null) {
            ToastUtil.alert(2131165554, new Object[0]);
            return;
        }
        PhotosPreviewFragment photosPreviewFragment = this.fragment;
        String projectId = this.fragment.project.projectId;
        // Named by coverName, which waitAndExport has just set to the freshly saved cover when
        // saveCoverImage succeeded. The same file is the encode output path and the source of the
        // STREAM and cover_path extras, so getFile must return non-null here.
        File shareCover = photosPreviewFragment.projectData.getFile(photosPreviewFragment.projectData.coverName);
        AtlasInfo atlasInfo = new AtlasInfo();
        atlasInfo.mCoverFilePath = photosPreviewFragment.projectData.getCoverFile().getAbsolutePath();
        atlasInfo.mPictureFiles = new ArrayList<>();
        atlasInfo.mDonePictures = new ArrayList<>();
        atlasInfo.mVideoContext = photosPreviewFragment.project.getVideoContext();
        // index counts only pictures whose file exists, so output names stay dense. With three
        // pictures where the second has no file, the outputs are 0.jpg and 1.jpg, paired with the
        // first and third source paths.
        int index = -1;
        for (MultiplePhotosProject.Picture picture : photosPreviewFragment.projectData.pictures) {
            File pictureFile = photosPreviewFragment.projectData.getFile(picture.name);
            if (pictureFile != null) {
                atlasInfo.mPictureFiles.add(pictureFile.getAbsolutePath());
                index++;
                // Done paths are filesDir/<index>.jpg, the same names on every export; the
                // fragment deletes them by these paths when it cancels the encode.
                atlasInfo.mDonePictures.add(FileUtils.newFile(GifshowApplication.filesDir, index + ".jpg").getAbsolutePath());
            }
        }
        atlasInfo.mMusicVolume = photosPreviewFragment.projectData.musicVolume;
        File musicFile = photosPreviewFragment.projectData.getFile(photosPreviewFragment.projectData.musicName);
        atlasInfo.mMusicFilePath = musicFile != null ? musicFile.getAbsolutePath() : null;
        atlasInfo.mMixedType = photosPreviewFragment.projectData.mixedType.getValue();
        atlasInfo.mFilterInfo = photosPreviewFragment.projectData.filterConfig.getFilterInfo();
        atlasInfo.mOldProjectId = photosPreviewFragment.project.projectId;
        EncodeRequest.Builder builder = EncodeRequest.newBuilder();
        builder.atlasInfo = atlasInfo;
        // The output path is the cover file, and postAfterEncode is set false on the object
        // setOutputPath returns, before build.
        builder.setOutputPath(shareCover.getAbsolutePath()).postAfterEncode = false;
        EncodeRequest request = builder.build();
        photosPreviewFragment.atlasInfo = atlasInfo;
        // post returns the id kept in encodeId; the fragment treats any id of 0 or more as a
        // pending encode it may cancel.
        photosPreviewFragment.encodeId = GifshowApplication.getPostWorkManager().post(new PostWorkManager.Request(request));
        Intent intent = new Intent(photosPreviewFragment.getActivity(), (Class<?>) ShareActivity.class);
        intent.putExtra("VIDEO_CONTEXT", photosPreviewFragment.project.getVideoContext().toString());
        intent.putExtra("from_page", "preview" + photosPreviewFragment.source);
        if (!TextUtils.isEmpty(photosPreviewFragment.tag)) {
            intent.putExtra("tag", photosPreviewFragment.tag);
        }
        if (photosPreviewFragment.location != null) {
            intent.putExtra("location", photosPreviewFragment.location);
        }
        // The share screen receives the request and encode id just posted, plus the AtlasInfo, all
        // as JSON or plain extras.
        intent.putExtra("encode_request", request.toJson());
        intent.putExtra("pre_encode_id", photosPreviewFragment.encodeId);
        intent.putExtra("atlas_info", atlasInfo.toJson());
        if (photosPreviewFragment.projectData != null && photosPreviewFragment.projectData.music != null) {
            intent.putExtra("music", photosPreviewFragment.projectData.music);
        }
        // cover_tag is added only when a child is stored under the cover key, which happens once
        // the cover tab has been checked.
        CoverEditorV2Fragment coverEditorV2Fragment = (CoverEditorV2Fragment) photosPreviewFragment.childFragments.get(2131494902);
        if (coverEditorV2Fragment != null) {
            intent.putExtra("cover_tag", coverEditorV2Fragment.getCoverTag());
        }
        intent.putExtra("fromTag", photosPreviewFragment.getActivity().getIntent().getBooleanExtra("fromTag", false));
        // STREAM carries a file URI of the cover's parent directory, while cover_path names the
        // cover file itself.
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(shareCover.getParentFile()));
        intent.putExtra("cover_path", shareCover.getAbsolutePath());
        intent.setData(Uri.parse("ks://share/new"));
        // The result is set before ShareActivity starts, so the host reports RESULT_OK with OK
        // true even if it is finished later from the share result.
        photosPreviewFragment.getActivity().setResult(-1, new Intent().putExtra("OK", true));
        intent.putExtra("share_app_package", photosPreviewFragment.getActivity().getIntent().getStringExtra("share_app_package"));
        intent.putExtra("from_third_app", photosPreviewFragment.getActivity().getIntent().getBooleanExtra("from_third_app", false));
        if (((PreviewActivity) photosPreviewFragment.getActivity()).postVideoType != null) {
            MercuryUiLogger.logSecondNext(((PreviewActivity) photosPreviewFragment.getActivity()).postVideoType);
            intent.putExtra("post_video_type", ((PreviewActivity) photosPreviewFragment.getActivity()).postVideoType);
        }
        // Request code 529 is the one the fragment's a(int, int, Intent) handles; every other code
        // goes to its children.
        photosPreviewFragment.getActivity().startActivityForResult(intent, 529);
        photosPreviewFragment.getActivity().overridePendingTransition(2130837536, 2130837529);
    }

    /**
     * Runs in a fixed order: wait for cropping, save the cover, verify that the crop completed,
     * then write the project and its VideoContext. It returns false without saving the project
     * when the host is not a PreviewActivity or the crop is not COMPLETE, although by then the
     * cover image may already be written.
     */
    private Boolean waitAndExport() {
        CountDownLatch countDownLatch;
        // Wait for the picture crop work to finish before saving the cover
        if ((this.fragment.getActivity() instanceof PreviewActivity) && (countDownLatch = ((PreviewActivity) this.fragment.getActivity()).cropLatch) != null) {
            try {
                // An interrupt is only printed and the method carries on; the later COMPLETE check
                // still decides whether the project is saved.
                countDownLatch.await();
            } catch (InterruptedException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        String saveCoverImage = this.fragment.saveCoverImage();
        // An empty result keeps the previous coverName, so onPostExecute falls back to the older
        // cover file.
        if (!TextUtils.isEmpty(saveCoverImage)) {
            this.fragment.projectData.coverName = saveCoverImage;
        }
        if (!(this.fragment.getActivity() instanceof PreviewActivity)) {
            return false;
        }
        PreviewActivity previewActivity = (PreviewActivity) this.fragment.getActivity();
        MultiplePhotosWorkManager.CropWorkInfo cropWorkInfo = MultiplePhotosWorkManager.Holder.getInstance().getCropWorkInfo(previewActivity.cropId);
        if (!(cropWorkInfo != null && cropWorkInfo.getStatus() == MultiplePhotosWorkManager.CropWorkInfo.Status.COMPLETE)) {
            return false;
        }
        // Edits are applied and the project and its data are saved first;
        // MultiplePhotosProject.save then writes the rebuilt context as the last step.
        this.fragment.projectData.applyEdits();
        this.fragment.project.type = this.fragment.type;
        this.fragment.project.save();
        this.fragment.projectData.persist();
        if (this.fragment.project != null && this.fragment.projectData != null) {
            VideoContext context = this.fragment.project.getVideoContext();
            // Captured as a string before the reset calls below change the same object in place.
            String originContext = context != null ? context.toString() : "";
            String nameString = PhotoFilterFragment.FilterBaseInfo.fromFilterName(this.fragment.projectData.filterConfig.filterName).getNameString();
            String noFilterName = this.fragment.b(2131166168);
            if (context == null) {
                context = new VideoContext();
            }
            // Record, edit and extra info are cleared so that only the values set below describe
            // this photo export.
            context.resetRecordInfo();
            context.resetEditInfo();
            context.setEditorVersion(AdvEditUtil.EditorVersion.NORMAL.versionName);
            // The no-filter label text and a null name both store a null filter name; any other
            // name is stored as is.
            if (nameString == null || nameString.equals(noFilterName)) {
                context.setFilterName(null);
            } else {
                context.setFilterName(nameString);
            }
            context.setEffectName((String) null);
            context.resetExtraInfo();
            context.setContextId(this.fragment.contextId);
            // Music is attached only for an ONLINE or LOCAL source. A null source, any other
            // source, or JSON that fails to parse leaves it unset.
            if (!TextUtils.isEmpty(this.fragment.musicJson)) {
                try {
                    JSONObject jSONObject = new JSONObject(this.fragment.musicJson);
                    if (this.fragment.musicSource != null) {
                        if (this.fragment.musicSource == MusicClipInfo.MusicSource.ONLINE) {
                            context.setOnlineMusic(jSONObject);
                        } else if (this.fragment.musicSource == MusicClipInfo.MusicSource.LOCAL) {
                            context.setLocalMusic(jSONObject);
                        }
                    }
                } catch (JSONException e2) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e2);
                }
            }
            context.setBeautyEnabled(false);
            MultiplePhotosProject.ProjectConfig projectConfig = this.fragment.projectData != null ? this.fragment.projectData.filterConfig : null;
            context.setBeautyLevel(0.0f);
            // Filter level is the config's filterIntensity when that is 0 or more, and 0 otherwise
            // or without a config; beauty is always off at level 0.
            context.setFilterLevel(projectConfig != null && projectConfig.filterIntensity >= 0.0f ? projectConfig.filterIntensity : 0.0f);
            // Failures here are printed and logged under VideoContext2 but do not stop the save.
            try {
                context.setSessionKey(this.fragment.sessionKey);
                // Joins preview, source and the mixed type name; a null source yields the text
                // previewnull followed by the type name.
                context.setPageSource("preview" + this.fragment.source + this.fragment.projectData.mixedType.getTypeName());
            } catch (Exception e3) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e3);
                ErrorLogger.logException("VideoContext2", e3);
            }
            if (this.fragment.project.sourceExtra != null && this.fragment.project.sourceInfo != null) {
                context.setSourceInfo(this.fragment.project.sourceInfo, this.fragment.project.sourceExtra);
            }
            MultiplePhotosProject.save(this.fragment.project, context);
            this.fragment.getPageName();
            Object[] logArgs = {"originVideoContext", originContext, "videoContext", context.toString()};
            DebugHelper.checkDebugFlags();
        }
        return true;
    }
}
