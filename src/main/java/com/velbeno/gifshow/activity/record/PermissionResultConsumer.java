/*
 * Bridges an RxPermissions result to PhotoPickFragment: when the emitted permission is granted, it
 * starts a fresh PermissionTask on the fragment with the permission array it was built with.
 */
package com.velbeno.gifshow.activity.record;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

final class PermissionResultConsumer implements Consumer {
  private final PhotoPickFragment fragment;
  private final String[] permissions;

  PermissionResultConsumer(PhotoPickFragment photoPickFragment, String[] strArr) {
    this.fragment = photoPickFragment;
    this.permissions = strArr;
  }

  @Override public final void accept(Object obj) {
    PhotoPickFragment photoPickFragment = this.fragment;
    String[] strArr = this.permissions;
    // A denied result does nothing, and an object that is not a Permission throws
    // ClassCastException here.
    if (((Permission) obj).granted) {
      photoPickFragment.new PermissionTask(strArr).execute(new Void[0]);
    }
  }
}
