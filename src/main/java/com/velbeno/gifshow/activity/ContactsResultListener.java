/*
 * Forwards every activity result, whatever its request or result code, to the contacts list's
 * followAll.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;

final class ContactsResultListener implements GifshowActivity.ActivityResultListener {
    private final ContactsListActivity activity;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.activity.followAll();
    }

    ContactsResultListener(ContactsListActivity activity) {
        this.activity = activity;
    }
}
