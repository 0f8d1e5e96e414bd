/*
 * Shows the signed-in user's QR code card and lets the user share it as an image. CardViewHolder
 * fills a card layout from App.entityInfo and loads the QR bitmap from a cached file, generating
 * and caching that file first when it is missing or empty. The fragment's own card uses a holder
 * with no description. The action bar's right button either shares an existing card image, or lays
 * out a second card with a description in mCardForShareContainer, renders it to a JPEG on a
 * background task and then shares that file. While resumed, the fragment forces manual mode at
 * full brightness and puts the saved settings back on pause.
 */
package com.velbeno.plugin.qrcode;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.kuaishou.common.encryption.IdEncoder;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.share.ShareBase;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.ActionBarClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.text.Spanned;
import android.util.TypedValue;

public class MyQRCodeFragment extends BaseFragment {

  @Bind(R.id.bm)
  KwaiActionBar mKwaiActionBar;
  @Bind(R.id.z2)
  ScrollView mCardForShareContainer;
  ShareBase cardSaver;

  @Override
  public final String getUrl() {
    return "ks://myqrcode";
  }

  @Override
  public final int getPageType() {
    return 1;
  }

  @Override
  public final int getPageSource() {
    return 19;
  }

  @Override
  public final boolean isPageStatEnabled() {
    return true;
  }

  /**
   * Holder for the on-screen card; each share render gets its own short-lived holder.
   */
  CardViewHolder cardViewHolder;

  @Override
  public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // Keeps the screen from turning off while this window is shown.
    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    View view = inflater.inflate(R.layout.fy, container, false);
    ButterKnife.bind(this, view);
    cardViewHolder = new CardViewHolder(getActivity());
    // No description and no draw callback, so this card is only displayed and never rendered to a
    // file.
    cardViewHolder.setup(view, false, null);

