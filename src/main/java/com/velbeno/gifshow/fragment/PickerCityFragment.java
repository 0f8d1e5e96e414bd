/*
 * Shows a two-column province and city picker built from a bundled JSON resource and reports the
 * chosen city code and names to a CityPickListener. onViewCreated loads the resource into cityMap
 * (province name to its cities) and the sorted provinces list, picks a default city from a
 * location lookup unless a city_code argument is given, and attaches gallery layout managers to
 * both RecyclerViews. Selecting a province refills the city column and scrolls to the default city
 * or a near-top one. Selecting a city records its code and name. OK forwards that recorded
 * selection and Cancel calls onPickCancel.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.model.response.CityCodeResponse;
import com.velbeno.gifshow.plugin.impl.map.MapLocation;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.widget.GalleryItemTransformer;
import com.velbeno.widget.GalleryLayoutManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerCityFragment extends com.velbeno.gifshow.recycler.fragment.RecyclerFragment {
    /**
     * One entry per province key in cityMap. Its code is the first two characters of the code of
     * the first city listed under that province, and its name is the raw key, including any "#"
     * prefix.
     */
    List<CityCodeResponse> provinces;
    @BindView(R.id.city_rv) RecyclerView mCityRecyclerView;
    @BindView(R.id.cancel_tv) TextView mCancelTv;
    @BindView(R.id.ok_tv) TextView mOkTv;
    CityAdapter cityAdapter;
    /**
     * The list currently shown in the city column. CitySelectedListener indexes into it by adapter
     * position, so it has to be the same list that was handed to cityAdapter.
     */
    List<CityCodeResponse> currentCities;
    /**
     * Keyed by the raw province name from the resource, which is also the mCityName of each entry
     * in provinces, so a province entry can be used to look up its cities.
     */
    Map<String, List<CityCodeResponse>> cityMap;
    public CityPickListener cityPickListener;
    @BindView(R.id.province_rv) RecyclerView mProvinceRecyclerView;
    CityAdapter provinceAdapter;
    /**
     * These three are written by the selection listeners and read by OkClickListener. They hold
     * display names with any "#" prefix removed.
     */
    String selectedProvinceName;
    String selectedCityName;
    String selectedCityCode;
    /**
     * The city to preselect the first time a province's cities are shown. It starts empty, and
     * ProvinceSelectedListener sets it to null once it has been used.
     */
    String defaultCityCode = "";
    private String cityCodeArg;
    private int selectedProvinceIndex;
    Comparator<CityCodeResponse> cityComparator = new Comparator<CityCodeResponse>() {
        @Override
        public int compare(CityCodeResponse cityCodeResponse, CityCodeResponse cityCodeResponse2) {
            // The sort key is the text before "#", so an order prefix in the data sets the display
            // order. Names with a usable split sort before names without one, which are ordered
            // by hash code.
            String[] split = cityCodeResponse.mCityName.split("#");
            String[] split2 = cityCodeResponse2.mCityName.split("#");
            boolean keyed = cityCodeResponse.mCityName.contains("#") && split.length > 1;
            boolean keyed2 = cityCodeResponse2.mCityName.contains("#") && split2.length > 1;
            if (keyed && keyed2) {
                return split[0].compareTo(split2[0]);
            }
            if (keyed != keyed2) {
                return keyed ? -1 : 1;
            }
            int hash = cityCodeResponse.hashCode();
            int hash2 = cityCodeResponse2.hashCode();
            return hash < hash2 ? -1 : (hash == hash2 ? 0 : 1);
        }
    };

    /**
     * Adapter shared by both columns. Each row shows the part of the name after "#", and a tap on
     * a row is passed to itemSelectListener with the row's position.
     */
    static final class CityAdapter extends RecyclerPresenterAdapter<CityCodeResponse> {
        ItemSelectListener itemSelectListener;

        public interface ItemSelectListener {
            void onItemSelected(int index);
        }

        final class CityViewHolder extends RecyclerPresenter {

            class ItemClickListener implements View.OnClickListener {
                ItemClickListener() {
                }

                @Override
                public final void onClick(View v) {
                    if (CityAdapter.this.itemSelectListener != null) {
                        // getPosition() is the presenter's adapter position. The listeners use it
                        // directly as a scroll target.
                        CityAdapter.this.itemSelectListener.onItemSelected(getPosition());
                    }
                }
            }

            @Override
            protected final void onBind(Object data, Object callerContext) {
                CityCodeResponse response = (CityCodeResponse) data;
                super.onBind(response, callerContext);
                TextView cityTV = (TextView) findViewById(R.id.city_tv);
                if (cityTV != null) {
                    // For "A#B" the row shows "B". A name with no "#" is shown whole. A name that
                    // contains "#" but has nothing after it leaves the text untouched.
                    if (response.mCityName.contains("#")) {
                        if (response.mCityName.split("#").length > 1) {
                            cityTV.setText(response.mCityName.split("#")[1]);
                        }
                    } else {
                        cityTV.setText(response.mCityName);
                    }
                    cityTV.setOnClickListener(new ItemClickListener());
                }
            }
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            return ViewUtils.inflate(parent, R.layout.place_picker_item_layout);
        }

        @Override
        protected final RecyclerPresenter<CityCodeResponse> createPresenter(int viewType) {
            return new CityViewHolder();
        }
    }

    public interface CityPickListener {
        void onCityPicked(String cityCode, String provinceName, String cityName);

        void onPickCancel();
    }

    /**
     * Runs when the province gallery settles on an item. It loads that province's cities into the
     * city column and decides which city to scroll to.
     */
    class ProvinceSelectedListener implements GalleryLayoutManager.OnItemSelectedListener {
        ProvinceSelectedListener() {
        }

        @Override
        public final void onItemSelected(int position) {
            // The lookup uses the raw province name because that is how cityMap is keyed.
            List<CityCodeResponse> list = (List) PickerCityFragment.this.cityMap.get(PickerCityFragment.this.provinces.get(position).mCityName);
            // A province with no cities gets a fresh empty list. Otherwise its list is sorted in
            // place, so the copy stored in cityMap is reordered too.
            if (CollectionUtils.isEmpty(list)) {
                list = new ArrayList();
            } else {
                Collections.sort(list, PickerCityFragment.this.cityComparator);
            }
            if (PickerCityFragment.this.provinces.get(position).mCityName.contains("#")) {
                if (PickerCityFragment.this.provinces.get(position).mCityName.split("#").length > 1) {
                    PickerCityFragment.this.selectedProvinceName = PickerCityFragment.this.provinces.get(position).mCityName.split("#")[1];
                }
            } else {
                PickerCityFragment.this.selectedProvinceName = PickerCityFragment.this.provinces.get(position).mCityName;
            }
            // currentCities is replaced before the city adapter is refreshed, so
            // CitySelectedListener reads from the list that is now on screen.
            PickerCityFragment.this.currentCities = list;
            PickerCityFragment.this.cityAdapter.setList(PickerCityFragment.this.currentCities);
            PickerCityFragment.this.cityAdapter.notifyDataSetChanged();
            // The probe carries only a code, so finding it with indexOf depends on how
            // CityCodeResponse defines equality.
            CityCodeResponse cityToSelect = new CityCodeResponse(PickerCityFragment.this.defaultCityCode);
            // With no usable default, the column scrolls to position 1 when there are at least two
            // cities and to 0 otherwise. For example, a three-city list lands on its second city.
            if (TextUtils.isEmpty(PickerCityFragment.this.defaultCityCode) || list.indexOf(cityToSelect) == -1) {
                if (PickerCityFragment.this.currentCities.size() > 1) {
                    PickerCityFragment.this.mCityRecyclerView.smoothScrollToPosition(1);
                } else {
                    PickerCityFragment.this.mCityRecyclerView.smoothScrollToPosition(0);
                }
            } else {
                PickerCityFragment.this.mCityRecyclerView.smoothScrollToPosition(list.indexOf(cityToSelect));
                // The default city is only preselected once.
                PickerCityFragment.this.defaultCityCode = null;
            }
        }
    }

    /**
     * Tapping a province row scrolls the gallery to that row. The selection itself then happens
     * through ProvinceSelectedListener.
     */
    class ProvinceClickListener implements CityAdapter.ItemSelectListener {
        ProvinceClickListener() {
        }

        @Override
        public final void onItemSelected(int index) {
            PickerCityFragment.this.mProvinceRecyclerView.smoothScrollToPosition(index);
        }
    }

    /**
     * Records the city the city gallery settled on. Its name is stored without the "#" prefix.
     */
    class CitySelectedListener implements GalleryLayoutManager.OnItemSelectedListener {
        CitySelectedListener() {
        }

        @Override
        public final void onItemSelected(int position) {
            // position indexes currentCities, which ProvinceSelectedListener keeps equal to the
            // adapter's list.
            PickerCityFragment.this.selectedCityCode = PickerCityFragment.this.currentCities.get(position).mCityCode;
            if (PickerCityFragment.this.currentCities.get(position).mCityName.contains("#")) {
                if (PickerCityFragment.this.currentCities.get(position).mCityName.split("#").length > 1) {
                    PickerCityFragment.this.selectedCityName = PickerCityFragment.this.currentCities.get(position).mCityName.split("#")[1];
                }
            } else {
                PickerCityFragment.this.selectedCityName = PickerCityFragment.this.currentCities.get(position).mCityName;
            }
        }
    }

    class CityClickListener implements CityAdapter.ItemSelectListener {
        CityClickListener() {
        }

        @Override
        public final void onItemSelected(int index) {
            PickerCityFragment.this.mCityRecyclerView.smoothScrollToPosition(index);
        }
    }

    class CancelClickListener implements View.OnClickListener {
        CancelClickListener() {
        }

        @Override
        public final void onClick(View v) {
            if (PickerCityFragment.this.cityPickListener != null) {
                PickerCityFragment.this.cityPickListener.onPickCancel();
            }
        }
    }

    /**
     * Reports a pick only when a listener is set and the code, province name and city name are all
     * non-empty. Otherwise a tap does nothing.
     */
    class OkClickListener implements View.OnClickListener {
        OkClickListener() {
        }

        @Override
        public final void onClick(View v) {
            if (PickerCityFragment.this.cityPickListener != null && !TextUtils.isEmpty(PickerCityFragment.this.selectedCityCode) && !TextUtils.isEmpty(PickerCityFragment.this.selectedProvinceName) && !TextUtils.isEmpty(PickerCityFragment.this.selectedCityName)) {
                CityPickListener cityPickListener = PickerCityFragment.this.cityPickListener;
                String cityCode = PickerCityFragment.this.selectedCityCode;
                // A name of "--" is reported as an empty string. This applies to both the province
                // and the city.
                String provinceName = PickerCityFragment.this.selectedProvinceName.equals("--") ? "" : PickerCityFragment.this.selectedProvinceName;
                cityPickListener.onCityPicked(cityCode, provinceName, PickerCityFragment.this.selectedCityName.equals("--") ? "" : PickerCityFragment.this.selectedCityName);
            }
        }
    }

    /**
     * provinces starts empty, so the adapter still gets a list if loading in onViewCreated fails.
     */
    public PickerCityFragment() {
        this.provinces = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflate(container, R.layout.place_picker_layout);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // Without a city_code argument the province index is 0. With one, cityCodeArg is set, and
        // that only skips the location lookup below.
        if (getArguments() == null || getArguments().getString("city_code") == null) {
            this.selectedProvinceIndex = 0;
        } else {
            this.cityCodeArg = getArguments().getString("city_code");
        }
        InputStream inputStream = null;
        try {
            // The raw resource maps each city code to [province name, city name].
            inputStream = GifshowApplication.getAppContext().getResources().openRawResource(R.raw.area_select_source);
            // Gson parses into a raw HashMap, so each value is read as a List<String> whose
            // elements 0 and 1 are the province and city names.
            Map<String, List<String>> mapSource = (Map) GsonHolder.GSON.fromJson(new InputStreamReader(inputStream), new HashMap().getClass());
            this.cityMap = new HashMap();
            for (String cityCode : mapSource.keySet()) {
                List<String> list = (List) mapSource.get(cityCode);
                String provinceName = list.get(0);
                String cityName = list.get(1);
                CityCodeResponse temp = new CityCodeResponse(cityCode, cityName);
                // This reuses the province's existing list or starts a new one when there is none
                // yet. The put below then stores it back under the same key.
                List<CityCodeResponse> provinceCities = CollectionUtils.isEmpty(this.cityMap.get(provinceName)) ? new ArrayList() : (List) this.cityMap.get(provinceName);
                provinceCities.add(temp);
                this.cityMap.put(provinceName, provinceCities);
            }
            this.provinces = new ArrayList();
            for (String province : this.cityMap.keySet()) {
                // For example, a province whose first listed city has code "123456" gets the code
                // "12".
                this.provinces.add(new CityCodeResponse(((CityCodeResponse) ((List) this.cityMap.get(province)).get(0)).mCityCode.substring(0, 2), province));
            }
            // The provinces are sorted with the same "#"-prefix rule as the cities, so the
            // province order comes from the prefixes in the data.
            Collections.sort(this.provinces, this.cityComparator);
            if (TextUtils.isEmpty(this.cityCodeArg)) {
                int i;
                // This is a synchronous component call that asks the map component for the current
                // location and reads the MapLocation back from the result data.
                MapLocation location = (MapLocation) com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("getLocation").build().call().getDataItem("getLocationResult");
                if (!(location == null || TextUtils.isEmpty(location.mProvince))) {
                    String locationProvince = location.mProvince;
                    // The first province whose name after "#" appears inside the location's
                    // province text is selected. If none matches, selectedProvinceIndex keeps its
                    // earlier value.
                    for (i = 0; i < this.provinces.size(); i++) {
                        if (locationProvince.contains(this.provinces.get(i).mCityName.split("#")[1])) {
                            this.selectedProvinceIndex = i;
                            break;
                        }
                    }
                    String city = location.getAddress();
                    if (!TextUtils.isEmpty(city)) {
                        List<CityCodeResponse> cities = (List) this.cityMap.get(this.provinces.get(this.selectedProvinceIndex).mCityName);
                        String cityText;
                        // The literal string "NULL" in mCity makes the match use the full address
                        // text instead.
                        if (location.mCity.equals("NULL")) {
                            cityText = location.getAddress();
                        } else {
                            cityText = location.mCity;
                        }
                        // The first city in the chosen province whose name after "#" appears in
                        // cityText becomes the default city.
                        for (i = 0; i < cities.size(); i++) {
                            if (cityText.contains(cities.get(i).mCityName.split("#")[1])) {
                                this.defaultCityCode = cities.get(i).mCityCode;
                                break;
                            }
                        }
                    }
                }
                // Fall back to a fixed city when none could be resolved from the location.
                if (TextUtils.isEmpty(this.defaultCityCode)) {
                    this.defaultCityCode = "110108";
                }
                // The province index is found by building a province-shaped entry, the code's
                // two-character prefix plus its province name from the raw map, and looking it up
                // in provinces with indexOf.
                this.selectedProvinceIndex = this.provinces.indexOf(new CityCodeResponse(this.defaultCityCode.substring(0, 2), (String) ((List) mapSource.get(this.defaultCityCode)).get(0)));
            }
            // The stream is closed on each exit path. An Exception in this block is swallowed, and
            // view setup continues with whatever cityMap and provinces already hold.
            if (inputStream != null) {
                IoUtils.closeQuietly(inputStream);
            }
        } catch (Exception e) {
            if (inputStream != null) {
                IoUtils.closeQuietly(inputStream);
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                IoUtils.closeQuietly(inputStream);
            }
            throw th;
        }
        // Both galleries are built the same way: callbacks enabled, an item transformer, and an
        // on-selected listener that keeps the fields above in sync.
        GalleryLayoutManager provinceLayoutManager = new GalleryLayoutManager(1);
        provinceLayoutManager.mCallbackEnabled = true;
        provinceLayoutManager.mItemTransformer = new GalleryItemTransformer();
        provinceLayoutManager.mOnItemSelectedListener = new ProvinceSelectedListener();
        this.provinceAdapter = new CityAdapter();
        this.provinceAdapter.setList(this.provinces);
        this.provinceAdapter.itemSelectListener = new ProvinceClickListener();
        // The province gallery is attached at selectedProvinceIndex before that field is reset to
        // 0 below, so the computed index only sets the starting item.
        provinceLayoutManager.attach(this.mProvinceRecyclerView, this.selectedProvinceIndex);
        this.mProvinceRecyclerView.setAdapter(this.provinceAdapter);
        this.selectedProvinceIndex = 0;
        GalleryLayoutManager cityLayoutManager = new GalleryLayoutManager(1);
        cityLayoutManager.mCallbackEnabled = true;
        cityLayoutManager.mItemTransformer = new GalleryItemTransformer();
        cityLayoutManager.mOnItemSelectedListener = new CitySelectedListener();
        this.cityAdapter = new CityAdapter();
        this.cityAdapter.itemSelectListener = new CityClickListener();
        // The city gallery starts at 0 with an empty adapter. Its content arrives from
        // ProvinceSelectedListener.
        cityLayoutManager.attach(this.mCityRecyclerView, 0);
        this.mCityRecyclerView.setAdapter(this.cityAdapter);
        this.mCancelTv.setOnClickListener(new CancelClickListener());
        this.mOkTv.setOnClickListener(new OkClickListener());
    }
}
