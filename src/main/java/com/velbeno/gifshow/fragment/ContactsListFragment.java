/*
 * Lists users found through the device's contacts, alongside contact entries that have no matching
 * user. `ContactsPageList` first gets a contacts hash from `ContactHelper`. It loads contact items
 * into `selectedContacts` if that list is empty, then sends the Base64-encoded hash to
 * `userContacts`. A hash failure becomes `ContactsEmptyError`, which `onError` rewraps so the base
 * class shows its message. After each load, `onLoadFinished` updates the header and activity hint
 * counts and removes contacts already matched by a loaded user. The adapter holds the same
 * `userIdMap` and `selectedContacts` instances, so changes here show after `notifyDataSetChanged`.
 * EventBus registration in `onCreateView` is paired with unregistration in `onDestroyView`.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.ContactsListActivity;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.follow.FollowController;
import com.velbeno.gifshow.fragment.user.ContactsListAdapter;
import com.velbeno.gifshow.fragment.user.UserListFragment;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.ContactHelper;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * `onLoadFinished` and `onEvent` cast the host to `ContactsListActivity`, so this fragment must be
 * hosted by that activity.
 */
public class ContactsListFragment extends UserListFragment {
    /**
     * Filled by `ContactHelper.loadContacts` and pruned in `onLoadFinished`; the adapter reads
     * this same list.
     */
    private final List<ContactsListAdapter.ContactItem> selectedContacts = new ArrayList<>();
    /**
     * Passed to `loadContactsHash`; it is looked up by user id, and the value is compared with a
     * contact's key.
     */
    private final Map<String, String> userIdMap = new HashMap<>();
    /**
     * Inflated only while null, so one header instance is kept when the view is recreated.
     */
    private ViewGroup headerView;
    /**
     * Holds the hash from the most recent request; `requestPage` encodes it before the network
     * call.
     */
    private String contactsHash;

    @Override
    public final RecyclerPresenterAdapter createAdapter() {
        return new ContactsListAdapter(this.userIdMap, this.selectedContacts);
    }

    @Override
    public final PagedList createPageList() {
        return new ContactsPageList();
    }

    private final class ContactsPageList extends BasePagedRequest<UsersResponse, User> {
        @Override
        public final String[] getKeys() {
            return null;
        }

        @Override
        public final io.reactivex.Observable<UsersResponse> requestPage() {
            // Any error while loading the hash is replaced by `ContactsEmptyError` with the
            // localized not-exists message, which `onError` recognizes by type.
            return ContactHelper.loadContactsHash(userIdMap).onErrorResumeNext(new Function() {
                @Override
                public Object apply(Object throwable) {
                    return io.reactivex.Observable.error(new ContactsEmptyError(ContactsListFragment.this.getString(R.string.find_contacts_not_exists)));
                }
            }).flatMap(new Function<String, io.reactivex.Observable<UsersResponse>>() {
                @Override
                public io.reactivex.Observable<UsersResponse> apply(String hashString) throws UnsupportedEncodingException {
                    ContactsListFragment.this.contactsHash = hashString;
                    String encodedHash = null;
                    // The guard loads contacts only when the list is empty, so entries left after
                    // earlier pruning are not loaded again.
                    if (ContactsListFragment.this.selectedContacts.isEmpty()) {
                        ContactHelper.loadContacts(ContactsListFragment.this.selectedContacts);
                    }
                    // A null hash leaves `encodedHash` null. For example, the hash "ab" gives
                    // UTF-8 bytes 0x61 0x62, which Base64 turns into "YWI=".
                    if (ContactsListFragment.this.contactsHash != null) {
                        encodedHash = new org.apache.commons.codec.binary.Base64().encodeToString(ContactsListFragment.this.contactsHash.getBytes("UTF-8"));
                    }
                    return GifshowApplication.getHttpsService().userContacts(encodedHash, "0").map(new ModelDataMapper());
                }
            });
        }
    }

