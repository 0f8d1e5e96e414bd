/*
 * Shows the effects panel as a fragment, binds it to the host's project and player, and on apply
 * writes the fragment's effects JSON into the project's video context. setup reuses, finds by the
 * "effectEditor2" tag, or creates the fragment, then shows or adds it; onApply hides it, detaches
 * the preview view's editor hooks and copies the effects. onCancel removes the fragment and clears
 * the field, so the next setup starts over. The fragment field is shared by all these methods and
 * is null only before the first setup or after onCancel.
 */
package com.velbeno.gifshow.v3.editor.effects;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velbeno.gifshow.v3.editor.BaseEditor;
import com.velbeno.gifshow.v3.editor.EditorProject;
import com.velbeno.gifshow.v3.editor.ProjectEditor;
import com.velbeno.gifshow.v3.previewer.EffectEditorV3Fragment;
import com.velbeno.gifshow.widget.adv.AdvEditorView;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

public final class EffectsEditorTab extends ProjectEditor {
    @Override
    public final void setup() {
        FragmentManager fragmentManager = this.host.getFragmentManager();
        // A fragment held from an earlier setup is reused; otherwise it is looked up by the same
        // tag it is added under below, and only created when that lookup also fails.
        if (this.fragment == null) {
            this.fragment = findFragment(fragmentManager, "effectEditor2", EffectEditorV3Fragment.class);
            if (this.fragment == null) {
                this.fragment = new EffectEditorV3Fragment();
            }
        }
        ((EffectEditorV3Fragment) this.fragment).setEditor(this.playerHost);
        bindProject(this.host.getProject(), (VideoSDKPlayerView) this.host.getPlayerView());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(2130837536, 2130837540);
        // onApply only hides the fragment, so a later setup finds it still added and just shows
        // it; otherwise it goes into the container whose id is host.getRequestCode().
        if (this.fragment.isAdded()) {
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, at the cost of losing this change if that state is restored.
            transaction.show(this.fragment).commitAllowingStateLoss();
        } else {
            transaction.add(this.host.getRequestCode(), this.fragment, "effectEditor2").commitAllowingStateLoss();
        }
        ((EffectEditorV3Fragment) this.fragment).bindEditor();
    }

    @Override
    public final void onApply() {
        FragmentTransaction transaction = this.host.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(2130837536, 2130837540);
        transaction.hide(this.fragment).commitAllowingStateLoss();
        EffectEditorV3Fragment effectFragment = (EffectEditorV3Fragment) this.fragment;
        // The cleanup runs only when the preview view, the editor and its editor view all exist;
        // otherwise onApply only hides the fragment and copies the effects.
        if (!(effectFragment.getPreviewView() == null || effectFragment.editor == null || effectFragment.editor.getEditorView() == null)) {
            if (effectFragment.getPreviewView() != null) {
                effectFragment.getPreviewView().getPlayer().setAutoPauseAfterTimeEffect(false);
            }
            AdvEditorView editorView = effectFragment.editor.getEditorView();
            // Actions are cleared and redrawn before the view is hidden and its mediator, gesture
            // listener and preview listener are detached.
            editorView.actions.clear();
            editorView.refresh();
            effectFragment.editor.getEditorView().setVisibility(View.GONE);
            effectFragment.editor.getEditorView().setAdvEditorMediator(null);
            effectFragment.editor.getEditorView().setGestureListener(null);
            // Passing null unregisters the listener this tab put under the "effectsEditor" key.
            effectFragment.getPreviewView().setPreviewEventListener("effectsEditor", null);
        }
        // This runs even when the cleanup was skipped; it and the hide above need setup to have
        // run without an onCancel since, because both use the fragment field.
        this.host.getProject().videoContext.setEffects(((EffectEditorV3Fragment) this.fragment).getEffectsJson());
    }

    @Override
    public final void onCancel() {
        // Only an attached fragment is removed, but the field is cleared either way, so setup then
        // finds or creates one anew.
        if (!(this.fragment == null || !this.fragment.isAdded())) {
            this.host.getFragmentManager().beginTransaction().remove(this.fragment).commitAllowingStateLoss();
        }
        this.fragment = null;
    }

    @Override
    public final void applyProject(EditorProject editorProject) {
        // Before setup there is no fragment and this does nothing; afterwards the fragment is
        // rebound to the current playerHost.
        if (this.fragment != null) {
            ((EffectEditorV3Fragment) this.fragment).setEditor(this.playerHost);
            ((EffectEditorV3Fragment) this.fragment).bindEditor();
        }
    }

    @Override
    public final BaseEditor.Descriptor createDescriptor() {
        return new BaseEditor.Descriptor(4, "effects");
    }
}
