/*
 * Settings page that puts an ItemListFragment into its own layout and sets up the action bar with
 * a title the caller chooses. The caller sets actionBarTitleRes and, if wanted,
 * lifecycleCallbacks, and supplies the rows through setItems before the fragment is attached. The
 * callbacks are registered on attach and removed on detach.
 */
package com.velbeno.gifshow.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.widget.KwaiActionBar;

import java.util.List;

public final class SettingsFragment extends BaseRecyclerFragment {
    /**
     * Read only on the first onCreateView, so it must be set before the view is created.
     */
    public int actionBarTitleRes;
    /**
     * Must be set before onAttach to be registered. The removal in onDetach uses the same
     * instance.
     */
    public FragmentManager.FragmentLifecycleCallbacks lifecycleCallbacks;
    /**
     * Created together with the fragment, so setItems can fill it before it is added.
     */
    private ItemListFragment listFragment = new ItemListFragment();
    private View rootView;

    @Override
    public final String getPageName() {
        return "ks://settings";
    }

    @Override
    public final int getPageEnterType() {
        return 1;
    }

    @Override
    public final int getPageSource() {
        return 5;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.lifecycleCallbacks != null) {
            // false means only this manager's fragments are reported, not those of child managers.
            // Both this fragment and the list fragment live in this manager.
            getFragmentManager().registerFragmentLifecycleCallbacks(this.lifecycleCallbacks, false);
        }
    }

    @Override
    public final void onDetach() {
        // getFragmentManager can return null by the time of detach, so it is checked first.
        if (this.lifecycleCallbacks != null && getFragmentManager() != null) {
            getFragmentManager().unregisterFragmentLifecycleCallbacks(this.lifecycleCallbacks);
        }
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view;
        // Only on the first call. Later calls return the same view and do not add the list again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(2131690002, group, false);
            // The list goes through the parent manager, not the child manager.
            // commitAllowingStateLoss avoids the exception thrown when state has already been
            // saved.
            getFragmentManager().beginTransaction().replace(2131495743, this.listFragment).commitAllowingStateLoss();
            ((KwaiActionBar) this.rootView.findViewById(2131493045)).setBarResources(2131297312, -1, this.actionBarTitleRes);
        }
        view = this.rootView;
        return view;
    }

    /**
     * Returns this for chaining. Items must be set before the list builds its rows; null items
     * make it call getActivity().finish().
     */
    public final SettingsFragment setItems(List<SettingItem> items) {
        // This only stores the list reference. Rows are built when the list fragment's view is
        // created.
        this.listFragment.items = items;
        return this;
    }
}
