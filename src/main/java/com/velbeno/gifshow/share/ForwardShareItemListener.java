/*
 * Handles the user's choice in the forward menu by platform id: copying a share link to the
 * clipboard, saving an offline copy of the photo, starting a server-side share that may need a
 * platform login first, or handing the photo to a local share adapter. Every branch reads the
 * photo and activity from the ForwardShare it holds. After the choice is handled, and also when
 * the option is null, photos with an advertisement get an ad report.
 */
package com.velbeno.gifshow.share;

import android.content.Context;
import android.text.ClipboardManager;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.VideoContextHelper;
import com.velbeno.gifshow.fragment.ShareItemListener;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.log.upload.LogUploader;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.share.local.LocalSharePlatformAdapter;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.photoad.PhotoAdReporter;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

final class ForwardShareItemListener implements ShareItemListener {
    final ForwardShare forwardShare;

    ForwardShareItemListener(ForwardShare forwardShare) {
        this.forwardShare = forwardShare;
    }

    @Override
    public final void onPlatformSelected(ShareOption option, int position) {
        // A null option skips all sharing but still reaches the ad report below.
        if (option != null) {
            switch (option.platformId) {
                // Live streams get a link from ForwardShare.buildShareUrl; other photos get the
                // copy URL from preferences with userId, photoId, the current time in milliseconds
                // and cc=share_copylink, then the photo's forward stats params appended, e.g.
                // base?userId=U&photoId=P&timestamp=T&cc=share_copylink followed by those params.
                case R.id.aa: {
                    // 复制分享链接
                    ForwardShare forwardShare = this.forwardShare;
                    ((ClipboardManager) forwardShare.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(forwardShare.photo.isLiveStream() ?
                            ForwardShare.buildShareUrl(forwardShare.photo.getUserId(), "share_copylink", forwardShare.photo) :
                            StringUtils.appendParams(String.format("%s?userId=%s&photoId=%s&timestamp=%s&cc=%s",
                                    AppPreferences.getShareUrlCopy(), forwardShare.photo.getUserId(),
                                    forwardShare.photo.getPhotoId(),
                                    System.currentTimeMillis(), "share_copylink"), forwardShare.photo.getForwardStatsParams()));
                    StatLogger.logEvent(forwardShare.activity.getUrl(), "copylink");
                    ToastUtil.notify(R.string.eu);
                    break;
                }
                case R.id.ab: {
                    // 复制离线作品
                    if (!forwardShare.photo.isAllowSave()) {
                        ToastUtil.info(R.string.qq);
                        break;
                    }
                    if (forwardShare.photo.isImageType()) {
                        // Images are fetched and written by ForwardPhotoBitmapTask, which the user
                        // may cancel; videos are copied from the local cache below.
                        ProgressTask task = new ForwardPhotoBitmapTask(forwardShare, forwardShare.activity)
                                .setMessage(R.string.qu);
                        task.cancelable = true;
                        task.execute(forwardShare.photo);
                    } else {
                        File localFile = MediaFileUtils.getCacheFile(
                                forwardShare.photo.getVideoUrl(),
                                forwardShare.photo.getPhotoId());

                        // Only an already cached video can be saved; no download is started here.
                        if (!localFile.exists()) {
                            ToastUtil.info(R.string.qp);
                            break;
                        }

                        try {
                            // The copy in App.sdcardRootDir keeps the cache file's name.
                            File file = new File(App.sdcardRootDir, localFile.getName());
                            // The commons-io copyFile overwrites an existing file of the same name
                            // at the destination.
                            FileUtils.copyFile(localFile, file);
                            VideoContextHelper.getInstance().saveVideoContext(forwardShare.activity, file,
                                    new VideoContext().setUserId(forwardShare.photo.getUserId())
                                            .setPhotoId(forwardShare.photo.getPhotoId()).toString());
                            ToastUtil.info(R.string.qt);
                            LogUploader.addDown(forwardShare.photo.getFullSource());
                            StatLogger.logEvent(forwardShare.activity.getUrl(), "save");
                        } catch (IOException e) {
                            // A failed copy is only logged; the user sees no message.
                            StatLogger.logException("copylocal", e);
                        }
                    }
                    break;
                }
                case R.id.ac:
                case R.id.am:
                // These three ids share through the server: the forward is logged at the
                // SERVERSAHRE step before any login, then an adapter whose login platform is not
                // logged in logs in first and ForwardLoginCallback calls shareVia once that
                // succeeds; a null login platform means sharing at once.
                case R.id.as: {
                    ShareAdapter service = ShareRegistry.newAdapterById(option.platformId, forwardShare.activity);

                    if (forwardShare.photo != null) {
                        ShareLogUtil.logForward(forwardShare.photo, service.getAdapterName(), null, ShareLogUtil.ForwardStep.SERVERSAHRE);
                    }

                    if ((service.getLoginAdapter() != null) && !service.getLoginAdapter().isLogined()) {
                        service.getLoginAdapter().login(forwardShare.activity, new ForwardLoginCallback(forwardShare, service));
                    } else {
                        forwardShare.shareVia(service);
                    }
                    break;
                }
                // Only LocalSharePlatformAdapter instances are handled; any other adapter returned
                // for the id is dropped without a message.
                default: {
                    ShareAdapter adapter = ShareRegistry.newAdapterById(option.platformId, forwardShare.activity);
                    if (adapter instanceof LocalSharePlatformAdapter) {
                        LocalSharePlatformAdapter localShareAdapter = (LocalSharePlatformAdapter) adapter;

                        // Adapters that the authorize plugin flags through isKikAdapter post a
                        // text resource together with the photo; every other local adapter uses
                        // share.
                        if (PluginProvider.getAuthorizePlugin().isKikAdapter(localShareAdapter)) {
                            String text = App.getInstance().getString(R.string.lz);
                            localShareAdapter.post(null, text, null, forwardShare.photo, null);
                        } else {
                            localShareAdapter.share(forwardShare.photo, forwardShare.activity);
                        }
                    }
                }
            }
        }
        if (forwardShare.photo != null && forwardShare.photo.getAdvertisement() != null) {
            PhotoAdReporter.reportEvent15(forwardShare.photo);
        }
    }
}
