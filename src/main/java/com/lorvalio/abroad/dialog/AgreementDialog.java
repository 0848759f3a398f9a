/*
 * Asks the user to accept the user and privacy agreements, on a transparent window. Agreeing ticks
 * both boxes, stores AGREEMENT as 1 in SharedPreferencesManage, closes the dialog and starts
 * LoginActivity. Exiting ends the process. Tapping either agreement row opens a WebDialog on the
 * activity held by YSManager. All views are looked up by resource name through Helper, so the
 * layout must define every name used here.
 */
package com.lorvalio.abroad.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.tools.DesTool;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.ScreenUtils;
import com.lorvalio.abroad.tools.SharedPreferencesManage;

import org.json.JSONException;

public class AgreementDialog extends BaseDialog implements  View.OnClickListener {
    private CheckBox userBox;
    private CheckBox privacyBox;
    public AgreementDialog(Context context) {
        super(context);
        // The fully transparent background lets the layout's own drawing show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Helper.getLayoutId("ys_agreement_layout"));
        findViewById(Helper.getResId("ys_agreement_exit_button")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_agreement_agree_button")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_user_agreement_layout")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_privacy_agreement_layout")).setOnClickListener(this);
        userBox = (CheckBox) findViewById(Helper.getResId("ys_user_agreement_checkbox"));
        privacyBox = (CheckBox) findViewById(Helper.getResId("ys_privacy_agreement_checkbox"));

    }
    @Override
    protected void onStart() {
        super.onStart();

        if(ScreenUtils.isLandscape()) {
            // Landscape uses 40% of the screen width and portrait 90%, with height following the
            // content. For example, a screen 2400 px wide gives 960 px in landscape and 2160 px in
            // portrait.
            getWindow().setLayout((int) (0.4 * ScreenUtils.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (0.9 * ScreenUtils.getScreenWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId() ==  Helper.getResId("ys_agreement_agree_button")) {
            // cancel() also fires any cancel listener set on this dialog, unlike a plain
            // dismiss().
            cancel();
            userBox.setChecked(true);
            privacyBox.setChecked(true);
            SharedPreferencesManage.getInstance().putInt(SharedPreferencesManage.AGREEMENT,1);
            // The Intent carries no FLAG_ACTIVITY_NEW_TASK, so it relies on getContext() being
            // able to start an activity directly.
            getContext().startActivity(new Intent(getContext(),LoginActivity.class));

        } else if(v.getId() ==  Helper.getResId("ys_agreement_exit_button")) {
            System.exit(0);
        } else if(v.getId() ==  Helper.getResId("ys_user_agreement_layout") || v.getId() ==  Helper.getResId("ys_privacy_agreement_layout")) {
            try {
                // The WebDialog gets this dialog as its second argument and is shown before its
                // URL is loaded. A JSONException raised while building the URL is only printed,
                // and no page loads.
                WebDialog dialog = new WebDialog(YSManager.getInstance().getActivity(),this);
                dialog.show();
                dialog.loadUrl(DesTool.getSignWebUrl(YSApplication.initData.getUserAgreementUrl()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



}
