/*
 * Picks the app's root data directory at start-up and derives the working directories from it,
 * storing each in static fields on App. A writable app folder on mounted external storage is
 * preferred, and that case also starts a GdataCacheTask on the shared thread pool. Otherwise the
 * private "gdata" directory is used. Cache and files directories hang off a separate root chosen
 * by MediaFileUtils.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.os.Environment;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.GdataCacheTask;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.MediaFileUtils;

import java.io.File;

public class AppDirInitModule extends InitModule {

	@Override
	public final void onAppCreate(App app) {
		// Any failure is printed and start-up goes on, and App's directory fields may then be left
		// unset.
		try {
			initDirs(app);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void initDirs(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalStorageDirectory = Environment.getExternalStorageDirectory();
			if (externalStorageDirectory != null) {
        dir = new File(externalStorageDirectory, App.appFolderName);
        if (MediaFileUtils.ensureWritableDir(dir)) {
            new GdataCacheTask(context, dir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            // Clearing dir sends control into the private-storage fallback below.
            dir = null;
        }
			}
		}
		// Fall back to the app's private storage
		if (dir == null){
			dir = context.getDir("gdata",Context.MODE_PRIVATE);
			if (!dir.isDirectory() && !dir.mkdir()) {
        Log.reportError();
      }
		}
		App.sdcardRootDir = dir;
		// Only the music, tmp and files directories are created here; the magic emoji, project and
		// cache entries are paths only.
		App.magicEmojiDir = new File(App.sdcardRootDir, ".magic_emoji");
		App.musicDir = new File(App.sdcardRootDir, ".music");
		App.musicDir.mkdirs();
		App.projectDir = new File(App.sdcardRootDir, ".project");
		App.TMP_DIR = new File(App.sdcardRootDir, ".tmp");
		App.TMP_DIR.mkdirs();
    File cacheDir = MediaFileUtils.pickCacheDir(context);
    App.cacheDir = new File(cacheDir, ".cache");
    App.filesDir = new File(cacheDir, ".files");
    App.filesDir.mkdirs();
	}
}
