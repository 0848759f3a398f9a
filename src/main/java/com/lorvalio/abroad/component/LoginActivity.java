/*
 * Login screen shown as a sized window. onCreate picks a width fraction from the orientation,
 * locks that orientation, and inflates the layout. It then sizes the window and adds
 * LoginAllFragment to ys_login_fragment_container. Fragments then navigate through
 * replaceFragment, which wires this activity in as their LoginFragmentChange. Country.destroy()
 * runs when the activity is destroyed.
 */
package com.lorvalio.abroad.component;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.lorvalio.abroad.countrypick.Country;
import com.lorvalio.abroad.fragment.BaseFragment;
import com.lorvalio.abroad.fragment.LoginAllFragment;
import com.lorvalio.abroad.interfaces.LoginFragmentChange;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.ScreenUtils;

public class LoginActivity extends BaseFragmentActivity implements LoginFragmentChange {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default used if the orientation check throws. The window then fills the full screen
        // width, and no orientation is requested.
        float scale = 1.0f;
        try {
            if (ScreenUtils.isLandscape()) {
                LogUtils.d("screenwidth:" + ScreenUtils.getScreenWidth(this));
                // Landscape uses 60% of width on screens up to 1920 wide and 45% on wider ones;
                // for example, 2400 gives 0.45.
                scale = ScreenUtils.getScreenWidth(this) <= 1920 ? 0.60f : 0.45f;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                scale = 0.9f;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(Helper.getLayoutId("ys_login_layout"));

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width reads the no-argument getScreenWidth; for example, 1920 times 0.60 gives 1152.
        // Height wraps the content.
        params.width = (int) (ScreenUtils.getScreenWidth() * scale);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Added without a back stack entry, so it is the base fragment that back navigation
        // returns to.
        LoginAllFragment loginAllFragment = new LoginAllFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(Helper.getResId("ys_login_fragment_container"), loginAllFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Country.destroy();
    }

    @Override
    public void replaceFragment(BaseFragment fragment) {
        // Set before the transaction, so the new fragment can itself request further replacements.
        fragment.setLoginFragmentChange(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(Helper.getResId("ys_login_fragment_container"), fragment);
        // Each replacement is pushed on the back stack, so Back restores the previous fragment
        // rather than closing the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void closeActivity() {
        this.finish();
    }

}
