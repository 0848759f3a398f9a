/*
 * A password-recovery screen in which the user picks phone or email mode, may pick a dialing
 * region, requests a verification code and then submits the code with a new password. Every click
 * goes through onClick. getCode hands the account to CodePresent, and the updateCodeTime callback
 * starts a once-per-second TimerTask. That task decrements the shared count on the timer thread
 * and posts message 1 to updateCodeHandler, which relabels codeBtn or calls cancleTimer at zero.
 * findPassowrd validates the form and passes it to FindPasswordPresent, choosing the method by
 * signType. findPasswordSuccess stops the countdown and pops the fragment.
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
import com.lorvalio.abroad.callback.FindPasswordCallback;
import com.lorvalio.abroad.countrypick.Country;
import com.lorvalio.abroad.countrypick.CountryPickerDialog;
import com.lorvalio.abroad.countrypick.Language;
import com.lorvalio.abroad.dialog.LoginAgreementDialog;
import com.lorvalio.abroad.interfaces.CodeCallback;
import com.lorvalio.abroad.present.CodePresent;
import com.lorvalio.abroad.present.FindPasswordPresent;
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

public class LoginFindPasswordFragment extends BaseFragment implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		CodeCallback, FindPasswordCallback, AgreementInterface {
			
	/**
	 * These are the values of signType. updateSignType's switch tests the literals 1 and 2, so
	 * these constants must stay 1 and 2.
	 */
	private static final int sign_phone = 1; // 手机注册
	private static final int sing_email = 2; // 邮箱注册

	private int signType = sign_phone; // 默认手机注册
	
	private Button codeBtn; // 获取验证码
	EditText accountEdit, verificationCodeEdit, passwordEdit;
	private CheckBox passwordCheckBox, agreementCheckBox;
	/**
	 * Holds the dialing code chosen in the picker, as digits without the plus sign. It stays null
	 * until a country with a nonzero flag is picked.
	 */
	private String region;
	private Timer timer;
	private TimerTask task;
	/**
	 * Counts the seconds left on the code button. The timer task decrements it once per tick, and
	 * cancleTimer resets it to 60.
	 */
	private int count = 60;
	TextView phoneText, emailText, regionText;
	RelativeLayout regionLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Only the language part of the default locale is compared, so every "zh" locale loads
			// the TRADITIONAL_CHINESE country list and any other language falls back to ENGLISH.
			String language = Locale.getDefault().getLanguage();
			if(language.equals("en")){
				Country.load(getActivity(), Language.ENGLISH);
			}else if(language.equals("zh")){
				Country.load(getActivity(), Language.TRADITIONAL_CHINESE);
			}else{
				Country.load(getActivity(), Language.ENGLISH);
			}
		}catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The layout and every view id are resolved by name through Helper at runtime.
		View rootView = inflater.inflate(Helper.getLayoutId("ys_login_fragment_findpassword"), container, false);
		initView(rootView);
		return rootView;
	}

	/**
	 * Wires each clickable view to onClick and the show-password box to onCheckedChanged. The
	 * agreement checkbox gets no listener; findPassowrd only reads it and acceptAgreement sets it.
	 */
	public View initView(View view){
		view.findViewById(Helper.getResId("login_findpassword_back")).setOnClickListener(this);
		view.findViewById(Helper.getResId("ys_login_findpassword_confirm")).setOnClickListener(this);

		regionLayout = view.findViewById(Helper.getResId("login_findpassword_region_layout"));
		regionLayout.setOnClickListener(this);
		regionText = view.findViewById(Helper.getResId("login_findpassword_region_text"));

		phoneText = view.findViewById(Helper.getResId("login_findpassword_phone"));
		phoneText.setOnClickListener(this);
		
		emailText = view.findViewById(Helper.getResId("login_findpassword_email"));
		emailText.setOnClickListener(this);
		
		accountEdit = view.findViewById(Helper.getResId("login_findpassword_account"));
		verificationCodeEdit = view.findViewById(Helper.getResId("login_findpassword_verificationCode"));
		passwordEdit = view.findViewById(Helper.getResId("ys_login_findpassword_password"));
		passwordCheckBox = view.findViewById(Helper.getResId("ys_login_findpassword_pas_show"));
		passwordCheckBox.setOnCheckedChangeListener(this);
		codeBtn = view.findViewById(Helper.getResId("login_findpassword_getcode"));
		codeBtn.setOnClickListener(this);
		agreementCheckBox = view.findViewById(Helper.getResId("ys_login_agreement"));
		view.findViewById(Helper.getResId("ys_login_findpassword_agreement_text")).setOnClickListener(this);

		return view;
	}
	
	@Override
	public void onClick(View v) {
		// The back button reuses findPasswordSuccess, so the countdown is stopped before the
		// fragment is popped.
		if(v.getId() == Helper.getResId("login_findpassword_back")){
			findPasswordSuccess();
		} else if(v.getId() == Helper.getResId("login_findpassword_phone")){ // 手机注册
			updateSignType(sign_phone);
		} else if(v.getId() == Helper.getResId("login_findpassword_email")){ // 邮箱注册
			updateSignType(sing_email);
		} else if(v.getId() == Helper.getResId("login_findpassword_region_layout")){ // 地区码
			CountryPickerDialog.newInstance(getContext(), country -> {
				// A country with flag 0 is ignored, which leaves region and the label unchanged.
				// For example, a code of 81 sets region to "81" and the label to "+81 " followed
				// by the country's locale.
				if (country.flag != 0) {
					region = String.valueOf(country.code);
					regionText.setText("+" +region +" " + country.locale);
					regionText.setTextColor(Color.BLACK);
				}
			}).show();
		} else if(v.getId() == Helper.getResId("ys_login_findpassword_confirm")){
			findPassowrd();
		} else if(v.getId() == codeBtn.getId()){
			getCode();
		} else if(v.getId() == Helper.getResId("ys_login_findpassword_agreement_text")) { // 用户协议
			try {
				LoginAgreementDialog dialog = new LoginAgreementDialog(getActivity(), this);
				dialog.show();
				// The agreement URL goes through DesTool.getSignWebUrl. The dialog is already
				// shown at this point, so a JSONException here is only printed and the dialog
				// stays open with nothing loaded.
				dialog.loadUrl(DesTool.getSignWebUrl(YSApplication.initData.getUserAgreementUrl()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The checks run in this order: agreement ticked, all three fields non-empty, code format,
	 * password format. The first failure shows its toast and returns. The account's format is not
	 * checked here.
	 */
	public void findPassowrd() {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String verificationCode = verificationCodeEdit.getText().toString();

		if(!agreementCheckBox.isChecked()){
			ToastTool.showToast(Helper.getResString("ys_agreement_select"));
			return;
		}

		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verificationCode)) {
			ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
			return;
		}

		// The code must pass isCheckNO, and the password must pass checkValid with CHECK_PASSWORD,
		// the same rule the member login uses.
		if(!LoginCheckVild.isCheckNO(verificationCode)){
			ToastTool.showToast(Helper.getResString("ys_fill_correctCode"));
			return;
		}

		if(!LoginCheckVild.checkValid(password, StatusCode.CHECK_PASSWORD)){
			ToastTool.showToast(Helper.getResString("ys_password_error"));
			return;
		}

		// A fresh presenter is built for each submit. Email mode sends no region, and any other
		// signType calls findPswForPhone with region as it currently stands.
		FindPasswordPresent findPasswordPresent = new FindPasswordPresent(getActivity(), this);
		if(signType == sing_email){
			findPasswordPresent.findPswForEmail(account, verificationCode, password);
		}else{
			findPasswordPresent.findPswForPhone(region,account, verificationCode, password);
		}

	}
	
	/**
	 * 更新类型1：手机注册 2：邮箱注册
	 * @param state
	 */
	private  void updateSignType(int state){
		
		// Tapping the tab that is already selected returns early, so typed input and a running
		// countdown survive. A real switch stops the countdown and clears all three fields before
		// restyling.
		if(signType == state){
			return;
		}
		signType = state;
		
		cancleTimer();
		
		accountEdit.setText("");
		verificationCodeEdit.setText("");
		passwordEdit.setText("");
		// Phone mode shows the region row and email mode hides it. In both cases region keeps its
		// last value.
		switch (state) {
			case 1:
				regionLayout.setVisibility(View.VISIBLE);
				phoneText.setBackground(Utils.getApp().getResources().getDrawable(Helper.getResDraw("ys_google_bg")));
				phoneText.setTextColor(Color.BLACK);
				emailText.setBackground(Utils.getApp().getResources().getDrawable(Helper.getResCol("ys_tm")));
				emailText.setTextColor(Utils.getApp().getResources().getColor(Helper.getResCol("ys_C9C9C9")));
				accountEdit.setHint(Helper.getResStr("ys_signup_phone"));
				break;
			case 2:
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
	 * Only checks that the account is non-empty, plus a picked region in phone mode. Both requests
	 * pass FORGET_PASSWORD_TYPE. The button is not disabled here; that happens in updateCodeTime.
	 */
	private void getCode(){

		String account = accountEdit.getText().toString();

		if(TextUtils.isEmpty(account)){
			ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
			return;
		}

		CodePresent present = new CodePresent(this);

		switch (signType) {
			case sign_phone:
				if(TextUtils.isEmpty(region)){
					ToastTool.showToast(Helper.getResString("ys_incomplete_information"));
					return;
				}

				present.getPhoneCode(getContext(), account, region, CodePresent.FORGET_PASSWORD_TYPE);
				break;
			case sing_email:
				present.getEmailCode(getContext(), account, CodePresent.FORGET_PASSWORD_TYPE);
				break;
		}

	}


	/**
	 * Returns false with a toast when the account fails the phone or email format for the current
	 * signType, and true otherwise.
	 */
	private boolean checkAccount(String account) {
		switch (signType) {
			case sign_phone:
				if(!LoginCheckVild.isMobileNO(account)){
					ToastTool.showToast("請填寫正確手機號碼");
					return false;
				}
				break;
			case sing_email:
				if(!LoginCheckVild.isEmail(account)){
					ToastTool.showToast("請填寫正確信箱");
					return false;
				}
				break;

		}
		return true;
	}

	/**
	 * Resets count to 60 and re-enables the button, so the next countdown starts from a full
	 * minute. It reads resources through getActivity(), so it must run while the fragment is
	 * attached.
	 */
	public void cancleTimer(){
		count = 60;
		codeBtn.setClickable(true);
		codeBtn.setText(this.getActivity().getResources().getText(Helper.getResStr("ys_get_verification")));
		if(task != null){
			task.cancel();
		}
		if(timer != null){
			timer.cancel();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean state) { // 密码是否显示

		// When checked, the password shows as plain text; when unchecked, it is masked again.
		if(checkBox.getId() == Helper.getResId("ys_login_findpassword_pas_show")){

			if(state){
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. The timer thread only posts
	 * messages, and the views are touched only inside handleMessage.
	 */
	private Handler updateCodeHandler = new  Handler(Looper.myLooper()){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The first tick fires at once, so the button shows (59) immediately. The 60th
				// tick, about 59 seconds later, brings count to 0 and restores the button.
				if(count<=0){
					codeBtn.setText(getActivity().getResources().getString(Helper.getResStr("ys_get_verification")));
					cancleTimer();
				}else{
					String text = "(" + String.valueOf(count) + ")";
					codeBtn.setText(text);
				}
			}
		};
	};
	
	@Override
	public void updateCodeTime() {
		
		// The button stays unclickable until cancleTimer runs, either when count reaches 0, on a
		// tab switch, on leaving, or on success.
		codeBtn.setClickable(false);
		// A second code answer replaces the running countdown instead of adding one.
		if(timer != null){
			timer.cancel();
		}
		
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
		// A delay of 0 and a period of 1000 ms give one tick per second, with the first tick
		// straight away.
		timer.schedule(task, 0, 1000);
		
	}
	
	@Override
	public void findPasswordSuccess() {
		// The back button also calls this, so it runs whether or not recovery succeeded.
		cancleTimer();
		getActivity().getSupportFragmentManager().popBackStack();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving by the system back key also stops the countdown.
		cancleTimer();
	}

	@Override
	public void acceptAgreement() {
		// Ticks the box that findPassowrd requires. It is reached through the AgreementInterface
		// handed to LoginAgreementDialog.
		agreementCheckBox.setChecked(true);
	}
}
