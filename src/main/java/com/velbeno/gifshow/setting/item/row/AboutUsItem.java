/*
 * Builds the settings row that opens the About Us screen. The constructor fills an ItemModel with
 * an icon and a localized title. createPresenter joins a TextItemPresenter, which draws icon and
 * title, with AboutUsPresenter, which adds the click handler and an optional marker drawable
 * beside the title. The joined presenter is built once and cached on the item.
 */
package com.velbeno.gifshow.setting.item.row;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.smile.gifmaker.R;
import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.AboutUsActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.util.AppPreferences;

public final class AboutUsItem implements SettingItem<ItemModel> {
    protected ItemModel model;
    protected Presenter<ItemModel> presenter;

    @Override
    public final ItemModel getModel() {
        return model;
    }
    /**
     * The activity is used only to resolve the title string, and it is not kept.
     */
    public AboutUsItem(GifshowActivity activity) {
        model = new ItemModel();
        model.iconRes = 2131297686;
        model.title = activity.getString(2131165294);
    }

    /**
     * Holds the fragment so that the click handler can look up the hosting activity when the row
     * is tapped, not when it is bound.
     */
    private final class AboutUsPresenter extends Presenter<ItemModel> {

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GifshowActivity activity = (GifshowActivity) fragment.getActivity();
                // The fragment may already be detached from its activity, and then getActivity
                // returns null, so the tap does nothing.
                if (activity != null) {
                    activity.startActivity(new Intent(activity, AboutUsActivity.class));
                }
            }
        };
        BaseRecyclerFragment fragment;

        public AboutUsPresenter(BaseRecyclerFragment f) {
            fragment = f;
        }

        @Override
        protected final void onBind(ItemModel itemModel, Object o) {
            super.onBind(itemModel, o);
            rootView.setOnClickListener(clickListener);

            // When imageQuality is below the latest version code stored in preferences, a dot
            // drawable is placed at the end of the title. Otherwise every compound drawable is
            // cleared, so a reused row view keeps no stale dot.
            if (GifshowApplication.imageQuality < AppPreferences.getLatestVersionCode()) {
                ((TextView) findViewById(R.id.title)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_hongdian_newversion_small), null);
            } else {
                ((TextView) findViewById(R.id.title)).setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public final Presenter<ItemModel> createPresenter(BaseRecyclerFragment fragment) {
        // The presenter is built on the first call only. Later calls return the same instance and
        // ignore the fragment they pass in.
        if (presenter == null) {
            presenter = new Presenter<>();
            presenter.add(0, new TextItemPresenter());
            presenter.add(0, new AboutUsPresenter(fragment));
        }
        return presenter;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.settings_item_row;
    }
}
