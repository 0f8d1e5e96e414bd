/*
 * Shows a list of recommended users handed over by another screen. startMoreRecommend stores the
 * users and a RecommendSource in the intent extras, and onCreate reads both back, gives the users
 * to a MoreRecommendUserFragment and adds it to the layout. The stored source then chooses the
 * page id that getPageId reports.
 */
package com.velbeno.gifshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.entity.QUser;
import com.velbeno.gifshow.fragment.MoreRecommendUserFragment;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public class MoreRecommendUserActivity extends BaseActivity {
    /** The list the recommended users came from. */
    public enum RecommendSource {
        FOLLOW,
        PROFILE
    }

    private RecommendSource source;

    public static void startMoreRecommend(BaseActivity baseActivity, List<QUser> list, RecommendSource recommendSource, View view) {
        // A null or empty list starts nothing; the list must itself be Serializable, since it is
        // cast to Serializable when stored in the bundle.
        if (list != null && !list.isEmpty()) {
            Intent intent = new Intent(baseActivity, MoreRecommendUserActivity.class);
            JSONArray jSONArray = new JSONArray();
            for (QUser user : list) {
                jSONArray.put(user.toJSON());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("users", (Serializable) list);
            bundle.putSerializable("source", recommendSource);
            intent.putExtras(bundle);
            baseActivity.startActivityWithView(intent, view);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bq);
        ButterKnife.bind(this);
        ActivityThemeUtil.applyTheme(this);
        ((KwaiActionBar) findViewById(R.id.bm)).setBarResources(R.drawable.pz, -1, R.string.a0x);
        this.source = (RecommendSource) getIntent().getSerializableExtra("source");
        MoreRecommendUserFragment moreRecommendUserFragment = new MoreRecommendUserFragment();
        moreRecommendUserFragment.recommendUsers = (List) getIntent().getSerializableExtra("users");
        HolderListAdapter<QUser> holderListAdapter = moreRecommendUserFragment.adapter;
        // The adapter is refilled only if the new fragment already has one: it is cleared, given
        // the users when there are any, then told the data changed.
        if (holderListAdapter != null) {
            holderListAdapter.clearItems();
            if (!(moreRecommendUserFragment.recommendUsers == null || moreRecommendUserFragment.recommendUsers.isEmpty())) {
                holderListAdapter.addAll((Collection) moreRecommendUserFragment.recommendUsers);
            }
            holderListAdapter.notifyDataSetChanged();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.l7, moreRecommendUserFragment).commit();
    }

    @Override
    public String getUrl() {
        return "ks://morerecommenduser";
    }

    @Override
    public int getPageId() {
        // FOLLOW gives page id 19 and PROFILE gives 21; any other value falls back to the parent's
        // page id.
        switch (this.source) {
            case FOLLOW:
                return 19;
            case PROFILE:
                return 21;
            default:
                return super.getPageId();
        }
    }
}
