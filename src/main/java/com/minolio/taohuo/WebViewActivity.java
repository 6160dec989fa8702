package com.minolio.taohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.model.Product;
import com.ixmerex.fjiukuaijiu.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the page from the "url" extra under the "title" extra. WebViewChromeClient fills shareData
 * through the page's share_info(), then shows the share button and loads the item's keywords and
 * similar goods into the drawer.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

	WebView webView;
	TextView shareButton;
	ProgressBar loadingBar;
	View background;
	// Written by the page's share_info() through ShareInterface, on the JavaScript bridge thread.
	volatile String shareData = "";
	double referencePrice;
	String productId;

	private LinearLayout keywordLayout;
	private ListView listView;
	private ItemAdapter adapter = new ItemAdapter();
	private List<Product> items = new ArrayList<Product>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		productId = getIntent().getStringExtra("id");

		webView = (WebView) findViewById(R.id.webView);
		shareButton = (TextView) findViewById(R.id.share_btn);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		background = findViewById(R.id.background);
		keywordLayout = (LinearLayout) findViewById(R.id.keywords);
		listView = (ListView) findViewById(R.id.list);
		((TextView) findViewById(R.id.textTitle)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back_btn).setOnClickListener(this);
		shareButton.setOnClickListener(this);

		SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.drawer);
		drawer.setOnDrawerOpenListener(new WebDrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new WebDrawerCloseListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WebItemClickListener(this));
		// Opened with an id, the keywords are asked for here; WebViewChromeClient asks only without one.
		if (productId != null && !productId.equals("")) {
			new ItemKeyTask().execute("http://cloud.vendor.example/items/mainkey.php?number=3&id=" + productId);
		}

		webView.getSettings().setJavaScriptEnabled(true);
		// The page's share_info() calls share.setShareData(json).
		webView.addJavascriptInterface(new ShareInterface(), "share");
		// A plain WebViewClient keeps followed links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
			break;
		case R.id.share_btn:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, webView.getTitle());
			intent.putExtra(Intent.EXTRA_TEXT, webView.getTitle() + " " + webView.getUrl());
			startActivity(Intent.createChooser(intent, "分享"));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page's history; only then does it finish like the other screens.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 网页通过 share.setShareData(json) 传入商品信息
	 */
	class ShareInterface {
		@JavascriptInterface
		public void setShareData(String json) {
			shareData = json;
		}
	}

	/**
	 * 加载商品关键词，{"data":["…","…"]}，显示在抽屉里
	 */
	class ItemKeyTask extends AsyncTask<String, Integer, List<String>> {

		@Override
		protected List<String> doInBackground(String... params) {
			return fetchKeys(params);
		}

		@Override
		protected void onPostExecute(List<String> result) {
			showKeys(result);
		}

		protected void showKeys(List<String> keys) {
			// A failed load keeps the keywords already shown.
			if (keys == null) {
				return;
			}
			keywordLayout.removeAllViews();
			for (String key : keys) {
				TextView keyView = new TextView(WebViewActivity.this);
				keyView.setText(key);
				keyView.setTextColor(0xFF333333);
				keyView.setPadding(10, 6, 10, 6);
				keywordLayout.addView(keyView);
			}
		}

		protected List<String> fetchKeys(String... params) {
			// No network, an IOException, an empty body or bad JSON all give null.
			if (!NetUtil.isNetworkAvailable(WebViewActivity.this)) {
				return null;
			}
			try {
				JSONArray array = new JSONObject(NetUtil.httpGet(params[0])).getJSONArray("data");
				List<String> keys = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					keys.add(array.getString(i));
				}
				return keys;
			} catch (Exception e) {
				Log.e("ItemKeyTask", e.toString());
				return null;
			}
		}
	}

	/**
	 * 加载相似商品，用 XiangSiActivity 的 fetchProducts 取得并解析，显示在抽屉的列表里
	 */
	class ProductTask extends AsyncTask<String, Integer, List<Product>> {

		@Override
		protected List<Product> doInBackground(String... params) {
			return XiangSiActivity.fetchProducts(WebViewActivity.this, params);
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			showProducts(result);
		}

		protected void showProducts(List<Product> list) {
			// Each run replaces the list; a null result keeps the previous items.
			if (list != null) {
				items = list;
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 相似商品列表的适配器，行布局与 XiangSiActivity 共用
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.xiangsi_item, null);
			}
			Product item = items.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.now_price)).setText("￥" + item.getNowPrice());
			ImageLoader.getInstance().displayImage(item.getPicUrl() + "_310x310.jpg",
					(ImageView) convertView.findViewById(R.id.image));
			return convertView;
		}
	}
}
