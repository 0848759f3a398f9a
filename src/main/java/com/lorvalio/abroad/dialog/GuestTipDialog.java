/*
 * Confirms a guest login. The cancel and confirm views both go to onClick, which closes the dialog
 * and, on confirm only, starts guestLogin through a new UserPresent built from the constructor's
 * context. onStart sets the width to 40 percent of the screen width in landscape and 70 percent
 * otherwise, with wrapped height.
 */
package com.lorvalio.abroad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvalio.abroad.present.UserPresent;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.ScreenUtils;

public class GuestTipDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Kept from the constructor because onClick still needs it to build the UserPresent after
     * cancel has closed the dialog.
     */
    private Context context;

    public GuestTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId("ys_loginguest_tip"));
        findViewById(Helper.getResId("ys_loginguest_cancle")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_loginguest_confirm")).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(ScreenUtils.isLandscape()){//横屏
            getWindow().setLayout((int)(ScreenUtils.getScreenWidth() * 0.4), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else{
            getWindow().setLayout((int)(ScreenUtils.getScreenWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        cancel();
        if(v.getId() == Helper.getResId("ys_loginguest_confirm")){
            UserPresent userPresent = new UserPresent(context);
            userPresent.guestLogin();
        }
    }
}
