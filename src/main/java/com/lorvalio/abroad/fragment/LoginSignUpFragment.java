/*
 * Runs the sign-up screen, registering by phone or by email. onCreate loads the country list in a
 * language picked from the device locale, initView binds the views, and onClick routes taps to
 * mode switching, the country picker, the agreement dialog, code requests and submission. getCode
 * passes the account to CodePresent with this fragment as its CodeCallback. updateCodeTime then
 * starts a one-second Timer that lowers count and posts to updateCodeHandler, which shows the
 * countdown on codeBtn and calls cancleTimer at zero. signup checks the agreement box, the fields,
 * the code and the password before calling UserPresent.
 */
package com.lorvalio.abroad.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.callback.AgreementInterface;
import com.lorvalio.abroad.countrypick.Country;
import com.lorvalio.abroad.countrypick.CountryPickerDialog;
import com.lorvalio.abroad.countrypick.Language;
import com.lorvalio.abroad.dialog.LoginAgreementDialog;
import com.lorvalio.abroad.interfaces.CodeCallback;
import com.lorvalio.abroad.present.CodePresent;
import com.lorvalio.abroad.present.UserPresent;
import com.lorvalio.abroad.tools.DesTool;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.LoginCheckVild;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;
import com.lorvalio.abroad.tools.Utils;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 登录-->注册页面
 * 由手机或者邮箱注册
 */
