/*
 * Opens the link URL of the ad detail passed in the launching intent inside a WebView. After the
 * layout is injected, afterView turns on JavaScript, DOM storage and the WebView database and then
 * loads that URL.
 */
package com.renbezo.czh.activities.main;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.czh.R;
import com.renbezo.czh.views.ad.AdDetail;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main_banner)
public class MainBanner extends BaseActivity {
	@Extra("AdDetail")
	AdDetail detail;
	
	@ViewById(R.id.web)
	WebView webView;
	
	@AfterViews
	void afterView(){
		// The "AdDetail" extra must be present: detail is dereferenced here without a null check.
		String url = detail.getLinkUrl();
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // Enabling the database goes with the path set below; the page loads only after all
        // settings are applied.
        webSettings.setDatabaseEnabled(true);
        // The WebView database lives under app-private storage.
        webSettings.setDatabasePath(getFilesDir().getAbsolutePath());
        webView.loadUrl(url);
	}
}
