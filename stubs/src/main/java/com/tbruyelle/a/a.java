// Stand-in for com.tbruyelle.a.a, the scrambled name of RxPermissions 2's Permission in the other
// build (not served by any registry): b = granted.
package com.tbruyelle.a;

import com.tbruyelle.rxpermissions2.Permission;

public class a extends Permission {
    public final boolean b;

    public a(String name, boolean granted, boolean showRationale) {
        super(name, granted, showRationale);
        this.b = granted;
    }
}
