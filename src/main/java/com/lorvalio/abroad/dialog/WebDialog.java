/*
 * Shows the same agreement web layout as LoginAgreementDialog, but agreeing acts directly. It
 * closes both itself and the AgreementDialog passed in, stores 1 under AGREEMENT through
 * SharedPreferencesManage, and starts LoginActivity. Cancel closes only this dialog and leaves the
 * AgreementDialog untouched. loadUrl must follow show, because the WebView is found in onCreate.
 */
package com.lorvalio.abroad.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.SharedPreferencesManage;

public class WebDialog extends BaseDialog implements View.OnClickListener{

    private WebView webView;

    /**
     * The dialog that is cancelled together with this one when the user agrees.
     */
    private AgreementDialog agreementDialog;

    public WebDialog(Context context, AgreementDialog agreementDialog) {
        super(context);
        this.agreementDialog = agreementDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId("ys_agreementweb_layout"));
        findViewById(Helper.getResId("ys_agreementweb_cancle")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_agreementweb_agree")).setOnClickListener(this);
        webView = findViewById(Helper.getResId("ys_agreementweb_webview"));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        cancel();
        if(v.getId() == Helper.getResId("ys_agreementweb_agree")){
            agreementDialog.cancel();
            // Acceptance is recorded before LoginActivity is started from this dialog's own
            // context.
            SharedPreferencesManage.getInstance().putInt(SharedPreferencesManage.AGREEMENT, 1);
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    public void loadUrl(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 在当前 WebView 内加载
                return false;
            }

            // Older platform versions call this String form instead of the request form. Both
            // forms return false, which keeps navigation in this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl(url);
    }
}
