/*
 * Starts GrowingIO at app creation with a project id, URL scheme and channel, tags the session
 * with the current user's id and sex, and adds the device location when one is known. The module
 * is on the default EventBus from home-activity create or start until stop. While registered, its
 * onEventMainThread handlers refresh the location on LocationUpdateEvent and the user fields on
 * RefreshEvent.
 */
package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.HomeActivity;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.location.LocationUpdateEvent;
import com.velbeno.gifshow.init.InitModule;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;

import de.greenrobot.event.EventBus;

public class GrowingIoInitModule extends InitModule {
    @Override
    public final void onAppCreate(App app) {
        super.onAppCreate(app);
        MapLocation locationInfo = PluginProvider.getMapPlugin().getLocation();
        // Each setter returns a configuration, and the reassignments keep the returned object, so
        // the fully chained value is the one passed to startWithConfiguration.
        Configuration configuration = new Configuration().useID().trackAllFragments().setProjectId(app.getString(R.string.a2v));
        configuration = configuration.setURLScheme(app.getString(R.string.a2w));
        configuration = configuration.setChannel(App.channel);
        // User id and sex are set once at start and again on each RefreshEvent.
        GrowingIO.startWithConfiguration(App.getInstance(), configuration).setCS1("user_id", App.entityInfo.getId()).setCS2("user_sex", App.entityInfo.getSex());
        // A latitude or longitude of exactly 0.0 counts as unknown and nothing is sent: (0.0, 0.0)
        // and (31.2, 0.0) both skip the call, while (31.2, 121.5) is sent.
        if (locationInfo != null) {
            if (locationInfo.getLatitude() != 0.0d && locationInfo.getLongitude() != 0.0d) {
                GrowingIO.getInstance().setGeoLocation(locationInfo.getLatitude(), locationInfo.getLongitude());
            }
        }
    }

    @Override
    public final void onHomeActivityCreate(HomeActivity activity, Bundle savedInstanceState) {
        super.onHomeActivityCreate(activity, savedInstanceState);
        // Guarded so that a repeated onHomeActivityCreate does not register a second
        // time. onHomeActivityStop undoes it by unregistering, and onHomeActivityStart registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onHomeActivityStart(HomeActivity activity) {
        super.onHomeActivityStart(activity);
        // Back on the home after a stop, the listener is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onHomeActivityStop(HomeActivity activity) {
        super.onHomeActivityStop(activity);
        // While the home activity is stopped, events posted on the bus do not reach either handler
        // below, so location and user changes in that time are picked up only on later events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the location again from the map plugin instead of from the event, using the same 0.0
     * rule as at start.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        MapLocation locationInfo = PluginProvider.getMapPlugin().getLocation();
        if (locationInfo != null) {
            if (locationInfo.getLatitude() != 0.0d && locationInfo.getLongitude() != 0.0d) {
                GrowingIO.getInstance().setGeoLocation(locationInfo.getLatitude(), locationInfo.getLongitude());
            }
        }
    }

    /**
     * Reads App.entityInfo when the event arrives, so an id or sex changed since start is sent.
     */
    public void onEventMainThread(RefreshEvent event) {
        GrowingIO.getInstance().setCS1("user_id", App.entityInfo.getId()).setCS2("user_sex", App.entityInfo.getSex());
    }
}
