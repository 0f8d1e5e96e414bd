/*
 * Base activity for tag screens that sets its content from getLayoutId in onCreate, then finds the
 * title view that setupTitle can later show and bind to a list callback.
 */
package com.velbeno.gifshow.tag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.widget.ListDialog;

public class TagBaseActivity extends GifshowActivity
{
    @Override
    public String getPageName()
    {
        return null;
    }

    public TextView titleView;
    public int getLayoutId() {
        return 2131690031;
    }
    /**
     * Does nothing before onCreate has found titleView, or when the callback is null; the title's
     * visibility is left unchanged in both cases.
     */
    public final void setupTitle(ListDialog.ListCallback listCallback) {
        if (titleView == null) {
            return;
        } else if (listCallback != null) {
            titleView.setVisibility(View.VISIBLE);
            ListDialog.bind(titleView, listCallback);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleView = (TextView) findViewById(2131494739);
    }
}
