// Stand-in for com.resources.styleable.Styleable, a holder of the app's R.styleable arrays under another name (generated,
// on no registry): each array is the one of the same name that src/main/res declares (declare-styleable).
package com.resources.styleable;

import com.kwai.mercury.R;

public final class Styleable {
    public static final int[] KwaiTheme = R.styleable.KwaiTheme;
    public static final int[] ListViewMaxHeight = R.styleable.ListViewMaxHeight;

    private Styleable() {
    }
}
