/*
 * Handler subclass that holds a CodeCallback and a counter starting at 60.
 */
package com.lorvalio.abroad.tools;

import android.os.Handler;

import com.lorvalio.abroad.interfaces.CodeCallback;

public class UpdateCodeHandler extends Handler {

    private CodeCallback mCodeCallback;

    private int count = 60;


    public UpdateCodeHandler(CodeCallback mCodeCallback) {
        this.mCodeCallback = mCodeCallback;
    }

}
