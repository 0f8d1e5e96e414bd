/*
 * Builds each page of the sign-up suggestion list by zipping three requests into one
 * RecommendUserResponse: suggested users, contact matches and platform friends. FriendsMerger
 * combines the three results. PrsidConsumer and AvatarClickConsumer then push the response's prsid
 * and avatar flag into the fragment. The fragment's friendSource decides which platform is asked
 * for friends.
 */
package com.velbeno.gifshow.login.pymk;

import android.support.v4.util.ArrayMap;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.login.config.LoginConfig;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.gifshow.model.response.StartupResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.ContactHelper;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.utils.NetworkUtil;

import io.reactivex.Observable;

final class PymkPageList extends BasePagedRequest<RecommendUserResponse, RecommendUser> {
  final PymkFragment fragment;

  PymkPageList(PymkFragment pymkFragment) {
    this.fragment = pymkFragment;
  }

  @Override
  public final Observable<RecommendUserResponse> requestPage() {
    // The first page sends a null cursor; later pages continue from the previous response's
    // cursor.
    String cursor = !isFirstPage() && this.page != null ? ((RecommendUserResponse) this.page).getCursor() : null;
    StartupResponse.FriendSource source = this.fragment.friendSource;
    Observable recommendRequest = GifshowApplication.getApiService().signupUserRecommend(GifshowApplication.entityInfo.getString("gifshow_token", null), "", cursor, NetworkUtil.getNetworkType(GifshowApplication.getInstance()))
        .map(new ModelDataMapper());
    ArrayMap<String, String> contactNames = new ArrayMap<>();
    // Contacts are read only when READ_CONTACTS is granted; otherwise an empty UsersResponse is
    // used. Load errors are replaced through EmptyStringMapper. contactNames goes to both
    // loadContacts and MapExtraInfoConsumer, so the two share one map.
    Observable contactsRequest = PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.READ_CONTACTS")
        ? ContactHelper.loadContacts(contactNames).onErrorResumeNext(new EmptyStringMapper()).flatMap(new ContactsLoader()).doOnNext(new MapExtraInfoConsumer(contactNames))
        : Observable.just(new UsersResponse());
    LoginPlatform platform = LoginConfig.getLoginPlatform(source);
    // zip emits once all three sources have emitted. Only a Facebook platform gets a friends
    // request; other or missing platforms give an empty UsersResponse, and platform errors resume
    // through EmptyUsersMapper. An error in the suggestion request fails the page.
    return Observable.zip(recommendRequest, contactsRequest,
        platform != null
            ? (platform instanceof FacebookPlatform
            ? GifshowApplication.getApiService().facebookFriends(platform.getToken(), 1)
            .map(new ModelDataMapper()) : Observable.just(new UsersResponse())).onErrorResumeNext(new EmptyUsersMapper()).doOnNext(new PlatformExtraInfoConsumer(platform))
            : Observable.just(new UsersResponse()), new FriendsMerger())
        .doOnNext(new PrsidConsumer(this))
        .doOnNext(new AvatarClickConsumer(this));
  }

  @Override
  public final String[] getKeys() {
    return null;
  }
}
