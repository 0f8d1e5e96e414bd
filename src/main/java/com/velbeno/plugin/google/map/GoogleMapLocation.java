/*
 * A serializable map location that can fill in its own address by reverse geocoding through the
 * Google Geocoding web API. updateAddress acts only while the address is empty. It fetches JSON
 * for the coordinates, reads the first result's address components from last to first, and keeps
 * those whose types match a fixed list. It then pads the list to at least four entries with "NULL"
 * and stores them joined by "|". A non-OK status, an empty result, no matching component, or
 * malformed JSON all surface as an IOException.
 */
package com.velbeno.plugin.google.map;

import android.text.TextUtils;

import com.velbeno.gifshow.plugin.impl.map.BaseMapLocation;
import com.velbeno.gifshow.util.http.HttpUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleMapLocation extends BaseMapLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    public GoogleMapLocation(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public GoogleMapLocation(double latitude, double longitude, String address) {
        super(latitude, longitude, address);
    }

    @Override
    public void updateAddress() throws IOException {
        if (TextUtils.isEmpty(mAddress)) {
            // The %s conversion on the boxed doubles uses Double.toString, so the coordinates
            // never get a locale-dependent decimal comma.
            String url = String
                    .format("https://maps.googleapis.com/maps/api/geocode/json?latlng=%s,%s&sensor=true&language=zh_cn",
                            getLatitude(), getLongitude());
            // The 10 is only an initial capacity, not a limit.
            ArrayList<String> addressList = new ArrayList<String>(10);
            try {
                JSONObject result = new JSONObject(HttpUtil.fetchString(url));
                String status = result.optString("status");
                // The status compare ignores case; any other status, such as ZERO_RESULTS, becomes
                // an IOException carrying that status.
                if (!"OK".equalsIgnoreCase(status)) {
                    throw new IOException("Address API returns " + status);
                }
                JSONArray jres = result.getJSONArray("results");
                if (jres.length() > 0) {
                    JSONObject first = jres.getJSONObject(0);
                    JSONArray addrArray = first.getJSONArray("address_components");
                    String[] types = {"country", "political", "route", "premise",
                            "subpremise", "natural_feature", "airport", "park",
                            "point_of_interest", "street_address", "street_number",
                                      "intersection"};
                    // Reading from the end adds matching components in the reverse of the API's
                    // order.
                    for (int i = addrArray.length() - 1; i >= 0; i--) {
                        JSONObject addrObj = addrArray.getJSONObject(i);
                        if (isType(addrObj, types)) {
                            String key = addrObj.getString("long_name");
                            // An empty long_name is kept as "NULL" so it still takes a slot; a
                            // missing long_name throws JSONException, which is rethrown as
                            // IOException.
                            addressList.add(checkNull(key));
                        }
                    }

                    if (addressList.isEmpty()) {
                        throw new IOException("Address API returns empty");
                    }

                    // Two matches, for example "China" and "Route", become
                    // "China|Route|NULL|NULL".
                    while (addressList.size() < 4) {
                        addressList.add("NULL");
                    }

                    // The write is made under this object's monitor because callers run
                    // updateAddress on a pool thread.
                    synchronized (this) {
                        mAddress = GoogleMapLocation.join(addressList, "|");
                    }
                } else {
                    throw new IOException("Address API returns empty");
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    /**
     * Returns null for null and "" for an empty collection; otherwise the delimiter goes only
     * between elements, so a, b, c with "|" gives "a|b|c".
     */
    public static String join(Collection<String> s, String delimiter) {
        if (s == null) {
            return null;
        } else if (s.isEmpty()) {
            return "";
        } else {
            StringBuilder buffer = new StringBuilder();
            Iterator<String> iter = s.iterator();
            // Stopping at size - 1 leaves the last element to be appended without a trailing
            // delimiter.
            for (int i = 0; i < s.size() - 1 && iter.hasNext(); i++) {
                buffer.append(iter.next()).append(delimiter);
            }
            if (iter.hasNext()) {
                buffer.append(iter.next());
            }
            return buffer.toString();
        }
    }

    /**
     * True when any entry of the object's "types" array equals any of the given types; the
     * labelled break leaves both loops at the first match. A null object gives false, and a
     * missing "types" array throws JSONException.
     */
    private static boolean isType(JSONObject addrObj, String... args) throws JSONException {
        boolean result = false;
        if (addrObj != null) {
            JSONArray jtypes = addrObj.getJSONArray("types");
            L1:
            for (int i = 0; i < jtypes.length(); i++) {
                String type = jtypes.getString(i);
                for (String t2 : args) {
                    if (t2.equals(type)) {
                        result = true;
                        break L1;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps both null and empty to the literal "NULL".
     */
    private static String checkNull(String value) {
        return TextUtils.isEmpty(value) ? "NULL" : value;
    }
}
