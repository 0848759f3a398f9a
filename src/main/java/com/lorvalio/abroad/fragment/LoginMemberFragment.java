/*
 * A member login screen that opens with the stored username and password already filled in. It
 * offers a dropdown of saved accounts, the agreement dialog, a customer page link, and routes to
 * the forgot-password and sign-up fragments through loginFragmentChange. Saved accounts are parsed
 * from SharedPreferencesManage by Tool.String2List, in onCreate and again on every dropdown tap.
 * doLogin checks the agreement, empty fields and the password rule, then passes account and
 * password to UserPresent.AccountLogin.
 */
package com.lorvalio.abroad.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.callback.AgreementInterface;
import com.lorvalio.abroad.dialog.LoginAgreementDialog;
import com.lorvalio.abroad.present.UserPresent;
import com.lorvalio.abroad.tools.DesTool;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.LoginCheckVild;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;
import com.lorvalio.abroad.tools.Tool;
import com.lorvalio.abroad.view.AccountPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LoginMemberFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AccountPopupWindow.PopupWindowView, AgreementInterface {
	
	private CheckBox passwordCheckBox, agreementCheckBox;
	
	private EditText accountEdit, passwordEdit;
	
	/**
	 * Saved account names. The list is reread on each dropdown tap, so accounts saved after
	 * onCreate also appear.
	 */
	private List<String> accountList = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		accountList = Tool.String2List(SharedPreferencesManage.getInstance().getAccountList());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(Helper.getLayoutId("ys_login_fragment_member"), container, false);
		
		initView(rootView);
		
		return rootView;
	}
	
	public void initView(View view){
		view.findViewById(Helper.getResId("login_member_back")).setOnClickListener(this);
		view.findViewById(Helper.getResId("login_member_forgetpassword")).setOnClickListener(this);
		view.findViewById(Helper.getResId("login_member_signup")).setOnClickListener(this);
		view.findViewById(Helper.getResId("ys_login_confirm")).setOnClickListener(this);
		view.findViewById(Helper.getResId("ys_login_account_more")).setOnClickListener(this);
		view.findViewById(Helper.getResId("ys_login_agreement_text")).setOnClickListener(this);
		view.findViewById(Helper.getResId("login_member_facebook_customer")).setOnClickListener(this);
		agreementCheckBox = (CheckBox) view.findViewById(Helper.getResId("ys_login_agreement"));
		passwordCheckBox = (CheckBox) view.findViewById(Helper.getResId("ys_login_pas_show"));
		passwordCheckBox.setOnCheckedChangeListener(this);
		accountEdit = (EditText) view.findViewById(Helper.getResId("ys_login_account"));
		passwordEdit = (EditText) view.findViewById(Helper.getResId("ys_login_password"));
		
		// The last stored credentials refill the fields each time the view is created, so the user
		// can log in without typing.
		accountEdit.setText(SharedPreferencesManage.getInstance().getUserName());
		passwordEdit.setText(SharedPreferencesManage.getInstance().getPassword());
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == Helper.getResId("login_member_back")){ // 返回
			getActivity().getSupportFragmentManager().popBackStack();
		}else if(v.getId() == Helper.getResId("login_member_forgetpassword")){ // 忘記密碼
			// loginFragmentChange is inherited from BaseFragment. Each tap builds a new fragment
			// instance.
			loginFragmentChange.replaceFragment(new LoginFindPasswordFragment());
		}else if(v.getId() == Helper.getResId("login_member_signup")){ // 会员注册
			loginFragmentChange.replaceFragment(new LoginSignUpFragment());
		} else if(v.getId() == Helper.getResId("ys_login_confirm")){
			doLogin();
		} else if(v.getId() == Helper.getResId("ys_login_account_more")){
			
			accountList = Tool.String2List(SharedPreferencesManage.getInstance().getAccountList());
			// With no saved accounts, no popup is shown and the tap does nothing.
			if(accountList.size()==0){
				return;
			}
			
			AccountPopupWindow popupWindow = new AccountPopupWindow(getActivity(), accountList, this);
			// The popup is sized to the account field's current width and dropped directly below
			// it.
			popupWindow.initView(accountEdit.getWidth());
			popupWindow.showAsDropDown(accountEdit, 0, 0);
		}else if(v.getId() == Helper.getResId("ys_login_agreement_text")) { // 用户协议
			try {
				LoginAgreementDialog dialog = new LoginAgreementDialog(getActivity(), this);
				dialog.show();
				dialog.loadUrl(DesTool.getSignWebUrl(YSApplication.initData.getUserAgreementUrl()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(v.getId() == Helper.getResId("login_member_facebook_customer")){
			// Nothing happens when the configured customer URL is empty. FLAG_ACTIVITY_NEW_TASK
			// starts the viewer in a new task.
			if (!TextUtils.isEmpty(YSApplication.initData.getFacebookCustomerUrl())) {
				Uri uri = Uri.parse(YSApplication.initData.getFacebookCustomerUrl());
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(uri);
				startActivity(intent);
			}
		}
	}

	/**
	 * The agreement is checked before the fields are read. There is no code check, and the account
	 * goes on as typed, with no format check.
	 */
	private void doLogin(){

		if(!agreementCheckBox.isChecked()){
			ToastTool.showToast(Helper.getResString("ys_agreement_select"));
			return;
		}

		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		
		if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
			ToastTool.showToast(Helper.getResString("ys_accountorpassword_noempity"));
			return;
		}

		// Same password rule as the find-password screen: checkValid with CHECK_PASSWORD.
		if(!LoginCheckVild.checkValid(password, StatusCode.CHECK_PASSWORD)){
			ToastTool.showToast(Helper.getResString("ys_password_error"));
			return;
		}

		UserPresent userPresent = new UserPresent(getActivity());
		// UserPresent receives only the activity, not this fragment, so nothing here is called
		// back with the login result.
		userPresent.AccountLogin(account, password);
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean state) { // 密码是否显示

		if(checkBox.getId() == Helper.getResId("ys_login_pas_show")){

			if(state){
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}

	/**
	 * Required by AccountPopupWindow.PopupWindowView. It is left empty, so a call from the popup
	 * changes nothing here.
	 */
	@Override
	public void setMoreBtn() {

	}

	@Override
	public void onClickItem(String account) {
		// Fills in the chosen account and the password stored for it. If the lookup throws, the
		// error is printed and the account field keeps the new value while the password field
		// keeps its old one.
		try {
			accountEdit.setText(account);
			passwordEdit.setText(SharedPreferencesManage.getInstance().getPassword(account));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void acceptAgreement() {
		// Ticks the box that doLogin requires, reached through the AgreementInterface passed to
		// LoginAgreementDialog.
		agreementCheckBox.setChecked(true);
	}
}
