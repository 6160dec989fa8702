/*
 * Shows goods from a JSON endpoint in a pull-to-refresh list, two per row, under a header that
 * holds an endlessly scrolling banner gallery and eight shortcut buttons. onCreate binds the top
 * buttons and starts a ProductLoadTask with the URL from buildRequestUrl, which depends on
 * pageType and categoryIndex. initBanner then builds the header, starts a BannerLoadTask and
 * schedules the repeating banner task. Each load task parses JSON off the main thread, and in
 * onPostExecute replaces the products or banners list that its adapter reads before notifying that
 * adapter. Row clicks, shortcut buttons and categories launch other activities with url, title and
 * type extras after setting the pending transition.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.model.BannerItem;
import com.ixmerex.fjiukuaijiu.model.GoodsItem;
import com.ixmerex.fjiukuaijiu.util.AppConfig;
import com.ixmerex.fjiukuaijiu.util.NetUtil;
import com.ixmerex.fjiukuaijiu.util.ScreenMetrics;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;
import com.ixmerex.fjiukuaijiu.view.PageIndicatorView;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshListView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Selects which pair of endpoints buildRequestUrl uses: 1 and 2 each have a pair, and any
	 * other value yields an empty URL.
	 */
	private int pageType=1;
	private ProductAdapter productAdapter;

	PullToRefreshListView productListView;
	/**
	 * Replaced as a whole by showProducts, never appended to. The adapter reads this field on
	 * every call, so it sees the new list once it is notified.
	 */
	private List<GoodsItem> products = new ArrayList<GoodsItem>();
	/**
	 * An AsyncTask instance runs only once, so each reload creates a new task. This field lets
	 * onPullDownToRefresh tell whether the last one is still running.
	 */
	private ProductLoadTask loadTask = null;

	ImageView backTopButton;
	ImageView openButton;
	private ProgressBar loadingBar;
	/**
	 * Index into AppConfig.categoryIds. It is 0 until openCategory sets it, must stay within that
	 * array, and stays in effect for later refreshes.
	 */
	private int categoryIndex;
	private ImageView menuButton;
	
	private BannerAdapter bannerAdapter;
	Gallery bannerGallery;
	List<BannerItem> banners = new ArrayList<BannerItem>();
	Handler handler = new MainAutoScrollHandler(this);
	PageIndicatorView pageIndicator;
	/**
	 * Null until initBanner schedules it. onDestroy cancels it, so it must be set before the
	 * activity is destroyed.
	 */
	private TimerTask bannerTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		productListView = (PullToRefreshListView) findViewById(R.id.gridView1);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		
		// Must run before the first load finishes, because showProducts hides backTopButton and
		// openButton.
		bindTopButtons();

		productAdapter = new ProductAdapter();
		
		// onPostExecute is posted to the main thread and runs after onCreate returns, so the
		// adapter and views assigned below exist by the time showProducts runs.
		loadTask = new ProductLoadTask();
		loadTask.execute(new String[] { buildRequestUrl() });

		productListView.setAdapter(productAdapter);
		productListView.setOnRefreshListener(this);
		productListView.setOnScrollListener(new MainScrollListener(this));
		// Adds the banner and shortcut header to the list and starts the banner load and timer.
		initBanner();
	}

	private void bindTopButtons() {
		menuButton = (ImageView) findViewById(R.id.image);
		menuButton.setOnClickListener(new MainMenuClickListener(this));
		backTopButton = (ImageView) findViewById(R.id.back_top);
		backTopButton.setOnClickListener(new MainScrollTopClickListener(this));

		openButton = (ImageView) findViewById(R.id.dakai);
		openButton.setOnClickListener(new MainOpenMenuClickListener(this));
	}



	/**
	 * For pageType 1, a category id of "-1" picks the ranking endpoint and any other id is
	 * appended as cid to the list endpoint. Pagetype 2 follows the same pattern with a different
	 * pair. Example: pageType 2 with id "5" gives the second list endpoint ending in cid=5.
	 */
	private String buildRequestUrl() {
		String baseUrl ="";
		System.out.println("type:"+pageType);
		if(pageType==1){
			if(AppConfig.categoryIds[categoryIndex].equals("-1")){
				baseUrl = "http://deals.shop-one.example/lws/model/paiming.php?lei=jkj";
			}
			else
				baseUrl = "http://api.shop-two.example/jkjby/view/list_api.php?cid="
							+ AppConfig.categoryIds[categoryIndex];
		}else if(pageType==2){
			if(AppConfig.categoryIds[categoryIndex].equals("-1")){
				baseUrl= "http://deals.shop-one.example/lws/model/paiming.php?lei=sui";
			}else{
				baseUrl = "http://api.shop-two.example/jkjby/view/tmzk19_9_api.php?cid="
							+ AppConfig.categoryIds[categoryIndex];
			}
		}
		return baseUrl;
	}

	// 下拉刷新：上一次加载未在运行时重新加载商品列表
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull while a load is running is ignored. The pull indicator stays until the running
		// task's showProducts calls onRefreshComplete.
		if (loadTask == null
				|| loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		loadTask = new ProductLoadTask();
		loadTask.execute(new String[] { buildRequestUrl() });
	}

	/**
	 * Pulling up does nothing, because the list is loaded whole, with no paging.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	// 每行显示两个商品
	class ProductAdapter extends BaseAdapter {

		/**
		 * One row per pair, rounded up: 5 items give 3 rows whose last holds only a left item, and
		 * 0 items give 0 rows.
		 */
		@Override
		public int getCount() {
			if (products.size() % 2 == 0) {
				return products.size() / 2;
			} else {
				return products.size() / 2 + 1;
			}
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows through the view holder stored in the tag. Click listeners are rebuilt on
		 * every bind so that a recycled row acts on the goods it now shows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.zhuye_item2,
						null);
				holder = new ProductViewHolder();
				holder.leftItem = (RelativeLayout) convertView
						.findViewById(R.id.rl);
				holder.rightItem = (RelativeLayout) convertView
						.findViewById(R.id.rl2);
				holder.leftCover = (ImageView) convertView
						.findViewById(R.id.image);
				holder.leftSimilar = (ImageView) convertView
						.findViewById(R.id.xiangsi);
				holder.leftTitle = (TextView) convertView
						.findViewById(R.id.title);
				holder.leftPriceNow = (TextView) convertView
						.findViewById(R.id.now_price);
				holder.leftPriceOrigin = (TextView) convertView
						.findViewById(R.id.origin_price);
				holder.leftLoveNum = (TextView) convertView
						.findViewById(R.id.love_num);

				holder.rightCover = (ImageView) convertView
						.findViewById(R.id.image2);
				holder.rightSimilar = (ImageView) convertView
						.findViewById(R.id.xiangsi2);
				holder.rightTitle = (TextView) convertView
						.findViewById(R.id.title2);
				holder.rightPriceNow = (TextView) convertView
						.findViewById(R.id.now_price2);
				holder.rightPriceOrigin = (TextView) convertView
						.findViewById(R.id.origin_price2);
				holder.rightLoveNum = (TextView) convertView
						.findViewById(R.id.love_num2);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}

			// Row n shows items 2n and 2n+1; for example, row 2 shows items 4 and 5.
			GoodsItem left = products.get(position * 2);
			holder.leftItem.setOnClickListener(new ItemClickListener(left));
			// The discount is put in brackets ahead of the title.
			holder.leftTitle.setText("【" + left.getDiscount() + "折】" + left.getTitle());
			holder.leftPriceNow.setText("￥"+left.getNowPrice());
			// Strike-through is added to the paint's other flags, such as anti-aliasing. It is
			// reapplied on every bind because the row may be recycled.
			holder.leftPriceOrigin.getPaint().setFlags(holder.leftPriceOrigin.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.leftPriceOrigin.setText("￥"+left.getOriginPrice());
			// The displayed count is (total_love_number + 15) * 38; for "10" it shows 950. The
			// field must parse as a decimal int, or Integer.valueOf throws while binding.
			holder.leftLoveNum.setText((Integer.valueOf(left.getTotalLoveNumber()) + 15) * 38
					+ "");

			// A size suffix is appended to the picture URL before the image loader fetches it into
			// the cover view.
			ImageLoader.getInstance().displayImage(left.getPicUrl()+"_310x310.jpg",
					holder.leftCover);
			holder.leftSimilar.setOnClickListener(new SimilarClickListener(
					left.getNumIid(), left.getPicUrl(), left.getNowPrice()));

			// With 5 items, row 2 gives index 5, which is not below 5, so the right cell is
			// hidden.
			if (position * 2 + 1 < products.size()) {
				holder.rightItem.setVisibility(View.VISIBLE);

				GoodsItem right = products.get(position * 2 + 1);
				holder.rightItem
						.setOnClickListener(new ItemClickListener(right));
				holder.rightTitle.setText("【" + right.getDiscount() + "折】" + right.getTitle());
				holder.rightPriceNow.setText("￥"+right.getNowPrice());
				holder.rightPriceOrigin.getPaint().setFlags(holder.rightPriceOrigin.getPaint().getFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				holder.rightPriceOrigin.setText("￥"+right.getOriginPrice());
				holder.rightLoveNum.setText((Integer.valueOf(right.getTotalLoveNumber()) + 15)
						* 38 + "");

				ImageLoader.getInstance().displayImage(right.getPicUrl()+"_310x310.jpg",
						holder.rightCover);
				holder.rightSimilar
						.setOnClickListener(new SimilarClickListener(right
								.getNumIid(), right.getPicUrl(), right.getNowPrice()));
			} else {
				// INVISIBLE rather than GONE keeps the right cell's layout space in the row.
				holder.rightItem.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		// 找相似点击处理器：左右商品的处理过程一样，这里通用封装
		class SimilarClickListener implements OnClickListener {
			private String itemId;
			private String imageUrl;
			private String price;

			public SimilarClickListener(String id, String image, String price) {
				this.itemId = id;
				this.imageUrl = image;
				this.price = price;
			}

			// 加载相似数据页面
			@Override
			public void onClick(View v) {
				// Passes the price and picture through, and builds the similar-items URL by
				// appending the item id.
				Intent intent = new Intent(MainActivity.this,
						XiangSiActivity.class);
				intent.putExtra("jiage", price);
				intent.putExtra("image", imageUrl);
				intent.putExtra("url",
						"http://items.shop-two.example/items/dbck.php?id=" + itemId);
				PendingTransition.set(R.anim.push_left_in,
						R.anim.push_left_out);
				startActivity(intent);
			}
		}

		// 点击后启动webview页
		class ItemClickListener implements OnClickListener {
			private GoodsItem item;

			public ItemClickListener(GoodsItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						WebViewActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("title", this.item.getTitle());
				intent.putExtra("id", this.item.getNumIid());
				intent.putExtra("url",
						"http://items.shop-two.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id="
								+ this.item.getNumIid());
				PendingTransition.set(R.anim.push_left_in,
						R.anim.push_left_out);
				startActivity(intent);
			}

		}

		/**
		 * The two spare text fields are never assigned in getView and stay null.
		 */
		class ProductViewHolder {
			RelativeLayout leftItem;
			RelativeLayout rightItem;
			ImageView leftCover;
			ImageView leftSimilar;
			TextView leftTitle;
			TextView leftPriceNow;
			TextView leftPriceOrigin;
			TextView leftLoveNum;
			@SuppressWarnings("unused")
			TextView spareTextLeft;

			ImageView rightCover;
			ImageView rightSimilar;
			TextView rightTitle;
			TextView rightPriceNow;
			TextView rightPriceOrigin;
			TextView rightLoveNum;
			@SuppressWarnings("unused")
			TextView spareTextRight;
		}
	}

	class ProductLoadTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background fetch, so the bar shows while the
			// request is in flight.
			loadingBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... parameters) {
			// The cast holds because execute is always given a String[], which varargs passes
			// through as the parameter array itself.
			return this.fetchProducts((String[]) parameters);
		}

		@Override
		protected void onPostExecute(Object result) {
			showProducts((List<GoodsItem>) result);
		}

		/**
		 * Always hides the bar and ends the pull state. A null result leaves the old list on
		 * screen, while a non-null one replaces it, scrolls to the top and hides the back-to-top
		 * and open buttons.
		 */
		protected void showProducts(List<GoodsItem> result) {
			loadingBar.setVisibility(View.GONE);
			productListView.onRefreshComplete();
			if (result != null) {
				products = result;
				productAdapter.notifyDataSetInvalidated();
				productListView.mRefreshableView.setSelection(0);
				backTopButton.setVisibility(View.GONE);
				openButton.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

		// 解析出错时返回已解析的部分
		protected final List<GoodsItem> fetchProducts(String... parameters) {
			List<GoodsItem> list = null;
			String body = "";
			if (NetUtil.isNetworkAvailable(MainActivity.this)) {
				try {
					body = NetUtil.httpGet(parameters[0]);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return null;
				}
			}
			System.out.println("parameters:"+parameters[0]);
			if (body != null && !"".equals(body)) {
				try {
					list = new ArrayList<GoodsItem>();
					JSONObject rootObject = new JSONObject(body);
					// If "list" is absent, optJSONArray gives null and the length call throws. The
					// generic catch then returns the still empty list, which clears the screen.
					JSONArray dataArray = rootObject.optJSONArray("list");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject object = dataArray.getJSONObject(i);
						if (object == null) {
							continue;
						}
						GoodsItem item = new GoodsItem();
						// getString throws JSONException when a key is missing. If the third
						// object lacks "discount", the first two items are returned.
						item.setNumIid(object.getString("num_iid"));
						item.setTitle(object.getString("title"));
						item.setPicUrl(object.getString("pic_url"));
						item.setNowPrice(object.getString("now_price"));
						item.setOriginPrice(object.getString("origin_price"));
						item.setDiscount(object.getString("discount"));
						item.setStartDiscount(object.getString("start_discount"));
						item.setIsOnsale(object.getString("is_onsale"));
						item.setTotalLoveNumber(object.getString("total_love_number"));
						list.add(item);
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
			}
			return null;
		}

	}

	/**
	 * Sets categoryIndex before calling buildRequestUrl so the URL uses the new category. Position
	 * 0 only toggles the slide menu. Positions 1 to 10 add a URL and title, and any other position
	 * launches MainActivity2 with only the type extra.
	 */
	public void openCategory(int position) {
		this.categoryIndex = position;
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.setClass(this, MainActivity2.class);
		PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
		switch (position) {
		case 0:
			// The slide holder is reached through a static field on TabMainActivity.
			TabMainActivity.slideHolder.toggleSlide();
			return;
		case 1:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "数码");
			break;
		case 2:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "女装");
			break;
		case 3:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "男装");
			break;
		case 4:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "家居");
			break;
		case 5:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "辣妈");
			break;
		case 6:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "鞋包");
			break;
		case 7:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "配饰");
			break;
		case 8:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "美妆");
			break;
		case 9:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "美食");
			break;
		case 10:
			intent.putExtra("url", buildRequestUrl());
			intent.putExtra("title", "其他");
			break;
		}
		startActivity(intent);
		TabMainActivity.slideHolder.toggleSlide();
	}
	


	private void initBanner(){
		// Scheduled once per activity instance: first tick immediately, then every 3000 ms on the
		// Timer's own thread, until onDestroy cancels it.
		if(bannerTimer==null){
			bannerTimer = new MainAutoScrollTask(this);
			new Timer().schedule(bannerTimer, 0, 3000);
		}
		
		// Inflated without a parent and later added to the list as a header view.
		View headerView=getLayoutInflater().inflate(R.layout.lunbo_view,null);
		bannerAdapter = new BannerAdapter(this);
		pageIndicator = (PageIndicatorView) headerView.findViewById(R.id.pointer);
		bannerGallery = (Gallery)headerView. findViewById(R.id.focus_gallery);
		bannerGallery.setSoundEffectsEnabled(false);
		// 轮播图按 640x240 的比例随屏幕宽度缩放
		float rate=640f;
		// Scales the 640x240 design by screen width: a 1080 px screen gives a rate of 1.6875 and a
		// banner height of 405 px.
		float width =ScreenMetrics.widthPixels;
		float heightRate= width/rate;
		float originHeight=240f;
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT , 
						(int)(originHeight*heightRate)
				);
		RelativeLayout gallery = (RelativeLayout) headerView.findViewById(R.id.gallery_parent);
		gallery.setLayoutParams(lp2);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				(int)(originHeight*heightRate));
		bannerGallery.setLayoutParams(lp);
		RelativeLayout.LayoutParams pointerLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				(int)(originHeight*heightRate));
		// Pushes the indicator down to 30 px above the banner's bottom edge, for example to 375 px
		// in a 405 px banner.
		pointerLp.setMargins(0, ((int)(originHeight*heightRate))-30, 0, 0);
		pageIndicator.setLayoutParams(pointerLp);
		
		bannerGallery.setAdapter(bannerAdapter);
		bannerGallery.setOnItemSelectedListener(new MainBannerSelectedListener(this));
		bannerGallery.setOnItemClickListener(new MainItemClickListener(this));
		// Runs after the gallery has its adapter, so showBanners can notify bannerAdapter and
		// update pageIndicator.
		new BannerLoadTask().execute(new String[] { "http://ops.shop-three.example/yunying/spzt.php?id=9&app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android" });
		
		ImageView btn1 = (ImageView) headerView.findViewById(R.id.btn1);
		ImageView btn2 = (ImageView) headerView. findViewById(R.id.btn2);
		ImageView btn3 = (ImageView) headerView.findViewById(R.id.btn3);
		ImageView btn4 = (ImageView) headerView.findViewById(R.id.btn4);
		ImageView btn5 = (ImageView) headerView.findViewById(R.id.btn5);
		ImageView btn6 = (ImageView) headerView.findViewById(R.id.btn6);
		ImageView btn7 = (ImageView) headerView.findViewById(R.id.btn7);
		ImageView btn8 = (ImageView) headerView.findViewById(R.id.btn8);
		// Each of the eight shortcuts routes to this activity's onClick, which switches on the
		// view id.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		// Added to the inner ListView, so the header scrolls with the goods rows.
		productListView.mRefreshableView.addHeaderView(headerView);
	}
	
	// 无限循环的轮播图适配器
	class BannerAdapter extends BaseAdapter {
		private Context context;

		public BannerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			// Lets the gallery scroll on as if it never ended, while getItem and getView wrap
			// positions back onto the real banners.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			if (banners.size() == 0) {
				return null;
			}
			// Example: with 3 banners, position 7 gives index 1. With no banners it returns null
			// rather than dividing by zero.
			return banners.get(position % banners.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * With no banners yet, it inflates or reuses the view but leaves its image untouched. A
		 * local banner stores a drawable resource id as a string, which is parsed and set
		 * directly.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BannerItem item=null;
			if(banners.size()!=0){
				item = banners.get(position % banners.size());
			}

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.focus,
						null);
			}
			ImageView focusImage = (ImageView) convertView.findViewById(R.id.focus_img);
			
			if(item!=null){
				if(item.isLocalImage()){
					focusImage.setImageResource(Integer.parseInt(item.getImage()));
				}else
					ImageLoader.getInstance().displayImage(item.getImage(), focusImage);
			}
			return convertView;
		}
	}
	
	
	/**
	 * Started once from initBanner.
	 */
	class BannerLoadTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... parameters) {
			return this.fetchBanners((String[]) parameters);
		}

		@Override
		protected void onPostExecute(Object result) {
			showBanners((List<BannerItem>) result);
		}

		protected void showBanners(List<BannerItem> result) {
			// Only a non-empty result replaces the banners, so a failed or empty load keeps what
			// the gallery shows. The indicator is then reset to the new count and page 0.
			if (result != null && result.size()>0) {
				banners = result;
				bannerAdapter.notifyDataSetChanged();
				pageIndicator.setTotalPage(result.size());
				pageIndicator.setCurrentPage(0);
			}
			super.onPostExecute(result);
		}

		/**
		 * Follows the same return rules as fetchProducts, reading the "data" array instead. Each
		 * field is copied only when present, and an item is kept only if its image is not empty.
		 */
		protected final List<BannerItem> fetchBanners(String... parameters) {
			List<BannerItem> list = null;
			String body = "";
			//调用网络判断类
			if (NetUtil.isNetworkAvailable(MainActivity.this)) {
				try {
					body = NetUtil.httpGet(parameters[0]);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return null;
				}
			}
			System.out.println("parameters:"+parameters[0]);
			if (body != null && !"".equals(body)) {
				try {
					JSONObject rootObject = new JSONObject(body);
					JSONArray dataArray = rootObject.optJSONArray("data");
					list = new ArrayList<BannerItem>();
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject object = dataArray.getJSONObject(i);
						if (object == null) {
							continue;
						}
						BannerItem item = new BannerItem();
						if(object.has("iphoneimg"))
							item.setImage(object.getString("iphoneimg"));
						if(object.has("title"))
							item.setTitle(object.getString("title"));
						if(object.has("target"))
							item.setTarget(object.getString("target"));
						if(object.has("link"))
							item.setLink(object.getString("link"));
						if(!item.getImage().equals(""))
							list.add(item);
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
			}
			return null;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Buttons 1 to 4 open WebViewActivity with type 1. Button 5 opens ChaoZhiActivity with
		// only a title. Buttons 6, 7 and 8 open MainActivity2 with type 1, 2 and 3.
		switch (v.getId()) {
		case R.id.btn1:
			intent.putExtra("url",
					"http://deals.shop-one.example/lws/view/zhe_miaoyiyan.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand=");
			intent.putExtra("title", "限时购");
			intent.putExtra("type", 1);
			intent.setClass(this, WebViewActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.btn2:
			intent.putExtra("url",
					"http://deals.shop-one.example/lws/view/shouji_tong.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand=");
			intent.putExtra("title", "充值");
			intent.putExtra("type", 1);
			intent.setClass(this, WebViewActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.btn3:
			intent.putExtra("url",
					"http://deals.shop-two.example/lws/view/ixmerex_shop.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand=");
			intent.putExtra("title", "生活街");
			intent.putExtra("type", 1);
			intent.setClass(this, WebViewActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.btn4:
			intent.putExtra("url",
					"http://caipiao.m.taobao.com/lottery/h5/app.html?mode=hybrid");
			intent.putExtra("title", "彩票");
			intent.putExtra("type", 1);
			intent.setClass(this, WebViewActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.btn5:
			intent.putExtra("title", "值得买");
			intent.setClass(this, ChaoZhiActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.btn6:
			intent.putExtra("url",
					"http://deals.shop-one.example/lws/model/paiming.php?lei=jkj&app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand=");
			intent.putExtra("title", "大家都在买");
			intent.putExtra("type", 1);
			intent.setClass(this, MainActivity2.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.btn7:
			intent.putExtra("url",
					"http://api.shop-two.example/jkjby/view/tomorrow_api.php");
			intent.putExtra("title", "明日抢");
			intent.putExtra("type", 2);
			intent.setClass(this, MainActivity2.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			break;
		case R.id.btn8:
			// 随机选一个关键词进行搜索
			Resources res = getResources();
			// The array must not be empty, or the index below is out of bounds.
			String[] keywords = res.getStringArray(R.array.suiji);
			// Math.random is below 1, so the index stays under the length: with 5 keywords, 0.99
			// gives 4.95, which truncates to 4.
			String keyword = keywords[(int) (Math.random() * keywords.length)];
			String path = "";
			try {
				// The keyword is URL-encoded as UTF-8. If encoding throws, path stays empty and
				// the activity still launches with an empty url.
				path = "http://api.shop-two.example/jkjby/view/tmzk_api.php?sort=s&keyword="
						+ URLEncoder.encode(keyword, "UTF-8") + "&price=0,99999";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			intent.putExtra("url", path);
			intent.putExtra("title", keyword);
			intent.putExtra("type", 3);
			intent.setClass(this, MainActivity2.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intent);
			
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent is told of each resume here and each pause in onPause, so the calls
		// stay paired.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// initBanner schedules bannerTimer from onCreate, so it is set here. Cancelling it stops
		// further banner ticks once the activity is gone.
		bannerTimer.cancel();
		super.onDestroy();
	}

}
