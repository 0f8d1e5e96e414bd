/*
 * Lets the signed-in user edit their nickname, gender, birthday, city and introduction, and saves
 * only the changed fields when the action bar's right button is pressed. Pickers and dialogs write
 * only into the activity's fields (gender, birthdayTs, cityCode) and into the bound views. A task
 * on ThreadPools.executor then compares each value with the cached current user or the fetched
 * profile and makes a blocking API call for each one that differs. After each successful call it
 * runs notifyUserInfoChanged, which sets an in-memory flag and posts a UserProfileEvent. The
 * profile fetched in onCreate supplies the city and birthday used for the pickers' starting values
 * and for change detection.
 */
package com.velbeno.gifshow.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.UserProfile;
import com.velbeno.gifshow.events.UserProfileEvent;
import com.velbeno.gifshow.fragment.ContainerDialogFragment;
import com.velbeno.gifshow.fragment.PickerCityFragment;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.fragment.TextInputFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.model.response.ModifyUserResponse;
import com.velbeno.gifshow.model.response.UserProfileResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.qrcode.QRCodePlugin;
import com.velbeno.gifshow.retrofit.error.ErrorToastConsumer;
import com.velbeno.gifshow.retrofit.tools.WebUrls;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.MemoryStorageUtil;
import com.velbeno.gifshow.util.QGridAlertDialogBuilder;
import com.velbeno.gifshow.util.SwipeBackHelper;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.WebUrlHelper;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.EmojiEditText;
import com.velbeno.gifshow.widget.EmojiTextView;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.networking.request.model.KwaiException;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.DateUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ThreadPools;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Birthday picked in the date dialog, stored as Unix seconds in string form. It stays null
     * until a date is picked, and the save task skips the birthday step while it is empty.
     */
    String birthdayTs;
    @BindView(R.id.nickname)
    EmojiTextView mNickname;
    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity,
     * which is the main thread. The save task uses it to post error display back from the pool
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Code of the city picked in the address dialog, set only by onCityPicked. While it is null or
     * empty the save task sends no city change.
     */
    String cityCode;
    @BindView(R.id.user_id)
    TextView mUserId;
    /**
     * Current gender choice. It holds "M", "F" or "U" after a pick, or whatever the cached user
     * returned in onCreate.
     */
    String gender;
    @BindView(R.id.change_user_info)
    Button mChangeUserInfo;

    @BindView(R.id.tv_address)
    TextView mAddressText;
    @BindView(R.id.tv_birthday)
    EmojiTextView mBirthdayText;

    @BindView(R.id.tv_gender) TextView mGenderTv;
    @BindView(R.id.iv_gender) ImageView mGenderIcon;

    /**
     * Profile returned by the request in onCreate. While it is null, the save task compares
     * birthday and city against an empty string and the pickers open without defaults.
     */
    UserProfile userProfile;

    /**
     * Read from the "ExtraFromSource" extra, default 0. Only the value 1 keeps the activity open
     * with a progress dialog while the gender and birthday steps run. Any other value finishes the
     * activity right after the save task is submitted.
     */
    private int sourceType;

    /**
     * Progress dialog, created only in the source-1 mode. It is dismissed after the birthday step,
     * or earlier when the gender or birthday call throws.
     */
    ProgressDialogFragment runnerDialog;

    /**
     * Static so the save task's lambdas can route an error to ErrorHandler; those callers pass a
     * null context.
     */
    static final void showError(final Context context, final Throwable e) {
        ErrorHandler.handleError(context, e);
    }

    /**
     * Maps gender to an icon and a label: "F" gives female, "M" gives male, and anything else,
     * including "U" and null, gives the neutral/secret pair. The views are not tied to the field,
     * so this must run after every change to gender.
     */
    private void refreshGenderViews() {
        if ("F".equals(gender)) {
            mGenderIcon.setImageResource(R.drawable.btn_female);
            mGenderTv.setText(R.string.gender_girl);
        }else if ("M".equals(gender)){
            mGenderIcon.setImageResource(R.drawable.btn_male);
            mGenderTv.setText(R.string.gender_boy);
        }else{
            mGenderIcon.setImageResource(R.drawable.btn_neutral);
            mGenderTv.setText(R.string.gender_secret);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.attachSwipeBack(this);
        setContentView(R.layout.user_info_edit);
        // Must follow setContentView, because ButterKnife looks up each @BindView id in the
        // inflated layout. Before this call every bound field is null.
        ButterKnife.bind(this);
        // The user id row is handled by this class's onClick rather than by an @OnClick method.
        findViewById(R.id.user_id_row).setOnClickListener(this);
        KwaiActionBar actionBar = (KwaiActionBar) findViewById(R.id.title_root);
        actionBar.setBarResources(R.drawable.nav_btn_back_black,
                R.drawable.nav_btn_done_black,
                R.string.edit_personal_info);
        Uri uri = getIntent().getData();
        // Only the exact deep link string matches; the same link with a query or a trailing slash
        // keeps the normal done icon.
        if (uri != null && uri.toString().equals("kwai://profilesetting")) {
            actionBar.setRightIcon(R.drawable.nav_btn_done_highlight_black);
        }
        actionBar.setLeftClickListener(new View.OnClickListener() {
            @Override public final void onClick(View view) {
                UserInfoEditActivity.this.onBackPressed();
            }
        });
        // Save action. It runs the field-by-field upload on a pool thread and, depending on
        // sourceType, finishes the activity either at once or from inside the task.
        actionBar.rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: sourceType 0 gives finishAfter true, so no progress dialog is shown,
                // the activity finishes after submit, and errors show with no delay. sourceType 1
                // gives false, so the dialog is shown, the task finishes the activity, and errors
                // are delayed 300 ms.
                final boolean finishAfter = sourceType != 1;

                // Each API call below uses blockingFirst, so this work has to stay off the main
                // thread. The steps run strictly in this order: gender, birthday, nearby-fill
                // flag, finish, introduction, nickname, city.
                ThreadPools.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Set only by a failing gender or birthday step. It feeds the nearby-fill
                        // decision below; failures in the introduction, nickname and city steps
                        // never touch it.
                        boolean hasError = false;
                        if (!isFinishing() && !finishAfter) {
                            runnerDialog = new ProgressDialogFragment();
                            runnerDialog.setTitle(R.string.loading);
                            runnerDialog.setCancelable(true);
                            runnerDialog.show(getSupportFragmentManager(),"runner");
                        }
                        // The request and the comparison use this local copy of the field taken
                        // when the task starts.
                        String userSex = gender;
                        if (!StringUtils.isEqual(userSex, GifshowApplication.entityInfo.getSex())) {
                            try {
                                CurrentUser user = GifshowApplication.entityInfo;
                                ModifyUserResponse response = GifshowApplication.getApiService().changeUserSex(userSex).blockingFirst().data;
                                // The cached user is written only when the server returns a sex
                                // that differs from the cached one. The edit is committed first,
                                // then onUserUpdated runs.
                                if (response.mUserSex != null) {
                                    if (!response.mUserSex.equals(user.getSex())) {
                                        user.apply().saveSex(response.mUserSex).commitEdits();
                                        CurrentUser.onUserUpdated();
                                    }
                                }
                                // Runs after any successful call, even when the cached sex was
                                // already equal to the server's answer.
                                notifyUserInfoChanged();
                            }
                            catch (Throwable throwable) {
                                // In source-1 mode a failure dismisses the dialog and finishes the
                                // activity, but the task carries on with the later steps.
                                hasError = true;
                                if (!isFinishing() && !finishAfter) {
                                    if (UserInfoEditActivity.this.runnerDialog != null) {
                                        runnerDialog.dismiss();
                                    }
                                    finish();
                                }
                                ErrorLogger.log("updatesex", throwable);
                                // The error display is delayed 300 ms when this task has just
                                // finished the activity, and posted at once when the activity
                                // already finished after submit.
                                handler.postDelayed(() -> showError(null, throwable), finishAfter ? 0 : 300);
                            }
                        }

                        // Sent only when a date was picked and its seconds string differs from the
                        // profile's birthday string; a missing profile counts as "".
                        if (StringUtils.isEmpty(birthdayTs) == false) {
                            String old = null == userProfile ? "" : userProfile.mBirthday;
                            if (!StringUtils.isEqual(birthdayTs, old)) {
                                try {
                                    CurrentUser user = GifshowApplication.entityInfo;
                                    ModifyUserResponse response = GifshowApplication.getApiService().changeBirthday(birthdayTs).blockingFirst().data;
                                    // Only the response is checked here. Unlike the sex step,
                                    // nothing is written into the cached user.
                                    if(response != null){
                                        CurrentUser.onUserUpdated();
                                    }
                                    notifyUserInfoChanged();
                                } catch (Throwable throwable) {
                                    hasError = true;
                                    if (!isFinishing() && !finishAfter) {
                                        if (UserInfoEditActivity.this.runnerDialog != null) {
                                            runnerDialog.dismiss();
                                        }
                                        finish();
                                    }
                                    ErrorLogger.log("birthdayTs", throwable);
                                    handler.postDelayed(() -> showError(null, throwable), finishAfter ? 0 : 300);
                                }
                            }
                        }
                        {
                            // Example: gender "F", no date picked and a profile birthday of
                            // "946684800" makes the condition true, so the flag is set and
                            // RESULT_OK returned. Gender "U", or any gender or birthday failure,
                            // stores false instead.
                            String oldBirthday = null == userProfile ? "" : userProfile.mBirthday;
                            if (!hasError && !StringUtils.isEmpty(gender) && ("M".equals(gender) || "F".equals(gender) )
                                    && (!StringUtils.isEmpty(birthdayTs) || !StringUtils.isEmpty(oldBirthday))){
                                AppPreferences.setNearbyHasUserInfoFill(true);
                                setResult(RESULT_OK, new Intent());
                            } else{
                                AppPreferences.setNearbyHasUserInfoFill(false);
                            }
                        }

                        // In source-1 mode the activity finishes here, before the introduction,
                        // nickname and city steps. Those steps still run afterwards on the pool
                        // thread.
                        if (!isFinishing() && !finishAfter) {
                            if (UserInfoEditActivity.this.runnerDialog != null) {
                                runnerDialog.dismiss();
                            }
                            finish();
                        }
                        // Compares the edit field's current text with the cached description, and
                        // saves through the cached user's updateUserText on this pool thread.
                        if (!StringUtils.isEqual(mIntroText.getText(), GifshowApplication.entityInfo.description)) {
                            try {
                                GifshowApplication.entityInfo.updateUserText(mIntroText.getText().toString());
                                notifyUserInfoChanged();

                            } catch (Throwable throwable) {
                                ErrorLogger.log("updateusertext", throwable);
                                ErrorHandler.handleError(null, throwable);
                            }

                        }
                        // The nickname view holds the text from the input fragment. The server's
                        // returned name is stored only when it differs from the cached one, and an
                        // optional success message is shown as a toast.
                        if (!StringUtils.isEqual(mNickname.getText(), GifshowApplication.entityInfo.getName())) {
                            try {
                                CurrentUser user = GifshowApplication.entityInfo;
                                ModifyUserResponse response = GifshowApplication.getApiService().changeUserName(
                                        mNickname.getText().toString()).blockingFirst().data;
                                if (response.mUserName != null) {
                                    if (!response.mUserName.equals(user.getName())) {
                                        user.apply().saveName(response.mUserName).commitEdits();
                                        CurrentUser.onUserUpdated();
                                    }
                                }
                                if (!TextUtils.isEmpty(response.mSuccessMessage)) {
                                    ToastUtil.notify(response.mSuccessMessage);
                                }
                                notifyUserInfoChanged();
                                // Deletes the QR code files and evicts them from the image cache
                                // after a name change.
                                clearQrCodeCache();

                            } catch (Throwable throwable) {
                                // An IllegalArgumentException also posts the update_nick_success
                                // toast on the main thread after 100 ms, before the usual log and
                                // error handling.
                                if(throwable instanceof  IllegalArgumentException){
                                    AppUtils.postOnMainThreadDelayed(new Runnable() {
                                        @Override public void run() {
                                            ToastUtil.alert(R.string.update_nick_success, new Object[0]);
                                        }
                                    },100);
                                }

                                // Logged under the same "updateusertext" tag that the introduction
                                // step uses.
                                ErrorLogger.log("updateusertext", throwable);
                                ErrorHandler.handleError(null, throwable);
                            }


                        }

                        
                        // Same rule as the birthday step: sent only when a city was picked and its
                        // code differs from the profile's code.
                        if (StringUtils.isEmpty(cityCode) == false) {
                            String old = null == userProfile ? "" : userProfile.mCityCode;
                            if (!StringUtils.isEqual(cityCode, old)) {
                                try {
                                    CurrentUser user = GifshowApplication.entityInfo;
                                    ModifyUserResponse response = GifshowApplication.getApiService().changeCityCode(cityCode).blockingFirst().data;
                                    if(response != null){
                                        CurrentUser.onUserUpdated();
                                    }
                                    notifyUserInfoChanged();


                                } catch (Throwable throwable) {
                                    ErrorLogger.log("citycode", throwable);
                                    ErrorHandler.handleError(null, throwable);
                                }

                            }
                        }

                    }
                });
                // For any source other than 1, finish runs on the main thread right after submit.
                // The task's isFinishing checks then skip the dialog work.
                if(finishAfter){
                    finish();
                }
            }
        };
        // Without a token the activity finishes before the profile request and view setup; the
        // action bar listeners above are already attached by then.
        if (!GifshowApplication.entityInfo.hasToken()) {
            finish();
            return;
        }
        
        // Asynchronous profile fetch. On success it stores userProfile and refreshes the address
        // and birthday views; errors go to ErrorToastConsumer. The lines below fill the other
        // views from the cached user, so those don't wait for this response.
        GifshowApplication.getApiService().userProfile(GifshowApplication.entityInfo.getId()).map(new ModelDataMapper())
                .subscribe(new Consumer<UserProfileResponse>() {
            @Override
            public final void accept(UserProfileResponse userProfileResponse) {
                userProfile = userProfileResponse.mUserProfile;
                refreshProfileViews();
            }
        }, new ErrorToastConsumer());
        
        mNickname.setText(GifshowApplication.entityInfo.getName());
        mUserId.setText(GifshowApplication.entityInfo.getId());
        mIntroText.setText(GifshowApplication.entityInfo.description);
        gender = GifshowApplication.entityInfo.getSex();
        findViewById(R.id.wrap_sex).setVisibility(View.VISIBLE);
        
        // Shows the cached gender at once; later picks update the views through setGender.
        refreshGenderViews();
        // Does nothing unless userProfile is already set; the profile callback calls it again when
        // the response arrives.
        refreshProfileViews();
        
        // When the name is locked, focusing the introduction opens the feedback dialog and drops
        // focus, so the field can't be edited. Unlocked accounts and focus loss return early.
        mIntroText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!GifshowApplication.entityInfo.nameLocked || !hasFocus) {
                    return;
                }
                showFeedbackDialog("info");
                mIntroText.clearFocus();
            }
        });
        
        // Read after the save listener is built, which is fine because the listener reads the
        // field only when clicked.
        sourceType = getIntent().getIntExtra("ExtraFromSource", 0);
        // With the "introduction_focus" extra, an introduction that differs from the cached
        // description is saved at once through a DialogTask, without waiting for the save button.
        if (getIntent().getBooleanExtra("introduction_focus", false)) {
            final String text = mIntroText.getText().toString();
            if (!text.equals(GifshowApplication.entityInfo.description)) {
                new DialogUtil.DialogTask(this) {
                    @Override
                    public final void onPostExecute(Object result) {
                        // The result is the Boolean returned by updateUserText. Only true triggers
                        // notifyUserInfoChanged.
                        Boolean bool = (Boolean) result;
                        super.onPostExecute(bool);
                        if (bool) {
                            UserInfoEditActivity.notifyUserInfoChanged();
                        }
                    }
                    
                    // Returns true when the text is null, unchanged or saved, and false after any
                    // throwable. A RuntimeException whose cause is a KwaiException is unwrapped,
                    // so the server's own error is shown.
                    private Boolean updateUserText(String... strArr) {
                        try {
                            if (!(strArr[0] == null || strArr[0].equals(GifshowApplication.entityInfo.description))) {
                                GifshowApplication.entityInfo.updateUserText(strArr[0]);
                            }
                            return Boolean.valueOf(true);
                        } catch (Throwable th) {
                            ErrorLogger.log("updateusertext", th);
                            if (th instanceof RuntimeException && th.getCause() instanceof KwaiException) {
                                showError(th.getCause());
                            } else {
                                showError(th);
                            }
                            return Boolean.valueOf(false);
                        }
                    }
                    
                    @Override
                    protected final Object doInBackground(Object[] objArr) {
                        return updateUserText((String[]) objArr);
                    }
                }.execute(new String[] {text});
            }
        }
    }

    /**
     * Request 259 comes from the KwaiIDEditActivity launch in onClick. On success the id row
     * switches to show the user's remark in black, labelled as a Kwai ID, and the button reads
     * "view".
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 259 && resultCode == RESULT_OK) {
            mIdText.setText(R.string.kwai_id);
            mChangeUserInfo.setText(R.string.view);
            mUserId.setText(GifshowApplication.entityInfo.getRemark());
            mUserId.setTextColor(getResources().getColor(R.color.Black));
        }
    }

    /**
     * Declared here but bound by the same ButterKnife.bind call as the other fields; where it sits
     * in the class does not matter.
     */
    @BindView(R.id.tv_id_text) TextView mIdText;

    @BindView(R.id.intro)
    EmojiEditText mIntroText;

    /**
     * The profile's birthday is a string of seconds, scaled to milliseconds; for example
     * "946684800" becomes 946684800000 before formatting. The birthday view is left untouched when
     * the string is empty.
     */
    private void refreshProfileViews() {
        if (null != userProfile) {
            mAddressText.setText(userProfile.mCityName);
            if (!StringUtils.isEmpty(userProfile.mBirthday)) {
                long ts = Long.valueOf(userProfile.mBirthday) * 1000;
                mBirthdayText.setText(DateUtils.formatDate(ts) + "/" + DateUtils.getSolarTerm(this, ts));
            }
        }
    }

    /**
     * Starts from Calendar.getInstance and replaces only year, month (0-based, as Calendar uses)
     * and day, so hour, minute and second keep the current time. The milliseconds are divided by
     * 1000, so 946684800123 becomes "946684800".
     */
    final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar gc = Calendar.getInstance();
            gc.set(Calendar.YEAR, year);
            gc.set(Calendar.MONTH, month);
            gc.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mBirthdayText.setText(DateUtils.formatDate(gc.getTimeInMillis()) + "/"
                    + DateUtils.getSolarTerm(UserInfoEditActivity.this, gc.getTimeInMillis()));
            birthdayTs = String.valueOf(gc.getTimeInMillis() / 1000);
        }
    }

    /**
     * The city picker opens inside a container dialog. It is given the profile's city code when
     * the profile has loaded. Picking a city sets the text to "province city" and sets cityCode;
     * both a pick and a cancel close the dialog through onDismiss(null).
     */
    @OnClick(R.id.row_address)
    void showAddressDialog() {
        final PickerCityFragment cityFragment = new PickerCityFragment();
        final ContainerDialogFragment dialog = new ContainerDialogFragment();
        dialog.fragmentProvider = new ContainerDialogFragment.FragmentProvider() {
            @Override
            public final Fragment createFragment() {
                Bundle b = new Bundle();
                if (userProfile != null) {
                    b.putString("city_code", userProfile.mCityCode);
                }
                cityFragment.setArguments(b);
                cityFragment.cityPickListener = new PickerCityFragment.CityPickListener() {
                    @Override
                    public final void onPickCancel() {
                        dialog.onDismiss(null);
                    }
                    
                    @Override
                    public final void onCityPicked(String s, String province, String city) {
                        mAddressText.setText(province + " " + city);
                        cityCode = s;
                        dialog.onDismiss(null);
                    }
                };
                return cityFragment;
            }
        };
        dialog.prepareForShow();
        dialog.show(getSupportFragmentManager(), "picker_city");
    }

    @OnClick(R.id.row_birthday)
    void showDatePickerDialog() {
        // Id 512 is built in onCreateDialog. Activity.showDialog creates a managed dialog once per
        // id and reuses it, so the starting date is fixed at the first open.
        showDialog(512);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Starts at today, or at the profile birthday if it has loaded. The max date is set to
        // now, so future dates can't be picked.
        if (id == 512) {
            Calendar calendar = Calendar.getInstance();
            if (null != userProfile && !StringUtils.isEmpty(userProfile.mBirthday)) {
                calendar.setTimeInMillis(Long.valueOf(userProfile.mBirthday) * 1000);
            }
            DatePickerDialog dialog = new DatePickerDialog(this, 2131362037, new DatePickerListener(),
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // noinspection ConstantConditions
            dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    /**
     * The grid lists male, female and secret in that order. The click positions 0, 1 and 2 map to
     * "M", "F" and "U", so the add order and the switch must stay in step.
     */
    @OnClick(R.id.row_gender)
    void changeSex() {
        QGridAlertDialogBuilder.GridItemAdapter genderAdapter = new QGridAlertDialogBuilder.GridItemAdapter(this);
        QGridAlertDialogBuilder qGridAlertDialogBuilder = new QGridAlertDialogBuilder(this);

        genderAdapter.add(new Integer[]{R.string.gender_boy, R.color.dialog_item_text, R.drawable.icon_male_mini});
        genderAdapter.add(new Integer[]{R.string.gender_girl, R.color.dialog_item_text, R.drawable.icon_female_mini});
        genderAdapter.add(new Integer[]{R.string.gender_secret, R.color.dialog_item_text, R.drawable.icon_neutral_mini});

        qGridAlertDialogBuilder.numColumns = 3;
        qGridAlertDialogBuilder.adapter = genderAdapter;
        qGridAlertDialogBuilder.onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        setGender("M");
                        break;
                    case 1:
                        setGender("F");
                        break;
                    case 2:
                        setGender("U");
                        break;
                }
            }
        };
        
        qGridAlertDialogBuilder.create();
    }

    /**
     * Only updates the field and the views; nothing reaches the server until the save action runs.
     */
    final void setGender(String gender){
        this.gender = gender;
        refreshGenderViews();
    }
    
    /**
     * Returns this screen's fixed page uri.
     */
    @Override
    public final String getUrl() {
        return "ks://gifshowprofile";
    }
    
    @OnClick(R.id.change_nickname_row)
    void changeNickName() {
        // Editing is refused when the shown nickname trims to empty. When the name is locked, the
        // feedback dialog opens instead.
        String nickName = StringUtils.trimmedText(mNickname).toString();
        if (StringUtils.isEmpty(nickName)) {
            ToastUtil.info(R.string.nick_name_empty);
            return;
        }
        if (GifshowApplication.entityInfo.nameLocked) {
            showFeedbackDialog("nickname");
            return;
        }
        // The input fragment is prefilled with the current name. A result that is not cancelled
        // only sets the view text, and the save task later compares that text with the cached
        // name.
        TextInputFragment fragment = new TextInputFragment();
        fragment.setArguments(new TextInputFragment.Builder().setEnableAtFriends(false)
                .setEnableEmotion(true)
                .setCancelWhenKbHidden(false)
                .setFinishButtonText(getString(R.string.save))
                .setText(mNickname.getText().toString())
                .setHintText(getString(R.string.nick_name_hint)).args);

        fragment.inputListener = new TextInputFragment.InputListener() {
            @Override public void onHeightChanged(TextInputFragment.KeyboardHeightEvent event) {

            }

            @Override public void onResult(TextInputFragment.InputResult result) {
                if (!result.cancelled) {
                    mNickname.setText(result.text);
                }
            }
        };
        fragment.show(getSupportFragmentManager(), getClass().getName());
    }

    /**
     * Handles the QR image file and the card file the same way: null files are skipped, and the
     * image cache entry for a file is evicted only when its deletion succeeds.
     */
    static void clearQrCodeCache() {
        File qrCodeImageFile = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeImageFile();
        if(qrCodeImageFile != null){
            if(qrCodeImageFile.delete()){
                Uri qrCodeImageUri = Uri.fromFile(qrCodeImageFile);
                Fresco.getImagePipeline().evictFromCache(qrCodeImageUri);
            }
        }
        File qrCodeCardFile = PluginLoader.getPlugin(QRCodePlugin.class).getQRCodeCardFile();
        if(qrCodeCardFile != null){
            if(qrCodeCardFile.delete()){
                Uri qrCodeCardUri = Uri.fromFile(qrCodeCardFile);
                Fresco.getImagePipeline().evictFromCache(qrCodeCardUri);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With Kwai ID enabled and no remark set, it logs a click event and opens
        // KwaiIDEditActivity for request 259. Otherwise it copies the user id to the clipboard;
        // any failure there is only printed.
        if(v.getId() == R.id.user_id_row){
            if (AppPreferences.isEnableKwaiId() && StringUtils.isEmpty(GifshowApplication.entityInfo.getRemark())) {
                ClientEventStat event = new ClientEventStat();
                event.actionType = 1;
                event.eventName = "updateToKwaiId";
                GifshowApplication.getLogManager().setViewElement(v, event).logViewAction(v, 1);
                startActivityForResult(new Intent(this, KwaiIDEditActivity.class), 259);
            } else{
                try{
                    ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(GifshowApplication.entityInfo.getId());
                    ToastUtil.notify(getString(R.string.copy_successadasdasdsadfasdasd_not_rtl));
                }catch (Throwable tr){
                    tr.printStackTrace();
                }
            }
        }
    }

    /**
     * The type argument records which field triggered the dialog: "info" from the introduction and
     * "nickname" from the name row.
     */
    final void showFeedbackDialog(final String type) {
        DialogUtil.buildTextDialog(this,
                null,
                getString(R.string.dialog_feedback_contact_content),
                R.string.confirm,
                R.string.cancel,
                DialogStyle.DEFAULT,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm it looks up user info for the fixed id. The feedback web page
                        // opens only when that lookup returns at least one item, and errors are
                        // shown as toasts.
                        GifshowApplication.getApiService().userInfo("90041").map(new ModelDataMapper())
                                .subscribe(new Consumer<UsersResponse>() {
                                    @Override
                                    public final void accept(UsersResponse usersResponse) {
                                        if (usersResponse.getItems() != null) {
                                            if (!usersResponse.getItems().isEmpty()) {
                                                WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(
                                                        UserInfoEditActivity.this, WebUrlHelper.buildUrl(WebUrls.URL_FEEDBACK, 5));
                                                builder.pageUri = "ks://feedback";
                                                startActivity(builder.buildIntent());
                                                Map<String, Object> params = new HashMap<>();
                                                params.put("type", type);
                                                params.put("contact_us", true);
                                                params.put("user_id", GifshowApplication.entityInfo.getId());
                                            }
                                        }
                                    }
                                }, new ErrorToastConsumer());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("type", type);
                        params.put("contact_us", false);
                        params.put("user_id", GifshowApplication.entityInfo.getId());
                    }
                });

    }

    /**
     * Static so that both the pool-thread save task and the DialogTask can call it. It sets the
     * EUserInfoChanged memory flag to 1 and posts a new UserProfileEvent on the default EventBus.
     */
    static void notifyUserInfoChanged() {
        MemoryStorageUtil.put(MemoryStorageUtil.Key.EUserInfoChanged, 1);
        EventBus.getDefault().post(new UserProfileEvent());
    }
}
