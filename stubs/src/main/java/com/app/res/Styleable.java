// Stand-in for com.app.res.Styleable, a holder of the app's R.styleable arrays under another name (generated,
// on no registry): each array is the one of the same name that src/main/res declares (declare-styleable).
package com.app.res;

import com.kwai.mercury.R;

public final class Styleable {
    public static final int[] KwaiImageView = R.styleable.KwaiImageView;

    private Styleable() {
    }
}
