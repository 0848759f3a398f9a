/*
 * Agreement step shown before member login. Cancel pops the back stack. Agree pops it too and asks
 * loginFragmentChange for a LoginMemberFragment, but it saves the accepted flag only when the
 * checkbox is ticked. An unticked box still proceeds this time, yet LoginAllFragment will route
 * through this screen again on the next member login.
 */
package com.lorvalio.abroad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.SharedPreferencesManage;

public class LoginAgreementFragment extends BaseFragment implements View.OnClickListener {

    private CheckBox agreementCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Helper.getLayoutId("ys_login_fragment_agreement"), container, false);
        initView(view);
        return view;
    }

    public void initView(View view){
        Button agreeBtn = view.findViewById(Helper.getResId("ys_login_fragment_agreement_agree"));
        agreeBtn.setOnClickListener(this);
        Button cancleBtn = view.findViewById(Helper.getResId("ys_login_fragment_agreement_cancle"));
        cancleBtn.setOnClickListener(this);

        // Kept as a field because onClick reads its checked state only when agree is pressed.
        agreementCheckBox = view.findViewById(Helper.getResId("ys_login_agreement_checkbox"));
    }

    @Override
    public void onClick(View v) {
        // Cancel returns to the previous screen without storing anything.
        if(v.getId() == Helper.getResId("ys_login_fragment_agreement_cancle")){
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if(v.getId() == Helper.getResId("ys_login_fragment_agreement_agree")){
            // An unticked box writes nothing, so any value stored earlier stays as it was.
            if(agreementCheckBox.isChecked()){
                SharedPreferencesManage.getInstance().putAgreementFragment(true);
            }
            getActivity().getSupportFragmentManager().popBackStack();
            loginFragmentChange.replaceFragment(new LoginMemberFragment());
        }
    }
}
