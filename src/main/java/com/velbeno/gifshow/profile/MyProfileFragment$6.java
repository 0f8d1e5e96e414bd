/*
 * Handles the items of the background-source dialog. The camera item captures into the fragment's
 * backgroundFile with request code 768, and the picker item opens the media selector in mode 1
 * with request code 769. The reset item uploads a null file. The fragment's onActivityResult then
 * carries 768 and 769 on to cropping (770) and upload.
 */
package com.velbeno.gifshow.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;

final class MyProfileFragment$6 implements DialogInterface.OnClickListener {
    MyProfileFragment$6(MyProfileFragment fragment) {
        this.fragment = fragment;
    }

    final MyProfileFragment fragment;

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialogInterface, int id) {
        VdsAgent.onClick(this, dialogInterface, id);
        FragmentActivity activity = this.fragment.getActivity();
        // A detached fragment has no activity, so every choice is ignored then.
        if (activity != null) {
            switch (id) {
                case R.string.ht:
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The old file is deleted first so that the exists() check in onActivityResult
                    // passes only when the camera has written a new image.
                    this.fragment.backgroundFile.delete();
                    cameraIntent.putExtra("output", Uri.fromFile(this.fragment.backgroundFile));
                    this.fragment.startActivityForResult(cameraIntent, 768);
                    break;
                case R.string.hu:
                    Intent galleryIntent = new Intent(activity, MediaSelectorActivity.class);
                    galleryIntent.putExtra("MODE", 1);
                    galleryIntent.putExtra("TITLE", this.fragment.getResources().getString(R.string.r5));
                    // The picked image's URI comes back in the result data and is sent straight to
                    // cropping.
                    this.fragment.startActivityForResult(galleryIntent, 769);
                    break;
                case R.string.us:
                    // Uploading null makes $5 reset to the default background instead of loading a
                    // file.
                    this.fragment.uploadBackground(null);
                    break;
            }
        }
    }
}
