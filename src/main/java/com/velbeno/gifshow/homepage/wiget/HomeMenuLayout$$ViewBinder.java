/*
 * Wires HomeMenuLayout to its inflated views through ButterKnife. bind looks up each required view
 * by id in source and casts it into the matching target field. For clickable items it also
 * attaches a DebouncingOnClickListener that forwards to a handler on the target. unbind clears the
 * same thirteen fields. Lookups and casts run in order, so the first absent or mistyped view stops
 * binding with an error that uses its description string.
 */
package com.velbeno.gifshow.homepage.wiget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kwai.mercury.R;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.IconifyTextView;

public class HomeMenuLayout$$ViewBinder<T extends HomeMenuLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This one view both fills mTabAvatar and receives the profile click listener, and its
        // description string names both uses.
        View view = (View) finder.findRequiredView(source, R.id.nu, "field 'mTabAvatar' and method 'onProfileItemClick'");
        target.mTabAvatar = (KwaiImageView) finder.castView(view, R.id.nu, "field 'mTabAvatar'");
        // Debouncing ignores further clicks until the main thread re-enables them after this one,
        // so a fast double tap does not start a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onProfileItemClick();
            }
        });
        // Display-only field: it is bound without a click listener.
        target.mTabName = (EmojiTextView) finder.castView((View) finder.findRequiredView(source, R.id.nw, "field 'mTabName'"), R.id.nw, "field 'mTabName'");
        view = (View) finder.findRequiredView(source, R.id.nx, "field 'mTabNews' and method 'onNewsItemClick'");
        target.mTabNews = (TextView) finder.castView(view, R.id.nx, "field 'mTabNews'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onNewsItemClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ny, "field 'mTabNotice' and method 'onNoticeItemClick'");
        target.mTabNotice = (TextView) finder.castView(view, R.id.ny, "field 'mTabNotice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onNoticeItemClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.nz, "field 'mTabMessage' and method 'onMessageItemClick'");
        target.mTabMessage = (TextView) finder.castView(view, R.id.nz, "field 'mTabMessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onMessageItemClick();
            }
        });
        // These three notify views are display-only; HomeMenuLayout sets their numbers from
        // NotifyManager counts.
        target.mTabNewsNotify = (IconifyTextView) finder.castView((View) finder.findRequiredView(source, R.id.o0, "field 'mTabNewsNotify'"), R.id.o0, "field 'mTabNewsNotify'");
        target.mTabNoticeNotify = (IconifyTextView) finder.castView((View) finder.findRequiredView(source, R.id.o1, "field 'mTabNoticeNotify'"), R.id.o1, "field 'mTabNoticeNotify'");
        target.mTabMessageNotify = (IconifyTextView) finder.castView((View) finder.findRequiredView(source, R.id.o2, "field 'mTabMessageNotify'"), R.id.o2, "field 'mTabMessageNotify'");
        view = (View) finder.findRequiredView(source, R.id.o3, "field 'mTabSearch' and method 'onSearchItemClick'");
        target.mTabSearch = (TextView) finder.castView(view, R.id.o3, "field 'mTabSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onSearchItemClick();
            }
        });
        // The settings label and its dot have no listener of their own; clicks on the settings row
        // reach onSettingItemClick through the o4 wrapper bound below.
        target.mTabSettings = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.o5, "field 'mTabSettings'"), R.id.o5, "field 'mTabSettings'");
        target.mTabSettingsNotify = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.o6, "field 'mTabSettingsNotify'"), R.id.o6, "field 'mTabSettingsNotify'");
        view = (View) finder.findRequiredView(source, R.id.o4, "field 'mTabSettingsWrapper' and method 'onSettingItemClick'");
        target.mTabSettingsWrapper = (LinearLayout) finder.castView(view, R.id.o4, "field 'mTabSettingsWrapper'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onSettingItemClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.o7, "field 'mTabPortfolio' and method 'onLocalAlbumClick'");
        target.mTabPortfolio = (TextView) finder.castView(view, R.id.o7, "field 'mTabPortfolio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onLocalAlbumClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.nt, "method 'onProfileItemClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // A second view, nt, forwards to the same profile handler as nu.
            @Override
            public final void doClick(View clicked) {
                target.onProfileItemClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.o8, "method 'openQrcodeScanActivity'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                // Only this handler receives the clicked view as an argument.
                target.openQrcodeScanActivity(clicked);
            }
        });
    }

    /**
     * Clears field references only; the listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.mTabAvatar = null;
        target.mTabName = null;
        target.mTabNews = null;
        target.mTabNotice = null;
        target.mTabMessage = null;
        target.mTabNewsNotify = null;
        target.mTabNoticeNotify = null;
        target.mTabMessageNotify = null;
        target.mTabSearch = null;
        target.mTabSettings = null;
        target.mTabSettingsNotify = null;
        target.mTabSettingsWrapper = null;
        target.mTabPortfolio = null;
    }
}
