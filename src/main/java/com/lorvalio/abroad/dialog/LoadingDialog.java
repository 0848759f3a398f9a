/*
 * Loading indicator shared through getInstance, which builds one instance under a class lock. It
 * keeps returning that instance until cancel clears the static reference. The window wraps its
 * layout in both directions.
 */
package com.lorvalio.abroad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lorvalio.zhaohuan.maoxian.R;

public class LoadingDialog extends BaseDialog{

    /**
     * The context argument is used only when no instance exists; later calls return the existing
     * dialog, still tied to the first context.
     */
    public static LoadingDialog getInstance(Context context){
        if(instance == null){
            synchronized (LoadingDialog.class){
                if(instance == null){
                    instance = new LoadingDialog(context);
                }
            }
        }
        return instance;
    }

    private static LoadingDialog instance;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_loading_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Clearing the reference makes the next getInstance build a new dialog with the caller's
        // context.
        instance = null;
    }
}
