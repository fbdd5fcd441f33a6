/*
 * Dialog whose content is a WebView that loads the terms-and-conditions URL from UserSession when
 * the dialog is first created.
 */
package com.solreno.idauthme.view.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solreno.idauthme.singleton.UserSession;

/**
 * Shows the company's terms and conditions page.
 */
public class PrivacyPolicyDialog extends Dialog {

    public PrivacyPolicyDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        // A plain WebViewClient keeps links opened inside this WebView instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UserSession.getInstance().getTermsAndConditionsUrl());
        setContentView(webView);
    }
}
