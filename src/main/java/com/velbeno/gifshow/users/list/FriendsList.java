/*
 * Builds the friends list on an IO thread from the contact cache and delivers it on the main
 * thread, wrapped in a UsersResponse. The first load, or any load with forceRefresh set, fetches
 * friends and, when usePriorityList is set, moves contacts to the front. The result is then kept
 * in cachedFriends. Later loads copy the cache, and each load filters the list by keyword before
 * returning it.
 */
package com.velbeno.gifshow.users.list;

import android.text.TextUtils;

import com.velbeno.gifshow.account.ContactCache;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.utility.HexUtils;
import com.velbeno.utility.NameConverter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Friends list built from ContactCache instead of an API call, which is why getKeys returns
 * null.
 */
public final class FriendsList extends BasePagedRequest<UsersResponse, User> {
  private final ContactCache accountCenter;

  /**
   * Snapshot of the last load that succeeded. Each request works on a copy, so the keyword filter
   * never shrinks it.
   */
  private List<User> cachedFriends;

  /**
   * Substring filter on friend names; null or empty turns filtering off.
   */
  public String keyword;

  private final boolean usePriorityList;

  /**
   * Forces a reload even when a cache exists and is passed on to loadFriends.
   */
  public boolean forceRefresh;

  @Override
  public final String[] getKeys() {
    return null;
  }

  public FriendsList(boolean usePriorityList, ContactCache contactCache) {
    this.usePriorityList = usePriorityList;
    this.accountCenter = contactCache;
  }

  @Override
  public final Observable<UsersResponse> requestPage() {
    return Observable.fromCallable(new Callable<UsersResponse>() {
          public final UsersResponse call() throws Exception {
            List<User> userList;
            if (FriendsList.this.forceRefresh || FriendsList.this.cachedFriends == null) {
              userList = new ArrayList<User>();
              try {
                // When this returns false, the cache is left as it was and whatever loadFriends
                // put into the list is still returned.
                if (FriendsList.this.accountCenter.loadFriends(userList, FriendsList.this.forceRefresh)) {
                  User[] arrayOfUser;
                  if (FriendsList.this.usePriorityList) {
                    arrayOfUser = FriendsList.this.accountCenter.loadContacts();
                  } else {
                    arrayOfUser = null;
                  } 
                  // Friends that are also in the priority list move to the front
                  if (arrayOfUser != null && arrayOfUser.length > 0) {
                    ArrayList<User> arrayList = new ArrayList<User>();
                    int i = arrayOfUser.length;
                    for (int index = 0; index < i; index++) {
                      User user = arrayOfUser[index];
                      // Only contacts that are also friends are kept; remove uses User equality.
                      // Example: friends [A, B, C] and contacts [C, X] give [C, A, B] with C's
                      // score set, and X is dropped.
                      if (userList.remove(user)) {
                        user.score = 1000000.0D;
                        arrayList.add(user);
                      } 
                    } 
                    arrayList.addAll(userList);
                    userList.clear();
                    userList = arrayList;
                  } 
                  FriendsList.this.cachedFriends = new ArrayList<User>(userList);
                } 
              } catch (Throwable throwable) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
                ErrorLogger.log("getfriends", throwable);
              } 
            } else {
              userList = new ArrayList<User>(FriendsList.this.cachedFriends);
            } 
            // Each name is trimmed and normalized, then matched both as it is and in its converted
            // form. A friend stays if either one contains the keyword; the match is
            // case-sensitive.
            if (!TextUtils.isEmpty(FriendsList.this.keyword))
              for (Iterator<User> iterator = userList.iterator(); iterator.hasNext(); ) {
                String name = iterator.next().getName().trim();
                name = HexUtils.normalize(name);
                if (!name.contains(FriendsList.this.keyword) && !NameConverter.convert(name).contains(FriendsList.this.keyword))
                  iterator.remove(); 
              }  
            UsersResponse usersResponse = new UsersResponse();
            usersResponse.mUsers = userList;
            return usersResponse;
          }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

}
