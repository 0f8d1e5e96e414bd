/*
 * Hosts the artist music list screen. onCreate reads an artist name from the launching intent and
 * closes at once when it is missing; otherwise it sets the layout, titles the action bar with the
 * name and places an ArtistMusicFragment that gets the name under the "artist_name" argument key.
 */
package com.velbeno.gifshow.music.singer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;

public class ArtistActivity extends GifshowActivity {
    @Override
    public final String getUrl() {
        return "ks://singer";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attachSwipeBack(this);

        String artistName = getIntent().getStringExtra("artist_name");

        // TextUtils.isEmpty covers both null and "", so no views are built without a name.
        if (TextUtils.isEmpty(artistName)) {
            finish();
            return;
        }

        setContentView(2131689538);

        ((KwaiActionBar) findViewById(2131493045)).setBarWithTitle(2131297312, -1, artistName);
        ArtistMusicFragment fragment = new ArtistMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("artist_name", artistName);

        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(2131492930, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request 1001 is passed back to this screen's caller,
        // which also closes the screen; any other result leaves it open.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
