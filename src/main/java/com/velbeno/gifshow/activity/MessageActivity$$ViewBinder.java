/*
 * Wires the view with id ya in the bound layout so that a click on it calls the target's
 * onEditHolder; bind looks the view up as required, and unbind has nothing to release because no
 * view reference is kept.
 */
package com.velbeno.gifshow.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.ya, "method 'onEditHolder'"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onEditHolder();
                    }
                });
    }

    @Override
    public void unbind(T target) {
    }
}