public class LoginSignUpFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CodeCallback, AgreementInterface {
    /**
     * The two sign-up modes; signType holds one of them and signup and getCode switch on it to
     * pick the phone or email request.
     */
    private static final int sign_phone = 1;
    private static final int sing_email = 2;
    /**
     * Starts in phone mode, so a first tap on the phone tab returns early in updateSignType and
     * changes nothing.
     */
    private int signType = sign_phone;
    TextView phoneText, emailText, regionText;//手机注册和邮箱注册
    RelativeLayout regionLayout;//如果是手机注册 需要选择地区
    /**
     * Numeric country code as text, set only from the picker; it stays null until a country is
     * chosen, and switching to email mode does not clear it.
     */
    private String region;//地区 手机才需要
    EditText accountEdit, verificationCodeEdit, passwordEdit;//手机 邮箱 验证码 密码
    private Button codeBtn;
    /**
     * Seconds left before a new code can be requested; the timer thread lowers it and cancleTimer
     * puts it back to 60.
     */
    private int count = 60;//验证码获取时间
    private Timer timer;
    private TimerTask task;
    private CheckBox passwordCheckBox;//是否显示密码
    private CheckBox agreementCheckBox;//用户协议

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any "zh" language, simplified or traditional, loads the Traditional Chinese list;
            // "en" and every other language load English.
            String language = Locale.getDefault().getLanguage();
            if (language.equals("en")) {//英文
                Country.load(getActivity(), Language.ENGLISH);
            } else if (language.equals("zh")) {//繁体
                Country.load(getActivity(), Language.TRADITIONAL_CHINESE);
            } else {//默认英文
                Country.load(getActivity(), Language.ENGLISH);
            }
        } catch (IOException e) {
            // A failed load is only logged, and the fragment still goes on to create its view.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id below are looked up by resource name through Helper, not
        // through generated R constants.
        View view = inflater.inflate(Helper.getLayoutId("ys_login_fragment_signup"), container, false);
        initView(view);
        return view;
    }

    //初始化控件
    public View initView(View view) {
        view.findViewById(Helper.getResId("login_signup_back")).setOnClickListener(this);
        view.findViewById(Helper.getResId("ys_login_signup_confirm")).setOnClickListener(this);

        regionLayout = (RelativeLayout) view.findViewById(Helper.getResId("login_signup_region_layout"));
        regionLayout.setOnClickListener(this);
        regionText = (TextView) view.findViewById(Helper.getResId("login_signup_region_text"));
        phoneText = (TextView) view.findViewById(Helper.getResId("login_signup_phone"));
        phoneText.setOnClickListener(this);
        emailText = (TextView) view.findViewById(Helper.getResId("login_signup_email"));
        emailText.setOnClickListener(this);
        accountEdit = (EditText) view.findViewById(Helper.getResId("login_signup_account"));
        verificationCodeEdit = (EditText) view.findViewById(Helper.getResId("login_signup_verificationCode"));
        passwordEdit = (EditText) view.findViewById(Helper.getResId("ys_login_signup_password"));

        passwordCheckBox = (CheckBox) view.findViewById(Helper.getResId("ys_login_signup_pas_show"));
        passwordCheckBox.setOnCheckedChangeListener(this);
        codeBtn = (Button) view.findViewById(Helper.getResId("login_signup_getcode"));
        codeBtn.setOnClickListener(this);
        // This box has no listener; only signup reads it, and acceptAgreement ticks it when the
        // user accepts inside the agreement dialog.
        agreementCheckBox = (CheckBox) view.findViewById(Helper.getResId("ys_login_agreement"));
        view.findViewById(Helper.getResId("ys_login_signup_agreement_text")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves an id by name and compares it with the clicked view; codeBtn is
        // matched by the id of the view already found.
        if (v.getId() == Helper.getResId("login_signup_back")) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (v.getId() == Helper.getResId("login_signup_phone")) {
            updateSignType(sign_phone);
        } else if (v.getId() == Helper.getResId("login_signup_email")) {
            updateSignType(sing_email);
        } else if (v.getId() == Helper.getResId("login_signup_region_layout")) {//选择地区
            // A country whose flag is 0 is ignored, leaving region and the label unchanged. For
            // any other country, code 44 would set region to "44" and show "+44 " followed by
            // country.locale.
            CountryPickerDialog.newInstance(getContext(), country -> {
                if (country.flag != 0) {//国家选择
                    region = String.valueOf(country.code);
                    regionText.setText("+" + region + " " + country.locale);
                    regionText.setTextColor(Color.BLACK);
                }
            }).show();
        } else if (v.getId() == Helper.getResId("ys_login_signup_confirm")) {//注册
            signup();
        } else if (v.getId() == codeBtn.getId()) {//获取验证码
            getCode();
        } else if (v.getId() == Helper.getResId("ys_login_signup_agreement_text")) {//用户协议
            try {
                // The dialog gets this fragment as its AgreementInterface, so accepting in it
                // calls acceptAgreement.
                LoginAgreementDialog loginAgreementDialog = new LoginAgreementDialog(getActivity(), this);
                loginAgreementDialog.show();
                // The dialog is shown before the URL is built, so a JSONException from DesTool or
                // initData only logs and leaves the dialog open without a page loaded.
                loginAgreementDialog.loadUrl(DesTool.getSignWebUrl(YSApplication.initData.getUserAgreementUrl()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * @Title: signup
     * @Description: 手机或邮箱注册
     */
    public void signup() {
        // Checks run in a fixed order: agreement, then all three fields non-empty, then code
        // format, then password format. The first failure shows its toast and stops.
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String verificationCode = verificationCodeEdit.getText().toString();
        //先检查是否同意用户协议
        if (!agreementCheckBox.isChecked()) {
            ToastTool.showToast(Helper.getResString("ys_agreement_select"));
            return;
        }
        // The account text only has to be non-empty here; its phone or email format is not checked
        // in this method.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(verificationCode)) {
            //对验证码进行校验
            if (!LoginCheckVild.isCheckNO(verificationCode)) {
                ToastTool.showToast(Helper.getResString("ys_fill_correctCode"));
                return;
            }
            //  对密码进行校验
            if (!LoginCheckVild.checkValid(password, StatusCode.CHECK_PASSWORD)) {
                ToastTool.showToast(Helper.getResString("ys_password_error"));
                return;
            }
            UserPresent userPresent = new UserPresent(getContext());
            //手机注册
            switch (signType) {
                case sign_phone:
                    // region is passed exactly as the picker stored it; getCode is the step that
                    // requires it to be set.
                    userPresent.phoneRegist(region, account, password, verificationCode);
                    break;
                case sing_email://邮箱注册
                    userPresent.emailRegist(account, password, verificationCode);
                    break;
            }
            //点击注册之后停止倒计时
            cancleTimer();
        } else {
            ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
        }
    }

    //修改注册类型
    private void updateSignType(int type) {
        // Returning early keeps the typed values when the user taps the tab that is already
        // active.
        if (signType == type) {
            return;
        }
        signType = type;
        // A real switch stops any countdown and empties the account, code and password. This keeps
        // values from the previous mode from being sent under the new one.
        cancleTimer();
        accountEdit.setText("");
        verificationCodeEdit.setText("");
        passwordEdit.setText("");
        switch (signType) {
            case sign_phone:
                // Phone mode shows the region row, highlights the phone tab, greys out the email
                // tab and sets the phone hint.
                regionLayout.setVisibility(View.VISIBLE);
                phoneText.setBackground(Utils.getApp().getResources().getDrawable(Helper.getResDraw("ys_google_bg")));
                phoneText.setTextColor(Color.BLACK);
                emailText.setBackground(Utils.getApp().getResources().getDrawable(Helper.getResCol("ys_tm")));
                emailText.setTextColor(Utils.getApp().getResources().getColor(Helper.getResCol("ys_C9C9C9")));
                accountEdit.setHint(Helper.getResStr("ys_signup_phone"));
                break;
            case sing_email:
                // Email mode hides the region row and swaps the tab styles the other way.
                regionLayout.setVisibility(View.GONE);
                emailText.setBackground(Utils.getApp().getResources().getDrawable(Helper.getResDraw("ys_google_bg")));
                emailText.setTextColor(Color.BLACK);
                phoneText.setBackground(Utils.getApp().getResources().getDrawable(Helper.getResCol("ys_tm")));
                phoneText.setTextColor(Utils.getApp().getResources().getColor(Helper.getResCol("ys_C9C9C9")));
                accountEdit.setHint(Helper.getResStr("ys_signup_email"));
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String account = accountEdit.getText().toString();
        // The empty-account toast is the same one signup uses for incomplete information.
        if (TextUtils.isEmpty(account)) {
            ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
            return;
        }
        // The countdown does not start here; it starts only when CodePresent calls back
        // updateCodeTime on this fragment.
        CodePresent present = new CodePresent(this);
        //传送tag=1，标识注册
        switch (signType) {
            case sign_phone:
                //如果区域没有选择 弹出提示
                if (TextUtils.isEmpty(region)) {
                    ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
                    return;
                }
                present.getPhoneCode(getContext(), account, region, CodePresent.REGIST_TYPE);
                break;
            case sing_email://邮箱注册
                present.getEmailCode(getContext(), account, CodePresent.REGIST_TYPE);
                break;
        }
    }

    /**
     * 检验手机邮箱格式
     */
    private boolean checkAccount(String account) {
        switch (signType) {
            case sign_phone:
                if (!LoginCheckVild.isMobileNO(account)) {
                    ToastTool.showToast("請填寫正確手機號碼");
                    return false;
                }
                break;
            case sing_email:
                if (!LoginCheckVild.isEmail(account)) {
                    ToastTool.showToast("請填寫正確信箱");
                    return false;
                }
                break;
        }
        return true;
    }

    //停止计时器
    public void cancleTimer() {
        // Re-enables the button, restores its label, stops the task and timer and sets count back
        // to 60. Null checks let it run when no countdown was ever started. It is called from
        // signup, updateSignType, the handler at zero and onDestroy.
        codeBtn.setClickable(true);
        codeBtn.setText(getActivity().getResources().getText(Helper.getResStr("ys_get_verification")));
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        count = 60;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == Helper.getResId("ys_login_signup_pas_show")) {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    //更新验证码发送提示
    @Override
    public void updateCodeTime() {
        // The button stays unclickable until cancleTimer runs, either when the count reaches zero
        // or when the user signs up or switches mode.
        codeBtn.setClickable(false);
        // A second code answer replaces the running countdown instead of adding one.
        if (timer != null) {
            timer.cancel();
        }
        // The task runs on the Timer's own thread, so it only lowers count and posts a message;
        // the button is updated from the handler.
        task = new TimerTask() {
            @Override
            public void run() {
                count--;
                Message message = new Message();
                message.what = 1;
                updateCodeHandler.sendMessage(message);
            }
        };
        timer = new Timer();
        // No first delay, then every 1000 ms. The first tick shows "(59)" at once, and the 60th
        // tick brings count to 0.
        timer.schedule(task, 0, 1000);
    }

    /**
     * The handler is bound to the looper of the thread that builds the fragment, where its view
     * updates run.
     */
    private Handler updateCodeHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // At 0 the label is restored and cancleTimer resets everything. A stray late tick
                // that pushes count below 0 takes the same path.
                if (count <= 0) {
                    codeBtn.setText(getActivity().getResources().getString(Helper.getResStr("ys_get_verification")));
                    cancleTimer();
                    return;
                }
                // count 57 shows as "(57)".
                String time = "(" + String.valueOf(count) + ")";
                codeBtn.setText(time);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts ticks once the fragment is destroyed.
        cancleTimer();
    }

    @Override
    public void acceptAgreement() {
        agreementCheckBox.setChecked(true);
    }
}
