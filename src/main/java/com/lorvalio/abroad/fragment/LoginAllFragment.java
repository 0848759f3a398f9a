/*
 * Entry login screen offering Google, Facebook, member and guest sign-in. Google and Facebook
 * clicks set UserPresent.registType and create a login helper tied to this fragment, and that
 * helper's activity result returns through onActivityResult. A member click picks the agreement or
 * member fragment from a stored flag, and a guest click opens GuestTipDialog. The update methods
 * pass a Firebase user or provider id, plus an email, to a new UserPresent.
 */
package com.lorvalio.abroad.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.google.firebase.auth.FirebaseUser;
import com.lorvalio.abroad.auth.FackbookLogin;
import com.lorvalio.abroad.auth.GoogleLogin;
import com.lorvalio.abroad.dialog.GuestTipDialog;
import com.lorvalio.abroad.interfaces.LoginFragmentChange;
import com.lorvalio.abroad.present.UserPresent;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StatusCode;

import java.io.IOException;

public class LoginAllFragment extends BaseFragment implements View.OnClickListener{

    private CallbackManager mCallbackManager;

    /**
     * Own field, set by the constructor or onAttach. It hides the inherited BaseFragment field, and
     * the click handlers use this one.
     */
    private LoginFragmentChange loginFragmentChange;

    public LoginAllFragment(LoginFragmentChange loginFragmentChange){
        this.loginFragmentChange = loginFragmentChange;
    }

    /**
     * Used by the fragment manager when it recreates this screen; onAttach then takes the
     * activity as loginFragmentChange.
     */
    public LoginAllFragment(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor is kept. Only when none was given must the host
        // context implement LoginFragmentChange; otherwise this cast throws ClassCastException.
        if (loginFragmentChange == null) {
            loginFragmentChange = (LoginFragmentChange) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Helper.getLayoutId("ys_login_fragment_all"), container, false);
        view.findViewById(Helper.getResId("layout_login_google")).setOnClickListener(this);
        view.findViewById(Helper.getResId("layout_login_member")).setOnClickListener(this);
        view.findViewById(Helper.getResId("layout_login_guest")).setOnClickListener(this);
        view.findViewById(Helper.getResId("layout_login_facebook")).setOnClickListener(this);
        return view;
    }

    private GoogleLogin googleLogin;
    private FackbookLogin fackbookLogin;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code to the login object created by the last click.
        // FACEBOOK_SIGN_IN is the Facebook SDK's default login request code.
        if (requestCode == StatusCode.FACEBOOK_SIGN_IN) { // Facebook 登录请求码
            fackbookLogin.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == StatusCode.GOOGLE_SIGN_IN) { // Google 登录请求码
            googleLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == Helper.getResId("layout_login_facebook")){
            // registType is a static on UserPresent and is set before each flow starts. The member
            // branch leaves it unchanged.
            UserPresent.registType = UserPresent.Facebook;
            fackbookLogin = new FackbookLogin(this);
            fackbookLogin.signIn();
        }
        else if(v.getId() == Helper.getResId("layout_login_google")){
            UserPresent.registType = UserPresent.Google;
            try {
                googleLogin = new GoogleLogin(this);
                googleLogin.signIn();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if(v.getId() == Helper.getResId("layout_login_member")){
            // LoginAgreementFragment sets this flag when its box is ticked. While the flag is
            // false, member login goes through the agreement screen first.
            if(SharedPreferencesManage.getInstance().getAgreementFragment()){//已经勾选过协议
                loginFragmentChange.replaceFragment(new LoginMemberFragment());
            }
            else{
                loginFragmentChange.replaceFragment(new LoginAgreementFragment());
            }


        }
        else if(v.getId() == Helper.getResId("layout_login_guest")){//游客登录
            UserPresent.registType = UserPresent.Guest;
            // The dialog performs the guest login itself on confirm, so this branch only records
            // the type and shows it.
            GuestTipDialog guestTipDialog = new GuestTipDialog(getActivity());
            guestTipDialog.show();
        }
    }

    /**
     * Passes a signed-in Firebase user and email to UserPresent.fireBaseLogin. getContext returns
     * null if the fragment is detached at that moment.
     */
    public void updateUI(FirebaseUser user, String email){
        UserPresent userPresent = new UserPresent(getContext());
        userPresent.fireBaseLogin(user, email);
    }

    /**
     * This method and the Facebook one below each pass a provider user id and email to the
     * matching UserPresent method, using a new UserPresent per call.
     */
    public void updateGoogle(String userId, String email){
        UserPresent userPresent = new UserPresent(getContext());
        userPresent.googleLogin(userId, email);
    }

    public void updateFacebook(String userId, String email){
        UserPresent userPresent = new UserPresent(getContext());
        userPresent.facebookLogin(userId, email);
    }
}