    mKwaiActionBar.setBarResources(
        R.drawable.pz, R.drawable.qm, R.string.lx);
    mKwaiActionBar.rightClickListener = new ActionBarClickListener() {
      @Override
      public final void doClick(View v) {
        // A non-empty card file counts as already rendered and is shared as is; a missing or empty
        // one is rendered anew.
        final File imageFile = PluginProvider.getQRCodePlugin().getQRCodeCardFile();
        if (imageFile.exists() && imageFile.length() != 0) {
          shareCard(imageFile);
        } else if (mCardForShareContainer.getChildCount() == 0) {
          // Lay out a share card off-screen; once its QR code is shown, render it to the file and share it
          final View cardView = LayoutInflater.from(getActivity()).inflate(R.layout.fz, mCardForShareContainer, false);
          // Reaching here means the container was empty. While this card stays attached, further
          // taps fall through both branches and do nothing.
          final CardViewHolder holder = new CardViewHolder(getActivity());
          final ScrollView container = mCardForShareContainer;
          mCardForShareContainer.addView(cardView);
          // With a draw callback, setup posts this Runnable one second after the first pre-draw
          // that follows the QR image being set. By then the card has a size and its views are
          // filled.
          holder.setup(cardView, true, new Runnable() {
            @Override
            public final void run() {
              new ProgressTask<Void, Void>((BaseActivity) getActivity()) {
                // Guards drawn, which the UI-thread draw sets and the worker waits on.
                final Object lock = new Object();
                boolean drawn;

                @Override
                protected final Void doInBackground(Void... params) {
                  // The card has been laid out by now, so its width and height give the bitmap
                  // size in pixels, at four bytes per pixel for ARGB_8888.
                  final Bitmap bitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);

                  // Drawing has to happen on the UI thread; wait here until it is done
                  new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                      Canvas cs = new Canvas(bitmap);
                      cardView.draw(cs);
                      synchronized (lock) {
                        drawn = true;
                        lock.notify();
                      }
                    }
                  });
                  // Blocks this worker until the posted draw is done (it may be done before this
                  // wait begins). An interrupt is only logged, and compressing goes ahead.
                  synchronized (lock) {
                    try {
                      while (!drawn) lock.wait();
                    } catch (InterruptedException e) {
                      e.printStackTrace();
                    }
                  }

                  try {
                    FileOutputStream out = new FileOutputStream(imageFile);
                    try {
                      // Quality 100 is the highest JPEG quality; the finally block closes the
                      // stream even if compress throws.
                      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                      out.close();
                    }
                    // The bitmap is recycled only after a successful write. On an error the
                    // exception is only logged, and onPostExecute still shares the file.
                    bitmap.recycle();
                  } catch (FileNotFoundException e) {
                    e.printStackTrace();
                  } catch (IOException e) {
                    e.printStackTrace();
                  }

                  return null;
                }

                @Override
                public final void onPostExecute(Void result) {
                  super.onPostExecute(result);
                  // Clears the holder's bound fields, then detaches the card so the container is
                  // empty again and a later tap can render a new one.
                  ButterKnife.unbind(holder);
                  container.removeView(cardView);
                  shareCard(imageFile);
                }
              }.execute();
            }
          });
        }
      }
    };
    return view;
  }

  final void shareCard(File imageFile) {
    // The saver is made once, with the first file passed in. Later calls reuse it and ignore the
    // file they are given.
    if (cardSaver == null) {
      cardSaver = new QRCodeCardSaver((BaseActivity) getActivity(), imageFile);
    }
    cardSaver.share();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound fields through the generated binder, so mKwaiActionBar and
    // mCardForShareContainer must not be used after this.
    ButterKnife.unbind(this);
  }

  /**
   * System brightness mode and level read in onResume and written back in onPause.
   */
  private int mScreenMode, mScreenBrightness;
  /**
   * Set when reading or changing the settings in onResume throws. Nothing clears it, so from then
   * on onPause leaves the settings alone.
   */
  private boolean hasException;

  private void setScreenBrightnessMode(int screenMode) {
    ContentResolver contentResolver = getActivity().getContentResolver();
    // Writes a system-wide setting, in which 0 means manual and 1 means automatic brightness.
    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, screenMode);
  }

  private void setScreenBrightness(float screenBrightness) {
    Window window = getActivity().getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The window takes 0 to 1 while the system setting takes 0 to 255: 255 gives 1.0, and 128
    // gives about 0.50.
    layoutParams.screenBrightness = screenBrightness / 255;

    window.setAttributes(layoutParams);
    // The window level is applied first. If the system write then throws, it is only logged and
    // this window keeps the new level.
    try {
      Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) screenBrightness);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Remember the current settings, then switch to manual mode at full brightness
    try {
      mScreenMode = Settings.System.getInt(getActivity().getContentResolver(),
          Settings.System.SCREEN_BRIGHTNESS_MODE);
      DebugLog.debugLog("ks://myqrcode", "mScreenMode = " + mScreenMode);
      mScreenBrightness = Settings.System.getInt(getActivity().getContentResolver(),
          Settings.System.SCREEN_BRIGHTNESS);
      DebugLog.debugLog("ks://myqrcode", "mScreenBrightness = " + mScreenBrightness);

      // Only automatic mode (1) is switched to manual (0); a mode that is already manual is left
      // as is.
      if (mScreenMode == 1) {
        setScreenBrightnessMode(0);
      }
      // Full brightness: window level 1.0 and system setting 255.
      setScreenBrightness(255);
    } catch (Throwable ex) {
      hasException = true;
      ex.printStackTrace();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Writes the saved level first, then the saved mode, so a saved automatic mode is switched
    // back on last.
    if (!hasException) {
      setScreenBrightness(mScreenBrightness);
      setScreenBrightnessMode(mScreenMode);
    }
  }

  /**
   * Fills one card layout with the user's name, gender icon, id, avatars and QR code. Both the
   * on-screen card and the share card use it.
   */
  static class CardViewHolder {
    @Bind(R.id.mm)
    KwaiImageView mAvatar;
    @Bind(R.id.z8)
    KwaiImageView mAvatarInQrcode;
    @Bind(R.id.z4)
    TextView mKwaiId;
    @Bind(R.id.z6)
    TextView mQRCodeDescription;
    @Bind(R.id.z3)
    RelativeLayout mQrcodeIdCard;
    @Bind(R.id.z5)
    KwaiImageView mQrcodeImage;
    @Bind(R.id.mn)
    TextView mUserName;
    Runnable drawCallback;
    private final Context mContext;
    boolean showDescription;

    CardViewHolder(Context context) {
      this.mContext = context;
    }

    /**
     * Call once per holder after the view is inflated. The text parts are filled at once, while
     * the QR bitmap arrives later from the task, and drawCallback fires only after that bitmap is
     * set.
     */
    final void setup(View view, boolean showDescription, Runnable drawCallback) {
      this.showDescription = showDescription;
      this.drawCallback = drawCallback;
      ButterKnife.bind(this, view);
      if (!showDescription) {
        // Without a description, the view with this id is removed from layout, not just made
        // invisible.
        view.findViewById(R.id.z7).setVisibility(View.GONE);
      }
      this.mUserName.setText(App.entityInfo.getName());
      // Gender picks the icon to the right of the name: "M" and "F" each have one, and any other
      // value gets the third drawable.
      if (App.entityInfo.getSex().equals("M")) {
        this.mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, this.mContext.getResources().getDrawable(R.drawable.af4), null);
      } else if (App.entityInfo.getSex().equals("F")) {
        this.mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, this.mContext.getResources().getDrawable(R.drawable.af6), null);
      } else {
        this.mUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, this.mContext.getResources().getDrawable(R.drawable.af5), null);
      }
      if (this.showDescription) {
        String copyOfOurs = this.mContext.getResources().getString(R.string.p5);
        String qrDomain = this.mContext.getResources().getString(R.string.bt);
        SpannableStringBuilder spannable = new SpannableStringBuilder(copyOfOurs.replace("${0}", qrDomain));
        // The offset comes from the template, so the span covers the inserted domain: "Scan at
        // ${0}" with "a.b" colors 8..11. Only the first occurrence is colored.
        int idx0 = copyOfOurs.indexOf("${0}");
        if (idx0 >= 0) {
          spannable.setSpan(new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.g5)), idx0, qrDomain.length() + idx0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
        // size a second time.
        this.mQRCodeDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.mContext.getResources().getDimensionPixelSize(R.dimen.gg));
        this.mQRCodeDescription.setTextColor(this.mContext.getResources().getColor(R.color.g2));
        this.mQRCodeDescription.setText(spannable);
      }
      // Shows a resource prefix followed by the raw id, while the QR code carries the id as
      // encoded by IdEncoder.
      this.mKwaiId.setText(this.mContext.getResources().getString(R.string.ow) + App.entityInfo.getId());
      this.mAvatar.setUserAvatar(App.entityInfo, HeadImageSize.MIDDLE);
      // Both avatar views show the same user image at the same size.
      this.mAvatarInQrcode.setUserAvatar(App.entityInfo, HeadImageSize.MIDDLE);
      final File imageFile = PluginProvider.getQRCodePlugin().getQRCodeImageFile();
      // Generated and decoded QR bitmaps both use this width in pixels for each side.
      final int qrcodeWidth = this.mContext.getResources().getDimensionPixelSize(R.dimen.ff);
      // Load the cached QR code image, or generate and cache it
      ProgressTask<Void, Bitmap> task = new ProgressTask<Void, Bitmap>((BaseActivity) this.mContext) {
        private Bitmap qrcode = null;

        @Override
        protected final Bitmap doInBackground(Void... params) {
          // A missing or empty file means nothing is cached. Once a non-empty file exists it is
          // reused, even if the user or the preference domain changes.
          if (!imageFile.exists() || imageFile.length() == 0) {
            this.qrcode = QRCodeEncoder.syncEncodeQRCode("http://" + AppPreferences.getQrDomain() + "/u/" + IdEncoder.encode(Long.valueOf(App.entityInfo.getId()).longValue()), qrcodeWidth, Color.parseColor("#000000"));
            try {
              // If writing fails, the error is only logged and the new bitmap is still returned,
              // so the code shows now and is generated again next time.
              imageFile.createNewFile();
              FileOutputStream out = new FileOutputStream(imageFile);
              try {
                this.qrcode.compress(Bitmap.CompressFormat.JPEG, 100, out);
              } finally {
                out.close();
              }
            } catch (FileNotFoundException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }
          } else {
            this.qrcode = BitmapUtils.decodeBitmap(imageFile, qrcodeWidth, qrcodeWidth, true);
          }
          return this.qrcode;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
          super.onPostExecute(bitmap);
          mQrcodeImage.setImageBitmap(bitmap);
          mQrcodeImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
              // Removed first, so the callback is scheduled only once per holder.
              mQrcodeImage.getViewTreeObserver().removeOnPreDrawListener(this);
              if (CardViewHolder.this.drawCallback != null) {
                // The share card is rendered one second after this frame.
                mQrcodeImage.postDelayed(CardViewHolder.this.drawCallback, 1000);
              }
              // Returning false cancels this frame's draw; the view is drawn on a later pass.
              return false;
            }
          });
        }

        @Override
        protected final void onCancelled(Bitmap bitmap) {
          super.onCancelled(bitmap);
          // A non-null bound field means the holder has not been unbound yet, and only then is the
          // task's context finished.
          if (mQrcodeIdCard != null) {
            this.context.finish();
          }
        }
      };
      task.cancelable = true;
      task.execute(new Void[0]);
    }
  }
}
