/*
 * Runs the signup screen: it hosts an email or phone signup fragment, lets the user capture or
 * pick an avatar and crop it, and hands the result to the fragment. The fragment type comes from
 * whether the ACCOUNT extra is all digits. Avatar images move through request codes 256 (camera)
 * or 257 (picker), then 258 (crop), and every step writes to the shared avatarFile. A successful
 * crop sets croppedFile, and the action bar's right button passes it with source to the fragment.
 * Focus and keyboard events scroll the form so the active field stays visible.
 */
package com.velbeno.gifshow.activity.login;

import android.camera.ImageCropActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.z;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.WebViewActivity;
import com.velbeno.gifshow.activity.login.fragment.LoginFragment;
import com.velbeno.gifshow.activity.login.fragment.SignupEmailFragment;
import com.velbeno.gifshow.activity.login.fragment.SignupPhoneFragment;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.util.ActivityThemeUtil;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.DialogHelper;
import com.velbeno.gifshow.util.IntentClickableSpan;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.text.MediaReleaser;
import com.velbeno.gifshow.widget.KeyboardListenView;
import com.velbeno.gifshow.widget.KeyboardListenView.KeyboardStateListener;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.RoundedImageViewWithForeground;
import com.velbeno.utility.async.BaseTask;

import java.io.File;
import java.util.regex.Pattern;

