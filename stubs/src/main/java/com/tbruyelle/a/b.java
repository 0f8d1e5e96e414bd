// Stand-in for com.tbruyelle.a.b, the scrambled name of RxPermissions 2's RxPermissions in the other
// build (not served by any registry): the same requester, its answers are com.tbruyelle.a.a.
package com.tbruyelle.a;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class b extends RxPermissions {
    public b(Activity activity) {
        super(activity);
    }

    @Override
    protected Permission newPermission(String name, boolean granted, boolean showRationale) {
        return new a(name, granted, showRationale);
    }
}
