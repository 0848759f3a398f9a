/*
 * Collects a region, a phone number, a verification code and a password to bind a phone. The
 * constructor loads country data in English, or in traditional Chinese when the system language is
 * "zh". The region row opens CountryPickerDialog and stores the picked dialing code. Asking for a
 * code hands the number and region to CodePresent. updateCodeTime, part of the CodeCallback passed
 * there, starts a Timer that ticks once a second on its own thread. On each tick,
 * updateCodeHandler shows the seconds left on the code button. Confirm checks the fields and hands
 * them to BindPhonePresent.
 */
package com.lorvalio.abroad.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.callback.AgreementInterface;
import com.lorvalio.abroad.countrypick.Country;
import com.lorvalio.abroad.countrypick.CountryPickerDialog;
import com.lorvalio.abroad.countrypick.Language;
import com.lorvalio.abroad.countrypick.PickCountryCallback;
import com.lorvalio.abroad.interfaces.CodeCallback;
import com.lorvalio.abroad.present.BindPhonePresent;
import com.lorvalio.abroad.present.CodePresent;
import com.lorvalio.abroad.tools.DesTool;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.LoginCheckVild;
import com.lorvalio.abroad.tools.ScreenUtils;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;
import com.lorvalio.abroad.tools.Utils;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CodeCallback, AgreementInterface {
    RelativeLayout regionLayout;
    TextView       regionText;
    EditText       accountEdit, verificationCodeEdit, passwordEdit;

    private CheckBox passwordCheckBox;
    private Button  codeBtn;
    private CheckBox agreementCheckBox;


    private TimerTask task;
    private Timer     timer;
    /**
     * Dialing code of the picked country, as a string. It stays null until a pick with a nonzero
     * flag, and getCode refuses to ask for a code while it is null or empty.
     */
    private String    region;
    /**
     * Seconds left in the countdown. It is decremented on the Timer thread, read on the handler's
     * thread, and set back to 60 by cancleTimer.
     */
    private int       count = 60;
    // Updates the countdown shown on the verification code button
    private Handler updateCodeHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The handler uses the Looper of the thread that builds the dialog, so that thread
            // must have one, as the main thread does. Otherwise the Handler constructor throws.
            super.handleMessage(msg);
            if(msg.what == 1) {
                // The check comes before the display, so "(0)" is never shown. The first tick
                // shows "(59)", and the tick that brings count to 0 restores the label and stops
                // the timer.
                if(count <= 0) {
                    codeBtn.setText(Utils.getApp().getResources().getString(Helper.getResStr("ys_get_verification")));
                    cancleTimer();
                    return;
                }

                String value = "(" + String.valueOf(count) + ")";
                codeBtn.setText(value);
            }
        }
    };




    public BindPhoneDialog(Context context) {
        super(context);
        try {
            // Only the language code is compared, so every "zh" locale loads TRADITIONAL_CHINESE
            // and all other languages load ENGLISH. IOException and JSONException from loading are
            // only printed, so construction still completes.
            String lan = Locale.getDefault().getLanguage();
            if(lan.equals("en")) {
                Country.load(context , Language.ENGLISH);
            } else if(lan.equals("zh")) {
                Country.load(context , Language.TRADITIONAL_CHINESE);
            } else {
                Country.load(context , Language.ENGLISH);
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(Helper.getLayoutId("ys_bindphone_layout"));
        initView();


    }

    @Override
    protected void onStart() {
        super.onStart();
        if(ScreenUtils.isLandscape()) {
            float width = 0.45f;
            // Screens up to 1920 px wide get a larger share. At 1920 px this gives 0.6 × 1920 =
            // 1152 px, and at 2560 px it gives 0.45 × 2560 = 1152 px.
            if(ScreenUtils.getScreenWidth() <= 1920) {
                width = 0.6f;
            }
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth() * width), ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            getWindow().setLayout((int) (ScreenUtils.getScreenWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void initView() {

        findViewById(Helper.getResId("login_bindphone_back")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_login_bindphone_confirm")).setOnClickListener(this);
        regionLayout = (RelativeLayout) findViewById(Helper.getResId("login_bindphone_region_layout"));
        regionLayout.setOnClickListener(this);
        regionText = (TextView) findViewById(Helper.getResId("login_bindphone_region_text"));
        accountEdit = (EditText) findViewById(Helper.getResId("login_bindphone_account"));
        verificationCodeEdit = (EditText) findViewById(Helper.getResId("login_bindphone_verificationCode"));
        passwordEdit = (EditText) findViewById(Helper.getResId("ys_login_bindphone_password"));
        passwordCheckBox = (CheckBox) findViewById(Helper.getResId("ys_login_bindphone_pas_show"));
        passwordCheckBox.setOnCheckedChangeListener(this);
        codeBtn = (Button) findViewById(Helper.getResId("login_bindphone_getcode"));
        codeBtn.setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(Helper.getResId("ys_login_agreement"));
        findViewById(Helper.getResId("ys_login_bindphone_agreement_text")).setOnClickListener(this);



    }


    @Override
    public void onClick(View view) {

        if (view.getId() == Helper.getResId("login_bindphone_back")) {
            // Stops any running countdown before closing, so the Timer thread does not keep
            // posting ticks to this dialog.
            cancleTimer();
            this.cancel();


        } else if (view.getId() == Helper.getResId("login_bindphone_region_layout")) {

            CountryPickerDialog dialog = CountryPickerDialog.newInstance(getContext(), new PickCountryCallback() {
                @Override
                public void onPick(Country country) {
                    // Entries whose flag is 0 are ignored, leaving region and its label unchanged.
                    // Otherwise the label becomes "+", the code, a space and the country's locale
                    // value, and turns black.
                    if (country.flag != 0) {
                        region = String.valueOf(country.code);
                        regionText.setText("+" + region + " " + country.locale);
                        regionText.setTextColor(Color.BLACK);

                    }


                }
            });
            dialog.show();
        } else if (view.getId() == Helper.getResId("ys_login_bindphone_confirm")) {
            bindPhone();


        } else if (view.getId() == codeBtn.getId()) {
            getCode();
        }else if(view.getId() == Helper.getResId("ys_login_bindphone_agreement_text")) {
            try {
                LoginAgreementDialog dialog = new LoginAgreementDialog(getContext(), this);
                dialog.show();
                dialog.loadUrl(DesTool.getSignWebUrl(YSApplication.initData.getUserAgreementUrl()));


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    public void bindPhone() {
        String account          = accountEdit.getText().toString();
        String password         = passwordEdit.getText().toString();
        String verificationCode = verificationCodeEdit.getText().toString();

        // Checks run in this order: agreement box, empty fields, code format, then the password
        // rule. The first failure shows its toast and stops. region is not checked here and is
        // passed on as it is, possibly null.
        if(!agreementCheckBox.isChecked()) {
            ToastTool.showToast(Helper.getResString("ys_agreement_select"));
            return;
        }

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verificationCode)) {
            ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
            return;
        } else  {

            if (!LoginCheckVild.isCheckNO(verificationCode)) {
                ToastTool.showToast(Helper.getResString("ys_fill_correctCode"));
                return;
            }
            if (!LoginCheckVild.checkValid(password, StatusCode.CHECK_PASSWORD)) {
                ToastTool.showToast(Helper.getResString("ys_password_error"));
                return;
            }
            BindPhonePresent present = new BindPhonePresent(getContext(),this);
            present.bindPhone(region,account,verificationCode,password);

        }

    }






    private void getCode() {
        String account = accountEdit.getText().toString();
        // Both the number and a picked region are needed before a code is requested.
        // CodePresent.BIND_PHONE_TYPE is passed as the request type.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(region)) {
            ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
            return;
        }
        CodePresent present = new CodePresent(this);
        present.getPhoneCode(getContext(),account,region,CodePresent.BIND_PHONE_TYPE);
    }

    /**
     * Resets count to 60 and re-enables the button before cancelling, so the next updateCodeTime
     * starts a full countdown. Null checks cover the case where no countdown was ever started.
     * This runs on the back button and from the handler once count reaches 0.
     */
    public void  cancleTimer() {
        count = 60;

        codeBtn.setClickable(true);
        codeBtn.setText(Utils.getApp().getResources().getText((Helper.getResStr("ys_get_verification"))));
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == Helper.getResId("ys_login_bindphone_pas_show")) {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public void updateCodeTime() {

        // Turning clicks off blocks another code request during the countdown; cancleTimer turns
        // them back on.
        codeBtn.setClickable(false);
        // A second code answer replaces the running countdown instead of adding one.
        if (timer != null) {
            timer.cancel();
        }
        task = new TimerTask() {

            @Override
            public void run() {

                count--;
                Message msg = new Message();
                msg.what = 1;
                updateCodeHandler.sendMessage(msg);

            }
        };
        this.timer = new Timer();
        // A delay of 0 makes the first tick run at once, so the button shows "(59)" right away and
        // then drops by one each second.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void acceptAgreement() {
        // Ticking the box here satisfies the first check in bindPhone.
        agreementCheckBox.setChecked(true);
    }
}
