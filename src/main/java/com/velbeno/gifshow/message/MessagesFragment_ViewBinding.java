/*
 * Connects MessagesFragment to its inflated layout. It fills the fragment's view fields from
 * required ids and sends debounced clicks on the editor holder to onEditHolder. unbind clears
 * those fields, drops the listener and can run only once.
 */
package com.velbeno.gifshow.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class MessagesFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound, which lets unbind detect a second call.
     */
    private MessagesFragment messagesFragment;
    private View editorHolderView;

    public MessagesFragment_ViewBinding(final MessagesFragment messagesFragment, View view) {
        this.messagesFragment = messagesFragment;
        messagesFragment.mActionBar = Utils.findRequiredViewAsType(view, R.id.title_root, "field 'mActionBar'", KwaiActionBar.class);
        messagesFragment.mEditorHolderView = Utils.findRequiredViewAsType(view, R.id.editor_holder_text, "field 'mEditorHolderView'", TextView.class);
        messagesFragment.mPermissionDenyPromptView = Utils.findRequiredViewAsType(view, R.id.permission_deny_prompt, "field 'mPermissionDenyPromptView'", TextView.class);
        messagesFragment.mSendImage = Utils.findRequiredView(view, R.id.send_image, "field 'mSendImage'");
        // A missing id or wrong view type makes these lookups fail at bind time, not later.
        View findRequiredView = Utils.findRequiredView(view, R.id.editor_holder, "field 'mEditorHolder' and method 'onEditHolder'");
        messagesFragment.mEditorHolder = findRequiredView;
        // Kept so that unbind can remove the click listener.
        this.editorHolderView = findRequiredView;
        // The debouncing listener collapses rapid repeated clicks into one call to onEditHolder.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                messagesFragment.onEditHolder();
            }
        });
    }

    @Override
    public void unbind() {
        MessagesFragment messagesFragment = this.messagesFragment;
        if (messagesFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the other steps, so any later unbind throws even if a step below fails.
        this.messagesFragment = null;
        messagesFragment.mActionBar = null;
        messagesFragment.mEditorHolderView = null;
        messagesFragment.mPermissionDenyPromptView = null;
        messagesFragment.mSendImage = null;
        messagesFragment.mEditorHolder = null;
        // Removing the listener stops the view from keeping a reference to the fragment.
        this.editorHolderView.setOnClickListener(null);
        this.editorHolderView = null;
    }
}
