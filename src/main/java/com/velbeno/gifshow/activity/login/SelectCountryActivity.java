/*
 * Lets the user pick a country calling code from a letter-sorted list and hands the choice back to
 * the caller as a result Intent. onCreate fills the list from a string array and wires item clicks
 * to parse the chosen row and finish with RESULT_OK. It also wires the search box so each edit
 * filters the list and shows or hides the clear button. Clicking the clear button empties the
 * search box, which refilters the list through the same text watcher.
 */
package com.velbeno.gifshow.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.SimpleTextWatcher;
import com.velbeno.gifshow.widget.letterlist.LetterListItem;
import com.velbeno.gifshow.widget.letterlist.LetterSortedList;

public class SelectCountryActivity extends BaseActivity implements View.OnClickListener {
    View clearButton;
    LetterSortedList countryList;
    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeUtil.applyTheme(this);
        setContentView(R.layout.hk);
        enableStatusBarTint();
        ((KwaiActionBar) findViewById(R.id.bm)).setBarResources(R.drawable.pz, -1, R.string.r6);
        this.countryList = (LetterSortedList) findViewById(R.id.a3e);
        this.countryList.setData(getResources().getStringArray(R.array.country_calling_codes));
        this.countryList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // Each row's text holds the name, then a '+', then the code. For "France +33",
                    // indexOf gives 7, so the code extra is "33" and the name extra is "France"
                    // after trimming. If a row has no '+', index is -1 and substring(0, -1)
                    // throws; the catch below swallows that, and the screen stays open with no
                    // result set.
                    LetterListItem item = countryList.adapter.getItem(position);
                    int index = item.text.indexOf("+");
                    Intent result = new Intent();
                    result.putExtra("COUNTRY_CODE", item.text.substring(index + 1));
                    result.putExtra("COUNTRY_NAME", item.text.substring(0, index).trim());
                    result.putExtra("COUNTRY_FLAG_DRAWABLE_NAME", item.drawableName);
                    result.putExtra("COUNTRY_FLAT_DRAWABLE_ID", item.drawableId);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.clearButton = findViewById(R.id.x6);
        this.searchInput = (EditText) findViewById(R.id.kp);
        this.searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null sequence is treated as an empty query, so filter always receives a
                // string.
                countryList.filter(s != null ? s.toString() : "");
                if (s == null || s.toString().length() <= 0) {
                    // INVISIBLE, so the button keeps its space in the layout.
                    DisplayUtils.setViewVisibility(clearButton, View.INVISIBLE, true);
                } else {
                    DisplayUtils.setViewVisibility(clearButton, View.VISIBLE, true);
                }
            }
        });
    }

    @Override
    public String getUrl() {
        return "ks://selectcountry";
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.x6:
                // Emptying the text fires the watcher above, which clears the filter and hides
                // this button again.
                this.searchInput.setText("");
                return;
            default:
                return;
        }
    }
}
