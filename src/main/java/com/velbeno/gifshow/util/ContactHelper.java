package com.velbeno.gifshow.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.fragment.user.ContactsListAdapter;
import com.velbeno.utility.HashUtils;
import com.velbeno.utility.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The device's contacts as the server takes them: a JSON array with one entry per phone number,
 * {"name": contact name, "mobile": the number's token}. The token is the MD5 of the number's
 * digits, so that no number leaves the device; the server hands it back (a user's contact token)
 * and getContactName turns it into the name again. Reading needs READ_CONTACTS; without it the
 * contacts read as empty.
 */
public class ContactHelper {
    private static final String TAG = "ContactHelper";
    /** token -> name, of the last read. */
    private static final Map<String, String> NAMES = new ConcurrentHashMap<>();

    /** The contacts as JSON, "" when there are none; names, when given, receives token -> name. */
    public static Observable<String> loadContacts(final Map<String, String> names) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return readContactsJson(names);
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<String> readContacts(Map<String, String> names) {
        return loadContacts(names);
    }

    /** As loadContacts, but with no contacts the Observable fails (NoSuchElementException). */
    public static Observable<String> loadContactsHash(final Map<String, String> names) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                String json = readContactsJson(names);
                if (TextUtils.isEmpty(json)) {
                    throw new NoSuchElementException("no contacts");
                }
                return json;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The name of the contact whose number has this token, or null. */
    public static String getContactName(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        if (NAMES.isEmpty()) {
            readContactsJson(null);
        }
        return NAMES.get(token);
    }

    /** A user's contact (a token) as the name it stands for on this device; "" when unknown. */
    public static String format(String contact) {
        String name = getContactName(contact);
        return name == null ? "" : name;
    }

    /** Uploads the contacts in the background (auto); the time is kept on success. */
    public static void uploadContacts() {
        String json = readContactsJson(null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            String encoded = new org.apache.commons.codec.binary.Base64().encodeToString(json.getBytes("UTF-8"));
            GifshowApplication.getHttpsService().uploadContacts(encoded, true).blockingFirst();
            UserPrefs.setLastUploadContactsTime(System.currentTimeMillis());
        } catch (UnsupportedEncodingException | RuntimeException e) {
            Log.e(TAG, "contacts upload failed", e);
        }
    }

    /** Fills contacts with the device's phone contacts (name, number, key = the number's token). */
    public static void loadContacts(List<ContactsListAdapter.ContactItem> contacts) {
        if (!PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.READ_CONTACTS")) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = GifshowApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
                if (!digits.isEmpty()) {
                    ContactsListAdapter.ContactItem item = new ContactsListAdapter.ContactItem(cursor.getString(0), number);
                    item.key = HashUtils.hash(digits);
                    contacts.add(item);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "contacts not read", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static String readContactsJson(Map<String, String> names) {
        if (!PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.READ_CONTACTS")) {
            return "";
        }
        ContentResolver resolver = GifshowApplication.getInstance().getContentResolver();
        JSONArray contacts = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String digits = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
                if (digits.isEmpty()) {
                    continue;
                }
                String token = HashUtils.hash(digits);
                name = name == null ? "" : name;
                NAMES.put(token, name);
                if (names != null) {
                    names.put(token, name);
                }
                contacts.put(new JSONObject().put("name", name).put("mobile", token));
            }
        } catch (JSONException | RuntimeException e) {
            Log.e(TAG, "contacts not read", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts.length() == 0 ? "" : contacts.toString();
    }
}
