/*
 * Full-screen image preview. launch puts the image URL under "pic_url", and onCreate hands all
 * extras to an ImagePreviewFragment placed in the content root. finish clears fullscreen and sets
 * the exit animation.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.velbeno.gifshow.fragment.ImagePreviewFragment;

public class PicViewActivity extends GifshowActivity {
    public static void launch(Context context, String str) {
        Intent intent = new Intent(context, PicViewActivity.class);
        // A non-Activity context has no task, so Android requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("pic_url", str);
        context.startActivity(intent);
    }

    @Override
    public final String getUrl() {
        return "ks://pic_view";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        imagePreviewFragment.setArguments(getIntent().getExtras());
        // commitNow runs the transaction synchronously, so the preview is attached before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, imagePreviewFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Called right after super.finish() so the custom animations apply to this activity's
        // exit.
        overridePendingTransition(2130837521, 2130837522);
    }
}
