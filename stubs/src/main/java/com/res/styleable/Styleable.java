// Stand-in for com.res.styleable.Styleable, a holder of the app's R.styleable arrays under another name (generated,
// on no registry): each array is the one of the same name that src/main/res declares (declare-styleable).
package com.res.styleable;

import com.kwai.mercury.R;

public final class Styleable {
    public static final int[] IndicatorSeekBar = R.styleable.IndicatorSeekBar;
    public static final int[] ratioimage = R.styleable.ratioimage;

    private Styleable() {
    }
}
