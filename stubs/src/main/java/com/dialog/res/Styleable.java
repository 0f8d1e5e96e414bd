// Stand-in for com.dialog.res.Styleable, a holder of the app's R.styleable arrays under another name (generated,
// on no registry): each array is the one of the same name that src/main/res declares (declare-styleable).
package com.dialog.res;

import com.kwai.mercury.R;

public final class Styleable {
    public static final int[] KwaiAlertDialog = R.styleable.KwaiAlertDialog;

    private Styleable() {
    }
}
