/*
 * Connects VerifyEmailActivity to its layout: bind looks up each required view in the source by
 * id, casts and stores three of them in the activity's fields, and routes clicks on the captcha
 * image and two other views to the activity's single onClick, which tells them apart by id. Clicks
 * pass through DebouncingOnClickListener before reaching onClick. unbind clears the three fields.
 */
package com.velbeno.gifshow.activity.googlelogin;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class VerifyEmailActivity$$ViewBinder<T extends VerifyEmailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The captcha image view is both stored in a field and given a click listener, so it is
        // looked up once and used for both.
        View view = (View) finder.findRequiredView(source, R.id.fu, "field 'mVerifyImage' and method 'onClick'");
        target.mVerifyImage = (KwaiImageView) finder.castView(view, R.id.fu, "field 'mVerifyImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVerifyInputEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.fw, "field 'mVerifyInputEt'"), R.id.fw, "field 'mVerifyInputEt'");
        target.mActionBar = (KwaiActionBar) finder.castView((View) finder.findRequiredView(source, R.id.bm, "field 'mActionBar'"), R.id.bm, "field 'mActionBar'");
        ((View) finder.findRequiredView(source, R.id.fv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.fx, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.mVerifyImage = null;
        target.mVerifyInputEt = null;
        target.mActionBar = null;
    }
}
