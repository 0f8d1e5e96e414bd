/*
 * Opens the float editor exactly as its parent does, then refreshes AppPreferences after the
 * parent's onCreate has run.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;

import com.velbeno.gifshow.util.AppPreferences;

public class PreviewFloatEditorActivity extends FloatEditorActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppPreferences.refresh();
    }
}
