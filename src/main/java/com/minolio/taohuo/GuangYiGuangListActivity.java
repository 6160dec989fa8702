/*
 * Shows a paged grid of products fetched as JSON from the url passed in the launching intent, with
 * pull-down to reload the first page and pull-up to append the next one. Every fetch runs through
 * a fresh LoadTask: loadItems downloads and parses off the main thread, then showItems either
 * replaces or extends the shared items list that ItemAdapter draws from, depending on loadMode.
 * After the first load, a new request is skipped while the current task is still running.
 * Confirming the popup menu's sort and price choices rebuilds url and reloads from page zero, and
 * tapping an item's similar area opens XiangSiActivity for that product.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.model.Product;
import com.ixmerex.fjiukuaijiu.util.AppConfig;
import com.ixmerex.fjiukuaijiu.util.NetUtil;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuangYiGuangListActivity extends Activity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private ProgressBar loadingBar;

	private ItemAdapter adapter;

	/**
	 * Zero-based page counter, multiplied by the page size to build each request's start offset.
	 */
	int pageIndex = 0;

	private PullToRefreshGridView gridView = null;

	private List<Product> items = new ArrayList<Product>();

	/**
	 * An AsyncTask can run only once, so each request creates a new one, and this task's status
	 * decides whether a pull or a filter change may start another.
	 */
	LoadTask loadTask = null;

	private TextView backButton;

	/**
	 * Base query for all requests: it starts as the intent's "url" extra and gets sort and price
	 * parameters appended when the filter is confirmed.
	 */
	String url = "";

	private TextView titleView;

	/**
	 * Set true when a task starts and set back to false only after a non-null result has been
	 * shown.
	 */
	boolean loading = false;

	/**
	 * A value of 1 makes showItems replace the list with a first page, and 2 makes it append a
	 * next page.
	 */
	int loadMode = 1;

	private ImageView menuButton;

	private PopupWindow popupWindow;

	private RadioGroup sortGroup;

	private RadioGroup priceGroup;

	/**
	 * Read from the "goin" extra; 1 hides the filter menu and makes loadItems expect a bare JSON
	 * array, while any other value shows the menu, allows pulling both ways and expects an object
	 * with a "list" array.
	 */
	int entryMode = 0;

	/**
	 * Made visible each time the popup menu is shown.
	 */
	ImageView bgImage;

	ImageView backTopButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangyiguang_list_activity);

		this.url = getIntent().getStringExtra("url");
		this.entryMode = getIntent().getIntExtra("goin", 0);

		gridView = (PullToRefreshGridView) findViewById(R.id.list);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		backButton = (TextView) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.textTitle);
		menuButton = (ImageView) findViewById(R.id.menu);
		bgImage = (ImageView) findViewById(R.id.im_bg);
		backTopButton = (ImageView) findViewById(R.id.back_top);
		backTopButton.setOnClickListener(this);

		// The bar stays visible until the first showItems call hides it.
		loadingBar.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(this);

		// With entryMode 1, setMode is not called, so the grid keeps its default pull mode.
		if(this.entryMode == 1){
			menuButton.setVisibility(View.GONE);
		}else{
			menuButton.setVisibility(View.VISIBLE);
			gridView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		adapter = new ItemAdapter();

		// AsyncTask posts the result back to the main thread, so it arrives after onCreate has
		// attached the adapter and the listeners below.
		loadTask = new LoadTask();
		// Each page holds AppConfig.pageSize (30) items, so the offset is pageIndex * pageSize. For
		// example, pageIndex 2 requests start=60.
		loadTask.execute(new String[] { url + "&start=" + pageIndex * AppConfig.pageSize });

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GuangYiGuangListItemClickListener(
				this));
		gridView.setOnRefreshListener(this);
		gridView.setOnScrollListener(new GuangYiGuangListScrollListener(this));
		backButton.setOnClickListener(this);
		titleView.setText(getIntent().getStringExtra("title"));
	}

	/**
	 * 显示弹出层
	 */
	private void showPopupMenu() {
		// The popup is built once and reused, so the radio groups keep their last checked buttons
		// across openings, and the confirm handler reads those buttons.
		if (popupWindow == null) {
			LinearLayout popuView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.popmenu, null);
			ImageView cancel = (ImageView) popuView
					.findViewById(R.id.imageView1);
			TextView queding = (TextView) popuView.findViewById(R.id.queding);
			sortGroup = (RadioGroup) popuView.findViewById(R.id.group1);
			priceGroup = (RadioGroup) popuView.findViewById(R.id.group2);
			cancel.setOnClickListener(this);
			queding.setOnClickListener(this);
			popupWindow = new PopupWindow(this);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setContentView(popuView);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);
			popupWindow
					.setOnDismissListener(new GuangYiGuangListDismissListener(
							this));
		}
		// Anchored at the bottom center of the window that holds menuButton, with bgImage shown
		// alongside it.
		popupWindow.showAtLocation(menuButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		bgImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
			break;

		case R.id.back_top:

			// Scrolls the inner GridView back to its first item, then hides the button.
			gridView.mRefreshableView.setSelection(0);
			backTopButton.setVisibility(View.GONE);
			break;

		case R.id.menu:
			showPopupMenu();
			break;
		case R.id.imageView1:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.queding:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// While a load is running the new filter is dropped, though the popup is still
			// dismissed.
			if (loadTask != null && loadTask.getStatus() != Status.RUNNING) {
				pageIndex = 0;
				loadTask = new LoadTask();
				// url starts again from the screen's own url and these parameters are appended to
				// it, so every later refresh and next-page request carries this choice alone.
				url = getIntent().getStringExtra("url");
				// If a group has no checked button, no parameter is added for it; for example,
				// "rexiao" with "jiage2" gives url + "&sort=td&price=101,200".
				switch (sortGroup.getCheckedRadioButtonId()) {
				case R.id.liuxing:
					url += "&sort=s";
					break;
				case R.id.shangxin:
					url += "&sort=pt";
					break;
				case R.id.rexiao:
					url += "&sort=td";
					break;
				}

				switch (priceGroup.getCheckedRadioButtonId()) {
				case R.id.quanbu:
					url += "&price=0,99999";
					break;
				case R.id.jiage1:
					url += "&price=0,100";
					break;
				case R.id.jiage2:
					url += "&price=101,200";
					break;
				case R.id.jiage3:
					url += "&price=201,300";
					break;
				case R.id.jiage4:
					url += "&price=500,99999";
					break;
				}
				// Mode 1 makes the filtered first page replace the current items instead of
				// appending to them.
				loadMode = 1;
				loadingBar.setVisibility(View.VISIBLE);
				loadTask.execute(new String[] { url + "&start=" + pageIndex * AppConfig.pageSize });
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
		// Only the first down event of the back key closes the screen, and it uses the same
		// animation as the back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
		}
		return false;
	}

	/**
	 * 刷新第一页
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Ignored while a load is running; resetting pageIndex to 0 makes the request ask for
		// start=0.
		if (loadTask != null && loadTask.getStatus() != Status.RUNNING) {
			loadMode = 1;
			pageIndex = 0;
			loadTask = new LoadTask();
			loadTask.execute(new String[] { url + "&start=" + pageIndex * AppConfig.pageSize });
		}
	}

	/**
	 * 加载下一页
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (loadTask != null && loadTask.getStatus() != Status.RUNNING) {
			loadMode = 2;
			// pageIndex is advanced before the request. showItems takes a failed page back, so the
			// next pull asks for it again.
			pageIndex++;
			loadTask = new LoadTask();
			loadTask.execute(new String[] { url + "&start=" + pageIndex * AppConfig.pageSize });
		}
	}

	/**
	 * 商品容器项
	 */
	class ViewHolder {
		ImageView imageView;
		ImageView similarView;
		TextView titleView;
		TextView nowPriceView;
		TextView originPriceView;
		RelativeLayout similarLayout;
	}

	/**
	 * GridView Adapter
	 */
	class ItemAdapter extends BaseAdapter {
		/**
		 * Every method reads the activity's items field, so when showItems reassigns it, the next
		 * notify call picks up the new list.
		 */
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
			ViewHolder holder;
			// A recycled view reuses the holder stored as its tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.guangyiguang_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				holder.similarView = (ImageView) convertView
						.findViewById(R.id.xiangsi);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.nowPriceView = (TextView) convertView
						.findViewById(R.id.now_price);
				holder.originPriceView = (TextView) convertView
						.findViewById(R.id.origin_price);
				holder.similarLayout = (RelativeLayout) convertView
						.findViewById(R.id.xs_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Product product = items.get(position);
			// For example, discount "3.5" and title "Shoe" show as "【3.5折】Shoe".
			holder.titleView.setText("【" + product.getDiscount() + "折】"
					+ product.getTitle());
			holder.nowPriceView.setText("￥" + product.getNowPrice());
			// The strike-through flag is OR-ed in on every bind, so setting it again on a recycled
			// view changes nothing.
			holder.originPriceView.getPaint().setFlags(holder.originPriceView.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originPriceView.setText("￥" + product.getOriginPrice());
			// Requests the 310x310 variant by appending that suffix to the product's picture url;
			// the listener also receives this row's similarView.
			ImageLoader.getInstance().displayImage(product.getPicUrl()
					+ "_310x310.jpg", holder.imageView,
					new SimilarImageLoadListener(this, holder.similarView));
			// A new listener is made on each bind and captures this position's product, so a
			// recycled view never opens the previous row's product.
			holder.similarLayout.setOnClickListener(new ItemClickListener(
					product.getId(), product.getPicUrl(), product.getNowPrice()));
			return convertView;
		}

		/**
		 * 相似商品按钮点击事件
		 */
		class ItemClickListener implements View.OnClickListener {

			private String itemId;
			private String imageUrl;
			private String price;

			public ItemClickListener(String itemId, String imageUrl, String price) {
				this.itemId = itemId;
				this.imageUrl = imageUrl;
				this.price = price;
			}

			@Override
			public void onClick(View v) {
				// Passes the price as "jiage", the picture url as "image", and a lookup url built
				// from the item id as "url".
				Intent intent = new Intent(GuangYiGuangListActivity.this,
						XiangSiActivity.class);
				intent.putExtra("jiage", this.price);
				intent.putExtra("image", imageUrl);
				intent.putExtra("url", "http://cloud.shop.example/items/dbck.php?id="
						+ this.itemId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

		}
	}

	/**
	 * 数据获取异步任务
	 */
	class LoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the main thread; params is the one-element url array given to execute.
			return this.loadItems((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.showItems((List<Product>) result);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground starts.
			loading = true;
			super.onPreExecute();
		}

		/**
		 * Runs on the main thread and always hides the progress bar and ends any pull animation
		 * first, whatever the outcome.
		 */
		protected void showItems(List<Product> list) {
			loadingBar.setVisibility(View.GONE);
			gridView.onRefreshComplete();
			// A null result leaves the items untouched and "loading" stays true, but the progress
			// bar is still hidden. A failed next page is taken back, so the next pull asks again.
			if (list != null) {
				if (loadMode == 1) {
					// The list returned by loadItems becomes the adapter's data directly, with no
					// copy.
					items = list;
					adapter.notifyDataSetInvalidated();
				} else {
					// Next-page products are appended after the existing ones, so their positions
					// continue the grid.
					for (Product item : list) {
						items.add(item);
					}
					adapter.notifyDataSetChanged();
				}
				loading = false;
			} else if (loadMode != 1) {
				pageIndex--;
			}
			super.onPostExecute(list);
		}

		/**
		 * Returns null when the network is unavailable, when the request throws IOException, or
		 * when the body is null or empty; showItems treats null as a failed load.
		 */
		protected List<Product> loadItems(String... args) {
			List<Product> productList = null;
			String jsonStr = "";
			System.out.println("url=" + args[0]);
			// With no network, jsonStr stays empty, and the check below turns that into null.
			if (NetUtil.isNetworkAvailable(GuangYiGuangListActivity.this)) {
				try {
					jsonStr = NetUtil.httpGet(args[0]);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return productList;
				}
			}
			System.out.println("JSON:" + jsonStr);
			if (jsonStr == null || "".equals(jsonStr)) {
				return null;
			}
			// The list is created before parsing, so a JSON error only prints its stack trace and
			// returns the products parsed so far, possibly none, and showItems then treats it as a
			// successful page.
			try {
				JSONObject jsonObject = null;
				productList = new ArrayList<Product>();
				if(entryMode == 1){

					// In entryMode 1 the body is a bare array whose objects use num_iid, pic_url,
					// now_price and origin_price.
					JSONArray jsonArray = new JSONArray(jsonStr);
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject == null) {
							continue;
						}
						Product product = new Product();
						product.setId(jsonObject.getString("num_iid"));
						product.setTitle(jsonObject.getString("title"));
						product.setPicUrl(jsonObject.getString("pic_url"));
						product.setNowPrice(jsonObject.getString("now_price"));
						product.setOriginPrice(jsonObject.getString("origin_price"));
						product.setDiscount(jsonObject.getString("discount"));
						productList.add(product);
					}
				}else {

					// Otherwise the body is an object whose "list" array uses item_id, pic_path,
					// price_with_rate as the current price and price as the original price.
					jsonObject = new JSONObject(jsonStr);
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject == null) {
							continue;
						}
						Product product = new Product();
						product.setId(jsonObject.getString("item_id"));
						product.setTitle(jsonObject.getString("title"));
						product.setPicUrl(jsonObject.getString("pic_path"));
						product.setNowPrice(jsonObject.getString("price_with_rate"));
						product.setOriginPrice(jsonObject.getString("price"));
						product.setDiscount(jsonObject.getString("discount"));
						productList.add(product);
					}

				}
				System.out.println("--> 解析成功");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return productList;
		}

	}


}
