/*
 * Shows short messages and reuses one Toast for the timed variant, cancelling it through a Handler
 * once the chosen duration has passed.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ToastTool {

    /**
     * Created when the class loads, so it posts to the looper of the thread that first uses
     * ToastTool.
     */
    private static Handler mHandler = new Handler();
    private static Toast mToast;


    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };


    private static void show(Context context, String text, int duration) {

        // Removes a pending hide from an earlier call, so the old timer does not cut the new
        // message short.
        mHandler.removeCallbacks(hideRunnable);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            // The context is used only here; later calls just update the text of the existing
            // toast.
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        // hide the toast after the requested duration instead of the fixed system length
        mHandler.postDelayed(hideRunnable, duration);
        mToast.show();

    }


    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(String text) {
        showToast(Utils.getApp(), text, 3000);
    }

    public static void showToastCenter(String text) {
        showToastCenter(text, 3000);
    }

    public static void showToastCenter(String text, int duration) {
        // Builds a fresh toast on each call, separate from the shared toast and its hide timer.
        Toast toast = Toast.makeText(Utils.getApp(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


}
