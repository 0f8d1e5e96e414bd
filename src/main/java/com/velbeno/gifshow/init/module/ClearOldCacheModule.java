/*
 * Removes leftover files from the app's cache directory and from two old folders under
 * App.sdcardRootDir, running in the background after the home screen is shown. It deletes a fixed
 * audio file, every cache entry whose name matches ClearUnDeletedTempFileModule.tempFilePattern,
 * and the .cache and .files folders.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class ClearOldCacheModule extends InitModule {
    @Override
    public final void onHomeActivityDisplayed() {
        super.onHomeActivityDisplayed();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                clearOldCache();
            }
        });
    }

    static void clearOldCache() {
        File cacheFolder = App.getInstance().getCacheDir();
        File byteFile = new File(cacheFolder, "audio.mp4");//移除旧版音频文件

        FileUtils.deleteQuietly(byteFile);

        for (File file : cacheFolder.listFiles()) {
            String fileName = file.getName();

            // Unlike ClearUnDeletedTempFileModule, there is no age check here, so matching cache
            // files are deleted however recently they were written.
            if (ClearUnDeletedTempFileModule.tempFilePattern.matcher(fileName).matches()) {//删掉缓存目录上临时文件
                FileUtils.deleteQuietly(file);
            }
        }

        File oldCacheFolder = new File(App.sdcardRootDir, ".cache");//删掉之前存放缓存过的旧目录

        // The path comparison keeps the folder when it is the same path as App.cacheDir, so only a
        // folder at a different location is deleted.
        if (oldCacheFolder.exists() && !App.cacheDir.getAbsolutePath().equals(oldCacheFolder.getAbsolutePath())) {
            FileUtils.deleteQuietly(oldCacheFolder);
        }

        File oldFilesFolder = new File(App.sdcardRootDir, ".files");

        // The same guard applies here, comparing against App.filesDir.
        if (oldFilesFolder.exists() && !App.filesDir.getAbsolutePath().equals(oldFilesFolder.getAbsolutePath())) {
            FileUtils.deleteQuietly(oldFilesFolder);
        }
    }
}