public class LoginActivity2 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, KeyboardStateListener {
    private static Pattern DIGITS_PATTERN = Pattern.compile("^[0-9]*$");
    LoginFragment fragment;
    /**
     * One fixed path under App.filesDir serves as the camera output and as the crop output.
     */
    File avatarFile;
    private RoundedImageViewWithForeground avatarView;
    /**
     * Taken from the SOURCE extra and passed unchanged to the fragment's onFileChosen.
     */
    String source;
    private TextView agreementView;
    private ScrollView scrollView;
    /**
     * Stays null until a crop returns RESULT_OK, so the fragment can receive null when no avatar
     * was chosen.
     */
    File croppedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemeUtil.apply(this);
        setContentView(R.layout.hu);
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.bm);
        actionBar.setBarResources(R.drawable.q1, R.drawable.q8, R.string.eh);
        // Submits through the fragment with the current avatar, which may be null, and swallows
        // any exception the fragment throws.
        actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public final void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (LoginActivity2.this.fragment != null) {
                    try {
                        LoginActivity2.this.fragment.onFileChosen(LoginActivity2.this.source, LoginActivity2.this.croppedFile);
                    } catch (Exception e) {
                    }
                }
            }
        };
        this.avatarView = (RoundedImageViewWithForeground) findViewById(R.id.mm);
        this.agreementView = (TextView) findViewById(R.id.a5_);
        this.avatarFile = new File(App.filesDir, "avatar.png");
        Intent intent = getIntent();
        if (intent != null) {
            this.source = intent.getStringExtra("SOURCE");
        }
        // Becomes null if the intent has no ACCOUNT extra, which the check below handles.
        String initialText = "";
        if (intent != null) {
            initialText = intent.getStringExtra("ACCOUNT");
        }
        // An empty or non-numeric account picks the email form; a digits-only one picks the phone
        // form.
        if (isEmailAccount()) {
            this.fragment = new SignupEmailFragment();
        } else {
            this.fragment = new SignupPhoneFragment();
        }
        z transaction = getSupportFragmentManager().beginTransaction();
        transaction.b(R.id.fm, this.fragment, "signup");
        transaction.a();
        getSupportFragmentManager().b();
        LoginFragment fragment = this.fragment;
        // If the fragment's input view is not created yet, the text is stored for the fragment to
        // apply later; otherwise it is set directly with the cursor at the end, and the field is
        // cleared if setting the selection fails.
        if (fragment.accountInput == null || initialText == null) {
            fragment.initialText = initialText;
        } else {
            fragment.accountInput.setText(initialText);
            try {
                fragment.accountInput.setSelection(initialText.length());
            } catch (Exception e) {
                e.printStackTrace();
                fragment.accountInput.setText("");
            }
        }
        SpannableString spannableString = new SpannableString(getString(R.string.op));
        Intent intent2 = new Intent(this, WebViewActivity.class);
        intent2.putExtra("url", "http://www.app.example/i/sp/agrm");
        intent2.putExtra("title", getResources().getString(R.string.op));
        intent2.putExtra("ks_url", "ks://protocol");
        // The span covers the whole agreement title and opens it in WebViewActivity; 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at the edges is not linked.
        spannableString.setSpan(new IntentClickableSpan(intent2, getResources().getColor(R.color.da)), 0, spannableString.length(), 33);
        this.agreementView.setText(R.string.oq);
        this.agreementView.append(spannableString);
        // Without LinkMovementMethod, taps on the clickable span would not reach it.
        this.agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        this.scrollView = (ScrollView) findViewById(R.id.ek);
        ((KeyboardListenView) findViewById(R.id.a57)).setOnkbdStateChangeListener(this);
        // Focus changes inside the fragment's fields come back to onFocusChange here.
        this.fragment.focusChangeListener = this;
    }

    private boolean isEmailAccount() {
        String account = getIntent().getStringExtra("ACCOUNT");
        return StringUtils.isEmpty(account) || !DIGITS_PATTERN.matcher(account).find();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1. The camera and picker results each lead into the crop request 258.
        if (requestCode == 256) {
            if (resultCode == -1) {
                Uri mImageCaptureUri;
                // The capture intent writes into avatarFile, and the file is deleted before each
                // capture, so it exists here only if the new capture saved.
                if (this.avatarFile.exists()) {
                    mImageCaptureUri = Uri.fromFile(this.avatarFile);
                    openImageCrop(mImageCaptureUri);
                }
            }
        } else if (requestCode == 257) {
            if (resultCode == -1) {
                // The picker returns the chosen image's Uri in the result data, and that Uri is
                // cropped.
                openImageCrop(data.getData());
            }
        } else if (requestCode == 258) {
            if (resultCode == -1) {
                // croppedFile is the same path as avatarFile. A later capture deletes the file it
                // names; a canceled crop deletes it only when no avatar was chosen yet.
                this.croppedFile = this.avatarFile;
                // Decodes at 100 by 100, the size the crop request asks for.
                Bitmap b = BitmapUtils.decodeBitmap(this.croppedFile, 100, 100, true);
                this.avatarView.setImageDrawable(new MediaReleaser(b));
            } else if (this.croppedFile == null && this.avatarFile.exists()) {
                this.avatarFile.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when the user comes back to it already logged in.
        if (App.entityInfo.isLogined()) {
            finish();
        }
    }

    @Override
    public String getUrl() {
        // Matches the fragment choice in onCreate, so an empty account reports the email path.
        return "ks://gifshowsignup/" + (isEmailAccount() ? "email" : "phone");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The cases below compare which against the two item string ids, so they rely on the
            // dialog reporting the chosen item's string resource id.
            case R.id.a58:
                DialogHelper.createItemsDialog(new int[]{R.string.ht, R.string.hu}, this, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public final void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        switch (which) {
                            case R.string.ht: {
                                // take a new photo with the camera into the avatar file
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // Removes any old image so the exists check after capture only
                                // passes for a fresh photo.
                                LoginActivity2.this.avatarFile.delete();
                                intent.putExtra("output", Uri.fromFile(LoginActivity2.this.avatarFile));
                                LoginActivity2.this.startActivityForResult(intent, 256);
                                break;
                            }
                            case R.string.hu: {
                                // pick an existing image
                                Intent intent = new Intent(LoginActivity2.this, MediaSelectorActivity.class);
                                intent.putExtra("MODE", 1);
                                intent.putExtra("TITLE", LoginActivity2.this.getResources().getString(R.string.r4));
                                LoginActivity2.this.startActivityForResult(intent, 257);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Scrolls only when a field gains focus, not when it loses it.
        if (b) {
            scrollToFocusedField();
        }
    }

    @Override
    public final void onKeyboardStateChanged(boolean opened) {
        if (opened) {
            // The scroll waits 50 ms on the scroll view's queue after the keyboard opens.
            this.scrollView.postDelayed(new BaseTask() {
                @Override
                protected final void doRun() {
                    scrollToFocusedField();
                }
            }, 50);
        }
    }

    /**
     * Target y is g4 + g5 × pos. For a5f in the phone form pos is 3, giving g4 + 3·g5; in the
     * email form it is 2. No focus or a non-EditText focus scrolls to row 0, and an EditText with
     * an unlisted id returns without scrolling.
     */
    final void scrollToFocusedField() {
        int pos;
        View focus = getCurrentFocus();
        if (focus == null || !(focus instanceof EditText)) {
            pos = 0;
        } else {
            switch (focus.getId()) {
                case R.id.a5a:
                    pos = 0;
                    break;
                case R.id.a5d:
                    pos = 1;
                    break;
                case R.id.a5f:
                    pos = 2;
                    if (this.fragment instanceof SignupPhoneFragment) {
                        pos = 3;
                        break;
                    }
                    break;
                case R.id.j_:
                    pos = 2;
                    break;
                default:
                    return;
            }
        }
        this.scrollView.smoothScrollTo(0, getResources().getDimensionPixelSize(R.dimen.g4) + (getResources().getDimensionPixelSize(R.dimen.g5) * pos));
    }

    /**
     * Requests a square 100 by 100 PNG crop written to a file, with return-data false so the
     * result is read from the file rather than the intent.
     */
    private void openImageCrop(Uri imageCaptureUri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.setData(imageCaptureUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        // The crop output overwrites avatarFile, which is why the 258 result treats avatarFile as
        // the cropped file.
        intent.putExtra("output", Uri.fromFile(this.avatarFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 258);
    }
}
