/*
 * Saves a new profile background in a progress task. doInBackground logs the event and asks the
 * current user to change its background to the given file, returning true, or false after logging
 * the error and passing it to handleError. On a true result, the background is reloaded: from the
 * default when the file is null, or from the file itself otherwise.
 */
package com.velbeno.gifshow.profile;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.QCurrentUser;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ProgressTask;

import java.io.File;

@SuppressWarnings("unchecked")
final class MyProfileFragment$5 extends ProgressTask {
    final MyProfileFragment fragment;
    final File file;

    MyProfileFragment$5(MyProfileFragment fragment, BaseActivity activity, File file) {
        super(activity);
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.saveBackground();
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        Boolean result = (Boolean) resultObject;
        // The superclass gets the same Boolean first, before any view work.
        super.onPostExecute(result);
        // The isAdded check avoids touching views if the fragment was detached during the upload.
        if (this.fragment.isAdded() && result.booleanValue()) {
            if (this.file == null) {
                this.fragment.resetBackground();
            } else {
                this.fragment.loadBackground(ImageRequestBuilder.a(Uri.fromFile(this.file)));
            }
        }
    }

    private Boolean saveBackground() {
        Boolean result;
        try {
            StatLogger.logEvent(this.fragment.getUrl(), "background");
            // Only a QCurrentUser can change its background. For any other user type the step is
            // skipped, yet the result is still true.
            if (this.fragment.user instanceof QCurrentUser) {
                ((QCurrentUser) this.fragment.user).changeBackground(this.file);
            }
            result = Boolean.valueOf(true);
        } catch (Throwable e) {
            StatLogger.logError("updatebackground", e);
            this.handleError(e);
            result = Boolean.valueOf(false);
        }
        return result;
    }
}
