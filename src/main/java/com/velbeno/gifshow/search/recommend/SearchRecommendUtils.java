/*
 * Builds the search page's friend-finding entries, one per friend source in the fixed order
 * contacts, Facebook, Twitter, and drops Twitter when AppConfig.limitedFriendSources is set. Each
 * entry is an anonymous SearchRecommendItem whose onClick first logs a click event named after its
 * source, then navigates from GifshowApplication's current activity. Contacts opens the contacts
 * list directly. The social entries open PlatformFriendsActivity at once when the platform's state
 * allows it, or else start a login whose callback re-checks that state and opens the list
 * afterwards.
 */
package com.velbeno.gifshow.search.recommend;

import android.content.Intent;
import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.ContactsListActivity;
import com.velbeno.gifshow.activity.PlatformFriendsActivity;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.utility.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public final class  SearchRecommendUtils {
    /**
     * A new list is built on each call; with the flag off it holds three entries, and with it on,
     * two.
     */
    public static List<SearchRecommendItem> getRecommendItems() {
        final List<SearchRecommendItem> list = new ArrayList();
        // This order decides the order of the returned entries.
        List<StartupResponse.FriendSource> list2 = new ArrayList();
        list2.add(StartupResponse.FriendSource.CONTACTS);
        list2.add(StartupResponse.FriendSource.FACEBOOK);
        list2.add(StartupResponse.FriendSource.TWITTER);
        for (StartupResponse.FriendSource friendSource: list2) {
            // only contacts and Facebook are offered in this configuration
            if (AppConfig.limitedFriendSources) {
                if (friendSource != StartupResponse.FriendSource.CONTACTS && friendSource != StartupResponse.FriendSource.FACEBOOK) {
                    continue;
                }
            }
            // A source without a case adds no entry.
            switch (friendSource) {
                case FACEBOOK:
                    // Arguments are the title then the icon resource id, matching the
                    // SearchRecommendItem constructor.
                    list.add(new SearchRecommendItem(2131165594, 2131297663) {
                        @Override
                        public final void onClick(View view) {
                            // The click is logged before any login or navigation, so it is
                            // recorded even when the user later abandons the login.
                            ClientEventStat clientEventStat = new ClientEventStat();
                            clientEventStat.type = 1;
                            clientEventStat.name = "search_recommend_facebook";
                            GifshowApplication.getLogManager().setViewElement(view, clientEventStat).logViewAction(view, 1);
                            // A FacebookPlatform needs both a login and friends authorization before
                            // the list opens. Any other platform only needs a login.
                            LoginPlatform loginHelper = new FacebookPlatform(GifshowApplication.getCurrentActivity());
                            if (loginHelper instanceof FacebookPlatform) {
                                FacebookPlatform loginHelper2 = (FacebookPlatform) loginHelper;
                                // Already logged in and authorized, so the list for Facebook opens
                                // and the method stops.
                                if (loginHelper2.isLogined() && loginHelper2.hasFriendsPermission()) {
                                    PlatformFriendsActivity.launch(GifshowApplication.getCurrentActivity(), StartupResponse.FriendSource.FACEBOOK);
                                    return;
                                } else {
                                    // Otherwise it logs in, and FriendsLoginCallback checks both
                                    // conditions again once the flow returns, so denying the
                                    // friends permission leaves the user on the current screen.
                                    loginHelper2.login(GifshowApplication.getCurrentActivity(), new FriendsLoginCallback(loginHelper2, StartupResponse.FriendSource.FACEBOOK), true);
                                    return;
                                }
                            } else if (!loginHelper.isLogined()) {
                                loginHelper.login(GifshowApplication.getCurrentActivity(), new FriendsBindCallback(loginHelper, StartupResponse.FriendSource.FACEBOOK));
                                return;
                            } else {
                                PlatformFriendsActivity.launch(GifshowApplication.getCurrentActivity(), StartupResponse.FriendSource.FACEBOOK);
                                return;
                            }
                        }
                    });
                    break;
                case TWITTER:
                    list.add(new SearchRecommendItem(2131166777, 2131297671) {
                        @Override
                        public final void onClick(View view) {
                            ClientEventStat clientEventStat = new ClientEventStat();
                            clientEventStat.type = 1;
                            clientEventStat.name = "search_recommend_twitter";
                            GifshowApplication.getLogManager().setViewElement(view, clientEventStat).logViewAction(view, 1);
                            // The factory result may or may not be a FacebookPlatform, so both branches
                            // below are needed.
                            LoginPlatform loginHelper = SharePlatformFactory.createLoginPlatform(2131492951, GifshowApplication.getCurrentActivity());
                            if (loginHelper instanceof FacebookPlatform) {
                                FacebookPlatform loginHelper2 = (FacebookPlatform) loginHelper;
                                if (loginHelper2.isLogined() && loginHelper2.hasFriendsPermission()) {
                                    PlatformFriendsActivity.launch(GifshowApplication.getCurrentActivity(), StartupResponse.FriendSource.TWITTER);
                                    return;
                                } else {
                                    loginHelper2.login(GifshowApplication.getCurrentActivity(), new FriendsLoginCallback(loginHelper2, StartupResponse.FriendSource.TWITTER), true);
                                    return;
                                }
                            } else if (!loginHelper.isLogined()) {
                                // Not logged in, so FriendsBindCallback opens the Twitter friends
                                // list once the platform reports a login, with no permission
                                // check.
                                loginHelper.login(GifshowApplication.getCurrentActivity(), new FriendsBindCallback(loginHelper, StartupResponse.FriendSource.TWITTER));
                                return;
                            } else {
                                // Already logged in, so there is no login flow and the list opens
                                // right away.
                                PlatformFriendsActivity.launch(GifshowApplication.getCurrentActivity(), StartupResponse.FriendSource.TWITTER);
                                return;
                            }
                        }
                    });
                    break;
                case CONTACTS:
                    list.add(new SearchRecommendItem(2131165438, 2131297660) {
                        @Override
                        public final void onClick(View view) {
                            ClientEventStat clientEventStat = new ClientEventStat();
                            clientEventStat.type = 1;
                            clientEventStat.name = "search_recommend_contacts";
                            GifshowApplication.getLogManager().setViewElement(view, clientEventStat).logViewAction(view, 1);
                            // Contacts needs no login, and the intent starts ContactsListActivity
                            // from the current activity.
                            GifshowApplication.getCurrentActivity().startActivity(new Intent(GifshowApplication.getCurrentActivity(), ContactsListActivity.class));
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        return list;
    }
}
