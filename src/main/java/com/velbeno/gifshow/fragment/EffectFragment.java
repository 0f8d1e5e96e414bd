package com.velbeno.gifshow.fragment;

import android.support.v4.app.Fragment;

/**
 * Effect picker; its adapter (adapter/EffectAdapter) reports the chosen effect through
 * OnEffectSelectedListener.
 */
public class EffectFragment extends Fragment {
    public interface OnEffectSelectedListener {
        void onEffectSelected(String label, int[] options);
    }
}
