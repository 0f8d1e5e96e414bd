/*
 * Deletes stale temporary files from App.filesDir in the background after the home screen is
 * shown. It also exposes the file-name pattern that ClearOldCacheModule reuses for the cache
 * directory.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;

import java.io.File;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class ClearUnDeletedTempFileModule extends InitModule {
    /**
     * Matches names ending in one of the listed extensions, ignoring case. For example, clip.MP4
     * matches, while clip.mp4.part does not.
     */
    public static final Pattern tempFilePattern = Pattern.compile(".*\\.(bfr|fast|audio|tmp|apk|mp4|jpg)$", Pattern.CASE_INSENSITIVE);

    @Override
    public final void onHomeActivityDisplayed() {
        super.onHomeActivityDisplayed();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                clearUndeletedTempFiles();
            }
        });
    }

    static void clearUndeletedTempFiles() {
        File audioByteFile = new File(App.filesDir, "audio.mp4");
        FileUtils.deleteQuietly(audioByteFile);

        File[] tempFiles = App.filesDir.listFiles();

        // listFiles returns null when the directory doesn't exist or can't be read, and then there
        // is nothing to clean.
        if (tempFiles == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < tempFiles.length; i++) {
            File file = tempFiles[i];
            // Only files older than this threshold are checked against the pattern, so a file
            // written within that window survives this pass.
            if (currentTime - file.lastModified() > 1200000) {//距离文件最后修改时间超过20分钟
                String fileName = file.getName();

                if (tempFilePattern.matcher(fileName).matches()) {//删掉临时文件
                    FileUtils.deleteQuietly(file);
                }

            }
        }
    }
}
