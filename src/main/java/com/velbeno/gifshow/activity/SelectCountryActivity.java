/*
 * Shows a letter-sorted, searchable list of countries and returns the tapped one to the caller as
 * an activity result. The list is filled from a string array resource. The search field filters it
 * on every edit and shows or hides the clear button. Tapping the clear button empties the field,
 * which makes the watcher filter again with an empty string. A tap on an entry splits its text
 * into a name and a dialing code, puts them in the result intent with the flag drawable name and
 * id, and finishes.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.mercury.R;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.SimpleTextWatcher;
import com.velbeno.gifshow.widget.letterlist.LetterListItem;
import com.velbeno.gifshow.widget.letterlist.LetterSortedList;
import com.velbeno.utility.UiUtils;

public class SelectCountryActivity extends GifshowActivity implements View.OnClickListener {
    LetterSortedList countryList;
    private EditText searchEdit;
    View clearButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper.attachSwipeBack(this);
        setContentView(R.layout.select_country_activity);
        ((KwaiActionBar) findViewById(2131493045)).setBarResources(2131297312, -1, 2131166579);
        this.countryList = (LetterSortedList) findViewById(2131495735);
        this.countryList.setData(getResources().getStringArray(2131427328));
        this.countryList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    LetterListItem item = SelectCountryActivity.this.countryList.adapter.getItem(i);
                    // Entries have the form "<country name> +<code>".
                    int indexOf = item.text.indexOf("+");
                    Intent intent = new Intent();
                    // For "France +33", indexOf returns 7, so the code extra is "33" and the name
                    // extra is "France " trimmed to "France".
                    intent.putExtra("COUNTRY_CODE", item.text.substring(indexOf + 1));
                    intent.putExtra("COUNTRY_NAME", item.text.substring(0, indexOf).trim());
                    intent.putExtra("COUNTRY_FLAG_DRAWABLE_NAME", item.drawableName);
                    intent.putExtra("COUNTRY_FLAT_DRAWABLE_ID", item.drawableId);
                    SelectCountryActivity.this.setResult(Activity.RESULT_OK, intent);
                    SelectCountryActivity.this.finish();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
        this.clearButton = findViewById(2131495730);
        this.searchEdit = (EditText) findViewById(2131494837);
        this.searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text is passed to the filter as an empty string.
                SelectCountryActivity.this.countryList.filter(s != null ? s.toString() : "");
                // The clear button keeps its space
                // while the field is empty.
                if (s == null || s.toString().length() <= 0) {
                    UiUtils.setVisibilityWithAnimation(SelectCountryActivity.this.clearButton, View.INVISIBLE, true);
                } else {
                    UiUtils.setVisibilityWithAnimation(SelectCountryActivity.this.clearButton, View.VISIBLE, true);
                }
            }
        });
    }

    @Override
    public final String getPageUri() {
        return "ks://selectcountry";
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131495730) {
            // Setting empty text fires the text watcher, which filters again and hides the clear
            // button.
            this.searchEdit.setText("");
        }
    }
}
