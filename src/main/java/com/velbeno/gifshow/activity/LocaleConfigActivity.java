/*
 * Lists three fixed locales in a RecyclerView. Tapping a row hands its language-country tag to
 * LocaleItemClickListener, which stores it, shows a toast and schedules an app restart.
 * ButterKnife binds the views after setContentView. The adapter reads the locales array, which
 * onCreate fills before the adapter is attached.
 */
package com.velbeno.gifshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.ViewUtils;

import java.util.Locale;

public class LocaleConfigActivity extends GifshowActivity {
    @BindView(R.id.locale_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.locale_title_bar)
    KwaiActionBar mActionBar;

    /**
     * getItem and getItemCount index this array directly, so it must be set before the adapter is
     * created.
     */
    private Locale[] locales;

    final class LocaleViewHolder extends RecyclerPresenter {
        // Outer activity, used by the item click listener to restart the app
        final LocaleConfigActivity activity = LocaleConfigActivity.this;

        @Override
        protected final void bindItem(Object data, Object callerContext) {
            Locale locale = (Locale) data;
            super.bindItem(locale, callerContext);
            TextView textView = (TextView) itemView;
            // Locale normalises case, so new Locale("zh", "cn") yields the tag "zh-CN"; the row
            // shows the display name followed by this tag.
            String countryCode = locale.getLanguage() + "-" + locale.getCountry();
            textView.setText(locale.getDisplayName() + " : " + countryCode);
            // A new listener is set on every bind, so a recycled row always acts on the locale it
            // currently shows.
            textView.setOnClickListener(new LocaleItemClickListener(this, countryCode, locale));
        }
    }

    private final class LocaleAdapter extends RecyclerPresenterAdapter {
        @Override
        public final Object getItem(int position) {
            return locales[position];
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            // Each row is a plain TextView 50 dp high with 16 dp left padding; bindItem casts
            // itemView to TextView and relies on this.
            TextView textView = new TextView(LocaleConfigActivity.this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setBackgroundResource(R.drawable.list_item_bg);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(ViewUtils.dip2px(GifshowApplication.getAppContext(), 16.0f), 0, 0, 0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(GifshowApplication.getAppContext(), 50.0f)));
            return textView;
        }

        @Override
        protected final RecyclerPresenter<Locale> createPresenter(int viewType) {
            return new LocaleViewHolder();
        }

        @Override
        public final int getItemCount() {
            return locales.length;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filled before the adapter is attached further down.
        locales = new Locale[]{new Locale("zh", "cn"), new Locale("en", "us"), new Locale("in", "id")};

        setContentView(R.layout.activity_locale_config);
        ButterKnife.bind(this);

        mActionBar.setBarWithTitle(R.drawable.nav_btn_back_black, -1, "多语言切换");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new LocaleAdapter());
    }

    @Override
    public final String getPageUri() {
        return "ks://localeConfig";
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocaleConfigActivity.class));
    }
}
