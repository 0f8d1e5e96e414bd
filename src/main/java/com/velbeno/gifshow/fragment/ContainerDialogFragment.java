package com.velbeno.gifshow.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog at the bottom of the screen that shows the fragment its fragmentProvider makes, full
 * width. prepareForShow makes that fragment before the dialog is shown; the content closes it
 * through onDismiss.
 */
public class ContainerDialogFragment extends DialogFragment {
    public FragmentProvider fragmentProvider;
    private Fragment content;

    /** Makes the fragment the dialog shows. */
    public interface FragmentProvider {
        Fragment createFragment();
    }

    public void prepareForShow() {
        if (content == null && fragmentProvider != null) {
            content = fragmentProvider.createFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        prepareForShow();
        if (content != null) {
            getChildFragmentManager().beginTransaction().replace(root.getId(), content).commitAllowingStateLoss();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
