/*
 * Lets the user pick an ID. A text watcher checks each edit, colors the hint and enables confirm
 * only for a well-formed value, which it keeps in kwaiId. Confirm opens a one-option dialog naming
 * the chosen ID and logs an element event under a fresh logSessionId. The dialog's item click
 * comes back to the DialogInterface onClick, which sends the ID to the API or logs a
 * settings_cancel choice. On success the ID is stored on the current user,
 * AppPreferences.setEnableKwaiId is set to true, RESULT_OK is returned and the screen closes.
 * Failures show a KwaiException message in the hint or go to ErrorHandler, and each of these
 * outcomes is logged under the same logSessionId.
 */
package com.velbeno.gifshow.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.UserPackage;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.OptionDialogBuilder;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.UiUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class KwaiIDEditActivity extends GifshowActivity implements DialogInterface.OnClickListener, View.OnClickListener {
   ImageButton confirmButton;
   View clearButton;
   /**
    * True until the first tap on the input, which resets the hint and shows the cursor once.
    */
   private boolean firstFocus = true;
   TextView hintText;
   private EditText kwaiIdInput;
   /**
    * Latest input text, set by the watcher on every change; the confirm dialog and the API call
    * read it from here.
    */
   String kwaiId;
   /**
    * A random UUID made on each confirm tap and used as the name of the follow-up success, failure
    * and cancel log events.
    */
   String logSessionId;


   public final String getUrl() {
      return "ks://setkwaiid";
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SwipeBackHelper.attachSwipeBack(this);
      this.setContentView(R.layout.kwai_id_edit);
      KwaiActionBar actionBar = (KwaiActionBar)this.findViewById(R.id.title_root);
      actionBar.setBarResources(R.drawable.settings_nav_back, R.drawable.action_bar_done, 2131165858);
      // Both action-bar sides route clicks to this activity's onClick, which tells them apart by
      // view id.
      actionBar.setLeftClickListener(this);
      actionBar.rightClickListener = this;
      this.confirmButton = (ImageButton)this.findViewById(2131494553);
      this.kwaiIdInput = (EditText)this.findViewById(R.id.kwai_id_input);
      this.hintText = (TextView)this.findViewById(R.id.kwai_id_hint);
      this.clearButton = this.findViewById(R.id.input_clear);
      // Confirm starts disabled; only the text watcher enables it, for input that passes the full
      // pattern.
      this.confirmButton.setEnabled(false);
      this.kwaiIdInput.setOnClickListener(this);
      this.kwaiIdInput.addTextChangedListener(new TextWatcher() {
         public final void afterTextChanged(Editable s) {}

         public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

         public final void onTextChanged(CharSequence s, int start, int before, int count) {
            KwaiIDEditActivity.this.kwaiId = s.toString();
            // Each edit first resets the hint text; only its color carries the validation result.
            KwaiIDEditActivity.this.hintText.setText(2131165855);
            // Fewer than 8 characters can never be valid, so confirm stays off; a non-empty value
            // is still checked for a leading letter and allowed characters, so "ab_1" keeps the
            // normal color while "1ab" turns to warning.
            if(KwaiIDEditActivity.this.kwaiId.length() < 8) {
               KwaiIDEditActivity.this.confirmButton.setEnabled(false);
               if(KwaiIDEditActivity.this.kwaiId.length() == 0) {
                  KwaiIDEditActivity.this.clearButton.setVisibility(View.GONE);
                  KwaiIDEditActivity.this.hintText.setTextColor(KwaiIDEditActivity.this.getResources().getColor(R.color.kwai_id_hint_normal));
               } else {
                  KwaiIDEditActivity.this.clearButton.setVisibility(View.VISIBLE);
                  if(KwaiIDEditActivity.this.kwaiId.matches("^[a-zA-Z][a-zA-Z0-9_-]*$")) {
                     KwaiIDEditActivity.this.hintText.setTextColor(KwaiIDEditActivity.this.getResources().getColor(R.color.kwai_id_hint_normal));
                  } else {
                     KwaiIDEditActivity.this.hintText.setTextColor(KwaiIDEditActivity.this.getResources().getColor(R.color.kwai_id_hint_warning));
                  }
               }
            } else if(KwaiIDEditActivity.this.kwaiId.matches("^[a-zA-Z][a-zA-Z0-9_-]{7,19}$")) {
               KwaiIDEditActivity.this.hintText.setTextColor(KwaiIDEditActivity.this.getResources().getColor(R.color.kwai_id_hint_normal));
               KwaiIDEditActivity.this.confirmButton.setEnabled(true);
               KwaiIDEditActivity.this.clearButton.setVisibility(View.VISIBLE);
            } else {
               KwaiIDEditActivity.this.hintText.setTextColor(KwaiIDEditActivity.this.getResources().getColor(R.color.kwai_id_hint_warning));
               KwaiIDEditActivity.this.confirmButton.setEnabled(false);
               KwaiIDEditActivity.this.clearButton.setVisibility(View.VISIBLE);
            }

         }
      });
   }

   public void onClick(View view) {
      int id = view.getId();
      if(id == R.id.input_clear) {
         this.hintText.setText(2131165855);
         this.hintText.setTextColor(this.getResources().getColor(R.color.kwai_id_hint_normal));
         // Setting empty text fires the watcher, which hides the clear button and disables
         // confirm.
         this.kwaiIdInput.setText("");
      } else if(id == 2131494552) {
         this.finish();
      } else if(id == 2131494553) {
         // Builds a one-option dialog whose item value is later compared in the dialog onClick;
         // the title replaces ${0} with kwaiId.
         ArrayList<OptionDialogBuilder.OptionItem> items = new ArrayList<>();
         items.add(new OptionDialogBuilder.OptionItem(2131166233, 2131099957));
         OptionDialogBuilder builder = new OptionDialogBuilder(this);
         builder.title = this.getString(2131165852).replace("${0}", this.kwaiId);
         // Four dp values converted to pixels for the option text padding.
         int[] padding = new int[]{UiUtils.dpToPx(GifshowApplication.getInstance(), 15.0F), UiUtils.dpToPx(GifshowApplication.getInstance(), 7.0F), UiUtils.dpToPx(GifshowApplication.getInstance(), 15.0F), UiUtils.dpToPx(GifshowApplication.getInstance(), 11.0F)};
         builder.setTextStyle(15.0F, this.getResources().getColor(2131100020), padding);
         builder.addItems(items);
         builder.itemClickListener = this;
         builder.create();
         UserPackage userPackage = new UserPackage();
         userPackage.id = GifshowApplication.entityInfo.getId();
         userPackage.kwaiId = this.kwaiId;
         ContentPackage contentPackage = new ContentPackage();
         contentPackage.user = userPackage;
         LogManager.ElementRequest request = new LogManager.ElementRequest(1, 101);
         GifshowApplication.getLogManager();
         this.logSessionId = java.util.UUID.randomUUID().toString();
         request.name = this.logSessionId;
         request.params = contentPackage;
         GifshowApplication.getLogManager().logElementEvent(request);
      } else if(id == R.id.kwai_id_input && this.firstFocus) {
         this.hintText.setText(2131165855);
         this.hintText.setTextColor(this.getResources().getColor(R.color.kwai_id_hint_normal));
         this.kwaiIdInput.setCursorVisible(true);
         this.firstFocus = false;
      }

   }

   public void onClick(DialogInterface dialog, int which) {
      // Matches the value given to the single option item above.
      if(which == 2131166233) {
         // The request is subscribed here; the first consumer handles success and the second
         // handles the error path.
         GifshowApplication.getApiService().createKwaiId(this.kwaiId).map(new ModelDataMapper()).subscribe(new Consumer() {
            public final void accept(Object response) {
               // The new ID is written to the current user and committed before the result is set
               // and the screen finishes.
               GifshowApplication.entityInfo.setKwaiId(KwaiIDEditActivity.this.kwaiId).commitEdits();
               AppPreferences.setEnableKwaiId(true);
               KwaiIDEditActivity.this.setResult(Activity.RESULT_OK);
               UserPackage userPackage = new UserPackage();
               userPackage.id = GifshowApplication.entityInfo.getId();
               userPackage.kwaiId = KwaiIDEditActivity.this.kwaiId;
               ContentPackage contentPackage = new ContentPackage();
               contentPackage.user = userPackage;
               LogManager.ElementRequest request = new LogManager.ElementRequest(7, 101);
               request.name = KwaiIDEditActivity.this.logSessionId;
               request.params = contentPackage;
               GifshowApplication.getLogManager().logElementEvent(request);
               KwaiIDEditActivity.this.finish();
            }
         }, new Consumer() {
            public final void accept(Object error) {
               Throwable throwable = (Throwable)error;
               // A KwaiException's message is shown inline in the hint in warning color; other
               // errors go to ErrorHandler.
               if(throwable instanceof KwaiException) {
                  KwaiIDEditActivity.this.hintText.setText(throwable.getMessage());
                  KwaiIDEditActivity.this.hintText.setTextColor(KwaiIDEditActivity.this.getResources().getColor(R.color.kwai_id_hint_warning));
               } else {
                  ErrorHandler.handleError(KwaiIDEditActivity.this, throwable);
               }

               UserPackage userPackage = new UserPackage();
               userPackage.id = GifshowApplication.entityInfo.getId();
               userPackage.kwaiId = KwaiIDEditActivity.this.kwaiId;
               ContentPackage contentPackage = new ContentPackage();
               contentPackage.user = userPackage;
               LogManager.ElementRequest request = new LogManager.ElementRequest(8, 101);
               request.name = KwaiIDEditActivity.this.logSessionId;
               request.params = contentPackage;
               GifshowApplication.getLogManager().logElementEvent(request);
            }
         });
      } else if(which == R.string.settings_cancel) {
         UserPackage userPackage = new UserPackage();
         userPackage.id = GifshowApplication.entityInfo.getId();
         userPackage.kwaiId = this.kwaiId;
         ContentPackage contentPackage = new ContentPackage();
         contentPackage.user = userPackage;
         LogManager.ElementRequest request = new LogManager.ElementRequest(9, 101);
         request.name = this.logSessionId;
         request.params = contentPackage;
         GifshowApplication.getLogManager().logElementEvent(request);
      }

   }
}
