/*
 * Shows the floating editor fragment over a screen of its own and hands the fragment's submitted
 * text back as this activity's result. onCreate reuses the fragment found under the "float_editor"
 * tag or builds one from the intent extras, then wires itself in as the fragment's listener. Both
 * onSubmit and a cancelled dialog finish the screen.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velbeno.gifshow.fragment.FloatEditorFragment;
import com.velbeno.gifshow.fragment.FragmentMarker;
import com.velbeno.gifshow.fragment.SubmitResult;

/**
 * Hosts a FloatEditorFragment configured by this intent's extras (TEXT, HINT_TEXT, ENABLE_EMPTY, ...)
 * and returns its text as RESULT_TEXT: RESULT_OK when finished, RESULT_CANCELED when left.
 */
public class FloatEditorActivity extends BaseActivity implements FragmentMarker {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Looking the tag up first keeps a recreated activity from showing a second editor on top
        // of the one the fragment manager brought back.
        FloatEditorFragment fragment = (FloatEditorFragment) getSupportFragmentManager().findFragmentByTag("float_editor");
        if (fragment == null) {
            fragment = new FloatEditorFragment();
            // Without extras the fragment gets an empty Bundle rather than null arguments.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            fragment.show(getSupportFragmentManager(), "float_editor");
        }
        // Both listeners are set outside the if, so a fragment found by tag reports to this
        // instance as well.
        fragment.listener = this;
        // Cancelling finishes with no setResult call, so the caller sees RESULT_CANCELED with no
        // data and no RESULT_TEXT.
        fragment.setOnCancelListener(dialog -> finish());
    }

    @Override
    public void onSubmit(SubmitResult result) {
        setResult(result.cancelled ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("RESULT_TEXT", result.text));
        finish();
    }

    @Override
    public String getUrl() {
        return "ks://editor";
    }
}
