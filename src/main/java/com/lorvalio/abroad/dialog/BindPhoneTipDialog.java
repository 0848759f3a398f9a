/*
 * Asks whether to bind a phone. The cancel and confirm views both route to onClick, which closes
 * this prompt and, on confirm only, opens a BindPhoneDialog on the activity held by YSManager.
 * onStart sizes the window by orientation.
 */
package com.lorvalio.abroad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.ScreenUtils;

public class BindPhoneTipDialog extends BaseDialog implements View.OnClickListener{
    public BindPhoneTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId("ys_bindphone_tip"));
        findViewById(Helper.getResId("ys_bindphone_cancle")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_bindphone_confirm")).setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Width is a share of the screen width and height wraps the content. A 1920-pixel-wide
        // landscape screen gives 768 pixels, and a 1080-pixel-wide portrait screen gives 756.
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
        if(v.getId() == Helper.getResId("ys_bindphone_confirm")){
            new BindPhoneDialog(YSManager.getInstance().getActivity()).show();
        }
    }
}
