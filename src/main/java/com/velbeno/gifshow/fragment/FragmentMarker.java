package com.velbeno.gifshow.fragment;

/**
 * The owner of a FloatEditorFragment: it receives the text when the editor is finished or left.
 */
public interface FragmentMarker {
    void onSubmit(SubmitResult result);
}
