/*
 * Opens a fixed promotional web page in a WebView with JavaScript, zoom and a wide viewport
 * enabled. A loading dialog is shown until a page finishes. Links followed inside the page stay in
 * the same WebView. Both the close control and the back key start MainScreenActivity and finish
 * this screen.
 */
package com.torsavio.yogaposes.YogaPoses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.torsavio.yogaposes.R;

public class PushNotificationTapScreen extends Activity {

    WebView weblinkview;
    ProgressDialog progressDialog;
    RelativeLayout rlClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.appweblink);

        weblinkview = findViewById(R.id.weblinkview);
        rlClose = findViewById(R.id.rlClose);

        // The URL is fixed and does not depend on the launching intent.
        String url = "http://promo.example/newdroidfitness.html";

        startWebView(url);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void startWebView(String url) {

        weblinkview.getSettings().setJavaScriptEnabled(true);
        weblinkview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        weblinkview.getSettings().setBuiltInZoomControls(true);
        // A wide viewport together with overview mode lays the page out at its declared width,
        // then zooms out so it fits the screen.
        weblinkview.getSettings().setUseWideViewPort(true);
        weblinkview.getSettings().setLoadWithOverviewMode(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        weblinkview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires for every page, redirects included. The isShowing check
                // makes every call after the first dismissal a no-op.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        weblinkview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // No intent flags are set, so each back press starts a new MainScreenActivity instance
        // rather than returning to an existing one.
        startActivity(new Intent(getApplicationContext(), MainScreenActivity.class));
        finish();
    }
}
