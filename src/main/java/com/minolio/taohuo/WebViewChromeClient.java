/*
 * Uses the page-load progress callbacks of WebViewActivity's web view to gather share data, start
 * the product lookups and show or hide the loading bar.
 */
package com.minolio.taohuo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewChromeClient extends WebChromeClient {

	final WebViewActivity activity;
	
	WebViewChromeClient(WebViewActivity webViewActivity) {
		activity=webViewActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// While shareData is empty, each progress update calls the page's share_info() script.
		// Once shareData is set, the share button is shown and its JSON is parsed for price and
		// id.
		if (activity.shareData.equals("")) {
			activity.webView.loadUrl("javascript:share_info()");
		} else {
			activity. shareButton.setVisibility(View.VISIBLE);
			activity. shareButton.requestLayout();

			try {
				JSONObject itemJSONObject = new JSONObject(activity.shareData);
				activity.referencePrice = itemJSONObject.getDouble("price");
				// An ItemKeyTask runs only when no productId came in. After shareData is set, a
				// ProductTask starts on every progress update.
				if (activity.productId == null || activity.productId.equals("")) {
					activity.productId = itemJSONObject.getString("num_iid");
					activity. new ItemKeyTask().execute("http://cloud.vendor.example/items/mainkey.php?number=3&id="
							+ activity.productId);
				}
				activity. new ProductTask().execute("http://cloud.vendor.example/items/dbck.php?id="
						+ activity.productId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (newProgress < 100) {
			activity.loadingBar.setVisibility(View.VISIBLE);
		}
		// The bar is shown below 100 and hidden from 60 on, so it is visible only for progress 0
		// to 59.
		if (newProgress >= 60) {
			activity.loadingBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
