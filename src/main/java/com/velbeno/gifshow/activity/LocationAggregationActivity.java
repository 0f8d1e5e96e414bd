/*
 * Shows one point of interest's aggregation page, reached either from a photo's POI or from a deep
 * link whose last path segment names the location. launch asks for login first when there is no
 * token and replays the open after a successful login. openLocation passes the Poi as a parcelable
 * "location" extra. createFragment resolves the location from that extra or fetches it with
 * locationInfo, returning null until the response arrives and triggers reloadFragment. The
 * resolved location then drives getUrl, the action bar title and the fragment's arguments.
 */
package com.velbeno.gifshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.location.LocationAggregationFragment;
import com.velbeno.gifshow.model.response.PoiResponse;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.request.callback.ModelDataMapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LocationAggregationActivity extends SingleFragmentActivity {
    /**
     * Stays null until it is set from the intent extra or from the first item of the lookup
     * response. getUrl and setActionBarTitle both fall back when it is null.
     */
    PoiResponse.Poi location;
    private LocationAggregationFragment fragment;
    /**
     * Kept so that onDestroy can dispose the pending lookup.
     */
    private Disposable locationDisposable;

    /**
     * Without a token, login runs with request code 22 and the open happens in the callback. With
     * a token, a photo whose meta.poi is null opens nothing.
     */
    public static void launch(final GifshowActivity gifshowActivity, final Photo photo) {
        if (!GifshowApplication.entityInfo.hasToken()) {
            CurrentUser.startLoginWithPhoto(22, (Photo) null, (Context) gifshowActivity,
                    (requestCode, resultCode, data) -> handleLoginResult(photo, gifshowActivity, resultCode));
        } else if (photo.meta.poi != null) {
            openLocation(gifshowActivity, photo);
        }
    }

    /**
     * -1 is Activity.RESULT_OK, so a cancelled login, or a photo without a POI, leaves the caller
     * as it is.
     */
    static void handleLoginResult(Photo photo, GifshowActivity gifshowActivity, int i) {
        if (i == -1 && photo.meta.poi != null) {
            openLocation(gifshowActivity, photo);
        }
    }

    private static void openLocation(GifshowActivity gifshowActivity, Photo photo) {
        String preUrl = gifshowActivity.getPreUrl();
        // Finish instead of stacking another page for the same location.
        if (!TextUtils.isEmpty(preUrl) && preUrl.equals("ks://locationaggregation/" + photo.meta.poi.id)) {
            gifshowActivity.finish();
            return;
        }
        Intent intent = new Intent(gifshowActivity, LocationAggregationActivity.class);
        // createFragment reads this value back with getParcelableExtra under the same key.
        intent.putExtra("location", photo.meta.poi);
        gifshowActivity.startActivity(intent);
    }

    @Override
    public final String getUrl() {
        if (this.location != null) {
            return "ks://locationaggregation/" + this.location.id;
        }
        return "ks://locationaggregation";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper.attachSwipeBack(this);
        setActionBarTitle(2131297407);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the lookup's consumer from later calling finish or reloadFragment on a
        // destroyed activity.
        if (this.locationDisposable != null) {
            this.locationDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected final int getLayoutId() {
        return 2131689824;
    }

    @Override
    protected final Fragment createFragment() {
        // An extra always wins and overwrites any location set earlier.
        if (getIntent().hasExtra("location")) {
            this.location = (PoiResponse.Poi) getIntent().getParcelableExtra("location");
        } else if (this.location == null) {
            if (getIntent().getData() == null || TextUtils.isEmpty(getIntent().getData().getLastPathSegment())) {
                finish();
            } else {
                this.locationDisposable = GifshowApplication.getApiService().locationInfo(getIntent().getData().getLastPathSegment()).map(new ModelDataMapper()).subscribe(new Consumer() {
                    @Override
                    public final void accept(Object obj) {
                        PoiResponse poiResponse = (PoiResponse) obj;
                        // A missing or empty item list finishes the page. Otherwise only the first
                        // item is used.
                        if (poiResponse.getItems() == null || poiResponse.getItems().isEmpty()) {
                            LocationAggregationActivity.this.finish();
                            return;
                        }
                        LocationAggregationActivity.this.location = poiResponse.getItems().get(0);
                        // Once location is set, the reload reaches the fragment-building path
                        // below instead of another lookup.
                        LocationAggregationActivity.this.reloadFragment();
                    }
                }, new ErrorToastConsumer());
            }
            // null means there is no fragment yet, both while the lookup is pending and after
            // finish.
            return null;
        }
        KwaiActionBar kwaiActionBar = (KwaiActionBar) findViewById(2131493045);
        // Reads location.title, so location must be non-null on this path.
        kwaiActionBar.setBarWithTitle(2131297312, 2131297407, this.location.title);
        kwaiActionBar.findViewById(2131494553).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The fragment is assigned below, before createFragment returns, so later clicks
                // reach it.
                LocationAggregationActivity.this.fragment.onHeaderBound(view);
            }
        });
        this.fragment = new LocationAggregationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("location", this.location);
        this.fragment.setArguments(bundle);
        return this.fragment;
    }

    /**
     * onCreate calls this before location may be known, so the title text falls back to "".
     */
    public final void setActionBarTitle(int i) {
        ((KwaiActionBar) findViewById(2131493045)).setBarWithTitle(2131297312, i, this.location != null ? this.location.title : "");
    }
}
