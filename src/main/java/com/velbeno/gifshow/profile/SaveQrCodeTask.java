package com.velbeno.gifshow.profile;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.events.AvatarUpdatedEvent;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.qrcode.QRCodePlugin;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.io.FileUtil;

import java.io.File;

final class SaveQrCodeTask extends DialogUtil.DialogTask {
    final File file;
    final ProfileAvatarFragment.AvatarMenu menu;

    SaveQrCodeTask(ProfileAvatarFragment.AvatarMenu avatarMenu, GifshowActivity gifshowActivity, File file) {
        super(gifshowActivity);
        this.menu = avatarMenu;
        this.file = file;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return updateAvatarAndClearQrCache();
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean b1 = (Boolean) result;
        super.onPostExecute(b1);
        if (b1.booleanValue()) {
            this.file.delete();
            FileUtil.copyFile(this.menu.avatarFile, this.file);
            this.menu.avatarFile = this.file;
            org.greenrobot.eventbus.EventBus.getDefault().post(AvatarUpdatedEvent.of(this.menu.avatarFile));
            ToastUtil.notify(2131166359, new Object[0]);
        }
    }

    private Boolean updateAvatarAndClearQrCache() {
        boolean ok = false;
        try {
            GifshowApplication.entityInfo.updateAvatar(this.menu.avatarFile);
            ok = true;
            MemoryStorageUtil.putInt(MemoryStorageUtil.Key.EUserInfoChanged, 1);
            File imageFile = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeImageFile();
            if (imageFile != null && imageFile.delete()) {
                Fresco.getImagePipeline().evictFromCache(Uri.fromFile(imageFile));
            }
            File cardFile = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeCardFile();
            if (cardFile != null && cardFile.delete()) {
                Fresco.getImagePipeline().evictFromCache(Uri.fromFile(cardFile));
            }
            return true;
        } catch (Throwable th) {
            ErrorLogger.logError("updateprofile", th);
            ErrorHandler.handleError(null, th);
            return ok;
        }
    }
}
