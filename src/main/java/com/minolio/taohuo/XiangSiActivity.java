/*
 * Shows a list of products similar to one passed in through the intent: onCreate reads the "url",
 * "jiage" and "image" extras, draws the price and cover image, and starts a ProductLoadTask on the
 * url. The task runs fetchProducts off the main thread, and its showResult, back on the main
 * thread, swaps the items list that ItemAdapter reads and ends the pull-to-refresh state. Pulling
 * down repeats the load with the same url unless a load is still running. A bottom popup menu is
 * built on first use, opened from the menu button and closed by its cancel image.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.model.Product;
import com.ixmerex.fjiukuaijiu.util.NetUtil;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangSiActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView backButton;
	private TextView priceView;
	private ImageView menuButton;
	private PopupWindow popupWindow;
	/**
	 * Package-visible, unlike the other views; made visible each time the popup menu opens.
	 */
	ImageView backgroundView;
	private ImageView coverImage;

	private PullToRefreshListView listView = null;
	private ProgressBar loadingBar;
	private ItemAdapter adapter;
	/**
	 * Replaced wholesale by showResult rather than modified, so the adapter must read this field
	 * on every call and not keep its own reference.
	 */
	private List<Product> items = new ArrayList<Product>();
	/**
	 * The latest load, kept so a refresh can skip starting a second load while this one is
	 * RUNNING.
	 */
	private ProductLoadTask task = null;

	/**
	 * The intent's "url" extra, reused unchanged by every pull-down refresh.
	 */
	private String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangsi_activity);

		url = getIntent().getStringExtra("url");

		listView = (PullToRefreshListView) findViewById(R.id.list);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		backButton = (TextView) findViewById(R.id.back_btn);
		priceView = (TextView) findViewById(R.id.jiage);
		menuButton = (ImageView) findViewById(R.id.menu);
		backgroundView = (ImageView) findViewById(R.id.im_bg);
		coverImage = (ImageView) findViewById(R.id.imageView1);

		// Stays visible until the first showResult hides it, whether or not that load produced a
		// list.
		loadingBar.setVisibility(View.VISIBLE);
		adapter = new ItemAdapter();
		task = new ProductLoadTask();
		// Handing execute a String[] makes that array the task's params array itself, which is why
		// doInBackground can cast it back.
		task.execute(new String[] { url });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new XiangSiItemClickListener(this));
		listView.setOnRefreshListener(this);

		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		// The raw "jiage" extra is shown between a currency sign and a full-width space, with no
		// number formatting.
		priceView.setText("￥" + getIntent().getStringExtra("jiage") + "　");
		// The "image" extra gets the same "_310x310.jpg" suffix that each list row adds to its
		// product picture.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image") + "_310x310.jpg", coverImage);
	}

	private void showPopupMenu() {
		// The popup and its listeners are built only on the first call and reused, so later calls
		// just show it again.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			LinearLayout popView = (LinearLayout) layoutInflater.inflate(R.layout.popmenu, null);
			ImageView cancel = (ImageView) popView.findViewById(R.id.imageView1);
			TextView queding = (TextView) popView.findViewById(R.id.queding);
			// The cancel image has id imageView1, which onClick answers by dismissing the popup.
			cancel.setOnClickListener(this);
			queding.setOnClickListener(this);

			popupWindow = new PopupWindow(this);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setContentView(popView);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);
			popupWindow.setOnDismissListener(new XiangSiDismissListener(this));
		}
		// Anchored to the bottom centre of the window that holds menuButton; update then applies
		// the settings to the popup already on screen.
		popupWindow.showAtLocation(menuButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		backgroundView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen with the same transition the back key uses.
		switch (v.getId()) {
		case R.id.menu:
			showPopupMenu();
			break;
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
			break;
		case R.id.imageView1:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		}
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key finishes the screen; repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
		}
		// False is returned for every key, back included, so the event is always reported as not
		// handled.
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull during a running load starts nothing; the running load's showResult still ends
		// the refresh animation.
		if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new ProductLoadTask();
			task.execute(new String[] { url });
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * 相似商品列表的适配器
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
			// Ids are positions, so they shift whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder = null;
			// Rows are recycled: a row is inflated and its views cached in a holder tag only when
			// convertView is null.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.xiangsi_item, null);
				holder = new ProductViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.taobaoIcon = (ImageView) convertView.findViewById(R.id.taobao);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.priceView = (TextView) convertView.findViewById(R.id.now_price);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}

			Product item = items.get(position);
			holder.titleView.setText(item.getTitle());
			holder.priceView.setText("￥" + item.getNowPrice());
			// Flag "1", parsed from "is_mall", picks the tianmao icon; any other value picks the
			// taobao one.
			if (item.getFlag().equals("1")) {
				holder.taobaoIcon.setImageResource(R.drawable.tianmao);
			} else {
				holder.taobaoIcon.setImageResource(R.drawable.taobao);
			}
			ImageLoader.getInstance().displayImage(item.getPicUrl() + "_310x310.jpg", holder.image);
			return convertView;
		}

		class ProductViewHolder {
			ImageView image;
			ImageView taobaoIcon;
			TextView titleView;
			TextView priceView;
		}
	}

	/**
	 * 从指定URL获取JSON数据并解析成商品列表
	 *
	 * @param context
	 *            用来检查网络的 Context
	 * @param params
	 *            第一个元素为从服务器获得JSON数据的URL
	 * @return 获得的产品列表信息，解析出错时为已解析的部分
	 */
	static List<Product> fetchProducts(Context context, String... params) {
		// Stays null on the no-network and empty-response paths, which both return null below.
		List<Product> list = null;
		String jsonString = "";
		System.out.println("url=" + params[0]);

		// With no network no request is made and jsonString stays empty, so the method returns
		// null.
		if (NetUtil.isNetworkAvailable(context)) {
			try {
				jsonString = NetUtil.httpGet(params[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return null;
			}
		}

		System.out.println("JSON:" + jsonString);

		if ((jsonString != null) && (!"".equals(jsonString))) {
			try {
				// Created before parsing so the catch blocks can return what was parsed so far; a
				// response lacking "data", for example, gives an empty list, and showResult then
				// empties the screen.
				list = new ArrayList<Product>();
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONArray data = jsonObject.getJSONArray("data");

				for (int i = 0; i < data.length(); i++) {
					JSONObject product = data.getJSONObject(i);
					if (product != null) {
						Product pro = new Product();
						// Each entry needs all six keys; getString throws JSONException on a
						// missing one, ending the loop at that entry.
						pro.setFlag(product.getString("is_mall"));
						pro.setId(product.getString("num_iid"));
						pro.setTitle(product.getString("title"));
						pro.setPicUrl(product.getString("pic_url"));
						pro.setNowPrice(product.getString("now_price"));
						pro.setOriginPrice(product.getString("origin_price"));

						list.add(pro);
					}
				}

				System.out.println("--> 解析成功");
				return list;

			} catch (JSONException e) {
				e.printStackTrace();
				return list;
			} catch (Exception e) {
				e.printStackTrace();
				return list;
			}
		} else {
			return null;
		}

	}

	/**
	 * 加载相似商品的后台异步任务
	 */
	class ProductLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// params is the String[] given to execute, so the cast succeeds; the static
			// fetchProducts gets this activity for its network check.
			return fetchProducts(XiangSiActivity.this, (String[]) params);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the main thread, so showResult may touch views and the items field.
		 */
		protected void onPostExecute(Object result) {
			showResult((List<Product>) result);
		}

		protected void showResult(List<Product> list) {
			loadingBar.setVisibility(View.GONE);
			listView.onRefreshComplete();
			if (list != null) {
				// The old list is dropped rather than merged; a null result keeps the current
				// items on screen.
				items = list;
				adapter.notifyDataSetInvalidated();
			}
			super.onPostExecute(list);
		}
	}

}
