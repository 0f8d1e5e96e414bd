/*
 * Shows a progress dialog that outside touches do not cancel while process setup runs on a
 * background thread, then starts the intent that opened this activity again and finishes itself.
 * Completion is also announced with WaitingFinishedEvent from the worker thread, before the dialog
 * closes on the main thread.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.init.events.WaitingFinishedEvent;
import com.velbeno.gifshow.util.ProcessSetup;

public class WaitingActivity extends GifshowActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131690077);
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setTitle(2131166046);
        dialog.setCancelOnTouchOutside(false);
        dialog.show(getSupportFragmentManager(), "runner");
        // Sets up the process in the background, then relaunches the original intent.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(Void... params) {
                ProcessSetup.setup(GifshowApplication.getInstance());
                // Posted from the worker thread, before onPostExecute runs on the main thread.
                org.greenrobot.eventbus.EventBus.getDefault().post(new WaitingFinishedEvent());
                return null;
            }

            @Override
            protected final void onPostExecute(Void result) {
                super.onPostExecute(result);
                dialog.dismiss();
                Intent i = WaitingActivity.this.getIntent();
                // Started before finish, so the next screen is launched before this one goes away.
                WaitingActivity.this.startActivity(i);
                WaitingActivity.this.finish();
            }
        }.execute(new Void[0]);
    }

    @Override
    public final String getUrl() {
        return "ks://plugin_waiting";
    }
}
