package com.velbeno.gifshow.setting.item.row;

import android.view.View;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.webview.WebViewActivity;

/**
 * Opens the protocol web page. Does nothing while activity is unset.
 */
public final class ProtocolClickListener implements View.OnClickListener {
   public GifshowActivity activity;

   @Override
   public final void onClick(View view) {
      if(this.activity != null) {
         GifshowActivity target = this.activity;
         WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(this.activity, WebUrls.URL_PROTOCOL);
         builder.pageUri = "ks://protocol";
         target.startActivity(builder.buildIntent());
      }

   }
}
