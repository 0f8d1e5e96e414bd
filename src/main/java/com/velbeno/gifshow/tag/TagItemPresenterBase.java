/*
 * No-op base for list-dialog callbacks: bind and onItemClick do nothing until a subclass overrides
 * them.
 */
package com.velbeno.gifshow.tag;

import android.app.Activity;
import android.view.View;

import com.velbeno.gifshow.widget.ListDialog;

public class TagItemPresenterBase implements ListDialog.ListCallback {

    public void bind(Activity activity, Object callerContext)
    {

    }

    @Override
    public void onItemClick(View view, int index)
    {

    }
}