    /**
     * A type of its own lets `onError` tell "no contacts" apart from network or other failures.
     */
    public static class ContactsEmptyError extends Exception {
        public ContactsEmptyError(String message) {
            super(message);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        return super.createStatusHelper();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Registers on each view creation; `onDestroyView` unregisters, keeping the two calls
        // balanced.
        EventBus.getDefault().register(this);
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.headerView == null) {
            this.headerView = (ViewGroup) EdgeSlopUtils.inflateView(onCreateView.getContext(), R.layout.contact_header_view);
        }
        return onCreateView;
    }

    @Override
    public final void loadData() {
        super.loadData();
    }

    @Override
    public final void onLoadStarted(boolean firstPage, boolean fromCache) {
        super.onLoadStarted(firstPage, fromCache);
        if (this.recyclerView != null) {
            // The content stays hidden while a page loads and returns as
            // View.VISIBLE when it finishes.
            this.recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onLoadFinished(boolean firstPage, boolean fromCache) {
        super.onLoadFinished(firstPage, fromCache);
        if (this.recyclerView != null) {
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        // Content is shown only when the adapter has at least one item; an empty result leaves the
        // status display to the base class.
        if (this.adapter.getItemCount() > 0) {
            statusHelper.showContent();
        }
        // The header hint is set only for the first page, while the activity hint below is
        // refreshed after every load. Both use the count of all models loaded so far.
        if (firstPage) {
            ((TextView) this.headerView.findViewById(R.id.contacts_hint)).setText(StringUtils.format(GifshowApplication.getInstance(), R.string.contact_desc, Integer.valueOf(this.pageList.getModels().size())));
        }
        ((ContactsListActivity) getActivity()).hintView.setText(StringUtils.format(getContext(), R.string.contacts_list_desc, Integer.valueOf(this.pageList.getModels().size())));
        // Drop contacts that already appear among the loaded users.
        Iterator<ContactsListAdapter.ContactItem> it = this.selectedContacts.iterator();
        // For each contact, the loop scans every loaded user. For example, with `userIdMap` {"u7"
        // → "k1"}, a contact with key "k1" matches user "u7" and is removed.
        while (it.hasNext()) {
            ContactsListAdapter.ContactItem contact = it.next();
            int i = 0;
            // An unmapped user id gives null, and `equals(null)` is false, so such users never
            // match a contact.
            while (i < this.pageList.getModels().size() && !contact.key.equals(this.userIdMap.get(this.pageList.getModels().get(i).getId()))) {
                i++;
            }
            // `i` stopping below the size means a matching user was found.
            if (i < this.pageList.getModels().size()) {
                it.remove();
            }
        }
        // Refreshes after pruning so removed contacts disappear from the list.
        this.adapter.notifyDataSetChanged();
        // The activity's follow state is updated only while this is the current page and the
        // activity was opened from the guide.
        if (isCurrentPage() && ((ContactsListActivity) getActivity()).isFromGuide) {
            ((ContactsListActivity) getActivity()).updateFollowState(this.pageList.getModels());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowController.FollowResultEvent followResultEvent) {
        // The base class handles the follow result first; the activity then gets the current
        // models under the same conditions as after a load.
        super.onEvent(followResultEvent);
        if (isCurrentPage() && ((ContactsListActivity) getActivity()).isFromGuide) {
            ((ContactsListActivity) getActivity()).updateFollowState(this.pageList.getModels());
        }
    }

    @Override
    public final void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void onError(boolean firstPage, Throwable error) {
        // `ContactsEmptyError` is wrapped in a `ResponseWrapper` with null data, zero codes and
        // the error's message; any other error passes through unchanged.
        if (error instanceof ContactsEmptyError) {
            super.onError(firstPage, new KwaiException(new ResponseWrapper<>(null, 0, error.getMessage(), null, 0L, 0L)));
        } else {
            super.onError(firstPage, error);
        }
    }

    @Override
    public final String getPageId(User user) {
        // A null user falls back to the base page id.
        if (user == null) {
            return super.getPageId((User) null);
        }
        // For example, user id "42" gives "0_42_p210".
        return String.format("0_%s_p210", user.getId());
    }
}
