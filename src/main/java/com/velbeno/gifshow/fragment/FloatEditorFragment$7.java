/*
 * Item listener that toggleEmojiPanel sets on the emoji grid. Each tap logs its position as a stat
 * event and inserts that emoji at the cursor.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velbeno.gifshow.log.StatLogger;

final class FloatEditorFragment$7 implements AdapterView.OnItemClickListener {
    final FloatEditorFragment fragment;

    FloatEditorFragment$7(FloatEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        StatLogger.logEvent("ks://editor", "emoji", "position", String.valueOf(position));
        // The item is cast to String, so the grid adapter's getItem must return a String; any
        // other type throws ClassCastException here.
        fragment.mEditText.insertText((String) parent.getItemAtPosition(position));
    }
}
