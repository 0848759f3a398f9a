/*
 * Shows an agreement page in a WebView with cancel and agree buttons. Both buttons close the
 * dialog, and only agree calls acceptAgreement on the callback supplied at construction. The
 * caller opens it with show and then calls loadUrl, which turns on JavaScript, keeps link
 * navigation inside the same WebView and loads the address.
 */
package com.lorvalio.abroad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvalio.abroad.callback.AgreementInterface;
import com.lorvalio.abroad.tools.Helper;

public class LoginAgreementDialog extends BaseDialog implements View.OnClickListener{

    private WebView webView;

    private AgreementInterface agreementInterface;

    public LoginAgreementDialog(Context context, AgreementInterface agreementInterface) {
        super(context);
        this.agreementInterface = agreementInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId("ys_agreementweb_layout"));
        findViewById(Helper.getResId("ys_agreementweb_cancle")).setOnClickListener(this);
        findViewById(Helper.getResId("ys_agreementweb_agree")).setOnClickListener(this);
        // The WebView is assigned only here, and Android runs onCreate on the first show. A
        // loadUrl call before show therefore meets a null webView and throws.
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
            // The callback is invoked after cancel, so the dialog is already closing when the
            // accepted step runs.
            agreementInterface.acceptAgreement();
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

            // Older platform versions call this String form rather than the request form. Both
            // forms return false, so navigation stays in this WebView on every version.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl(url);
    }
}
