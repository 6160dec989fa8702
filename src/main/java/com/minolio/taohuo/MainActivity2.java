/*
 * Shows a pull-to-refresh grid of goods loaded from the URL in the launching intent, with the
 * intent's title in the header. The intent's integer "type" (default 1) chooses both how the JSON
 * is parsed and how each cell is drawn. LoadGoodsTask fetches and parses off the main thread, then
 * on the main thread swaps the new list into goodsList and notifies GoodsAdapter, which reads
 * goodsList for every count and cell. A load runs from onCreate and on each pull-down, but a
 * pull-down starts one only when the previous load is no longer running.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.model.GoodsItem;
import com.ixmerex.fjiukuaijiu.util.NetUtil;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshBase;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<GridView>{
	/**
	 * 存储商品数据
	 */
	private List<GoodsItem> goodsList = new ArrayList<GoodsItem>();
	
	private String url;
	PullToRefreshGridView gridView;
	private GoodsAdapter goodsAdapter;
	private ProgressBar loadingBar;
	private LoadGoodsTask loadTask = null;
	private TextView backBtn;
	private TextView titleView;
	ImageView backTopBtn;
	/**
	 * Set once in onCreate. Type 2 hides the love count and similar icon. Type 3 reads alternate
	 * JSON keys and shows the sold count as received. Type 1 reads total_love_number.
	 */
	private int type = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		url = getIntent().getStringExtra("url");
		
		type = getIntent().getIntExtra("type", 1);
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView1);
		
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		backBtn = (TextView) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.textTitle);
		backBtn.setOnClickListener(this);
		
		titleView.setText(getIntent().getStringExtra("title"));
		initBackTop();
		goodsAdapter = new GoodsAdapter();
		loadTask = new LoadGoodsTask();
		loadTask.execute(url);
		
		gridView.setAdapter(goodsAdapter);
		gridView.setOnRefreshListener(this);
		gridView.setOnItemClickListener(new MainActivity2ItemClickListener(this));
		
		gridView
		.setOnScrollListener(new MainActivity2ScrollListener(this));
		
	}
	private void initBackTop() {
		backTopBtn = (ImageView) findViewById(R.id.back_top);
		backTopBtn.setOnClickListener(new MainActivity2BackTopListener(this));
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A pull-down while a load is still running starts nothing; the running task's showResult
		// ends the refresh indicator.
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			loadTask = new LoadGoodsTask();
			loadTask.execute(url);
						
		}
	}

	/**
	 * Pull-up is a no-op, so no further pages are requested.
	 */
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		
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
	class GoodsAdapter extends BaseAdapter {
		class GoodsViewHolder {
			
			ImageView picture;
			ImageView similarIcon;
			TextView titleText, nowPrice, originPrice,loveNum;
			TextView badge;
		}
		
		@Override
		public int getCount() {
			return goodsList.size();
			
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsViewHolder holder = null;
			// Cells are recycled: a new cell inflates the layout once and caches its views in a
			// GoodsViewHolder tag, so each field below is set again for every position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.zhuye_item, null);
				holder = new GoodsViewHolder();
				holder.picture = (ImageView) convertView.findViewById(R.id.image);
				holder.similarIcon = (ImageView) convertView.findViewById(R.id.xiangsi);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.nowPrice = (TextView) convertView.findViewById(R.id.now_price);
				holder.originPrice = (TextView) convertView
						.findViewById(R.id.origin_price);
				holder.loveNum = (TextView) convertView.findViewById(R.id.love_num);
				convertView.setTag(holder);
			} else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			
			GoodsItem item = goodsList.get(position);
			// 商品名
			holder.titleText.setText("【" + item.getDiscount() + "折】" + item.getTitle());
			
			// 设置现价
			holder.nowPrice.setText("￥" + item.getNowPrice());
			
			// 设置原价
			holder.originPrice.getPaint().setFlags(holder.originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Strike-through is added to the paint's other flags, such as anti-aliasing.
			holder.originPrice.setText("￥" + item.getOriginPrice());
			if (type == 2) {
				holder.loveNum.setVisibility(View.GONE);
				holder.similarIcon.setVisibility(View.GONE);
				
			} else {
				holder.loveNum.setVisibility(View.VISIBLE);
				holder.similarIcon.setVisibility(View.VISIBLE);
				// Type 3 shows the count unchanged; other types scale it, e.g. a love number of
				// "5" shows (15 + 5) * 38 = 760.
				if (type == 3) { holder.loveNum.setText(item.getLoveNum()); } 
				// 显示的数量按 (原值 + 15) * 38 计算
				else { holder.loveNum.setText((38 * (15 + Integer.valueOf(item.getLoveNum()))) + ""); }
				// 相似的点击事件
				holder.similarIcon.setOnClickListener(new SimilarClickListener(item.getId(), item.getPicUrl(), item.getNowPrice())); 
			}
			
			// 封面图片
			ImageLoader.getInstance().displayImage(item.getPicUrl() + "_310x310.jpg", holder.picture);
			return convertView;
		}
		
		/**
		 * Captures the id, picture URL and current price at bind time, and each bind attaches a
		 * new listener, so the icon opens the item its cell currently shows.
		 */
		class SimilarClickListener implements View.OnClickListener {
			private String itemId;
			private String price;
			private String picUrl;
			public SimilarClickListener(String itemId, String picUrl, String price) {
				this.itemId = itemId;
				this.picUrl = picUrl;
				this.price = price;
			}
			@Override
			public void onClick(View v) {
				// The price goes under key jiage and the picture under image. The detail URL
				// appends the item id as the id query parameter, and PendingTransition.set is
				// called with the push-left animations before startActivity.
				Intent intent = new Intent(MainActivity2.this, XiangSiActivity.class);
				intent.putExtra("jiage", price);
				intent.putExtra("image", picUrl);
				intent.putExtra("url", "http://cloud.shop.example/items/dbck.php?id="
						+ itemId);
				PendingTransition.set(R.anim.push_left_in,
						R.anim.push_left_out);
				startActivity(intent);
			}
		}

	}


	/**
	 * Only the back button is handled; overriding the transition after finish plays main_in and
	 * out instead of the default animation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: // 返回
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * fetchGoods runs on a background thread and showResult on the main thread; the untyped result
	 * is null when nothing was fetched.
	 */
	class LoadGoodsTask extends AsyncTask<String, Void, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return fetchGoods(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResult((List<GoodsItem>)result);
		}
		
		@Override
		protected void onPreExecute() {
			loadingBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		/**
		 * A null list keeps the current goods on screen; only the progress bar and the refresh
		 * indicator are reset.
		 */
		protected void showResult(List<GoodsItem> goods) {
			loadingBar.setVisibility(View.GONE);
			gridView.onRefreshComplete();
			if (goods != null) {
				// The list is replaced, not merged, and the grid scrolls back to its first cell,
				// so the back-to-top button is hidden.
				goodsList = goods; 
				goodsAdapter.notifyDataSetInvalidated();
				gridView.mRefreshableView.setSelection(0);
				backTopBtn.setVisibility(View.GONE);
			}
			super.onPostExecute(goods);
		}
		
		/**
		 * Returns null when there is no network, the request throws IOException, or the body is
		 * empty. Otherwise it returns a list, which is empty or partial if parsing stops part way,
		 * because the list is created before parsing and every exception returns what was added so
		 * far.
		 */
		protected List<GoodsItem> fetchGoods(String... params) {
			String result = "";
			List<GoodsItem> goodList = null;
			// Without a network, result stays empty and the check below returns null.
			if (NetUtil.isNetworkAvailable(MainActivity2.this)) {
				try {
					result = NetUtil.httpGet(params[0]);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return goodList;
				} 
			}
			System.out.println("parameters:" + params[0]);
			if (result != null && !"".equals(result)) {
				JSONObject json;
				try {
					goodList = new ArrayList<GoodsItem>();
					json = new JSONObject(result);
					// If the response has no list array, optJSONArray gives null, the length call
					// throws, and the generic catch returns the still-empty list.
					JSONArray array = json.optJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						if (type == 3) {
							if (object != null) {
								GoodsItem item = new GoodsItem();
								item.setId(object.getString("item_id"));
								item.setTitle(object.getString("title"));
								item.setPicUrl(object.getString("pic_path"));
								item.setNowPrice(object.getString("price_with_rate"));
								item.setOriginPrice(object.getString("price"));
								item.setLoveNum(object.getString("sold"));
								item.setDiscount(object.getString("discount"));
								
								goodList.add(item);
							}
						} else {
							if (object != null) {
								GoodsItem item = new GoodsItem();
								item.setId(object.getString("num_iid"));
								item.setTitle(object.getString("title"));
								item.setPicUrl(object.getString("pic_url"));
								item.setNowPrice(object.getString("now_price"));
								item.setOriginPrice(object.getString("origin_price"));
								item.setDiscount(object.getString("discount"));
								item.setStartDiscount(object.getString("start_discount"));
								item.setIsOnsale(object.getString("is_onsale"));
								if (type == 1)
									item.setLoveNum(object.getString("total_love_number"));
								
								goodList.add(item);
							}
						}
					}
					System.out.println("--> 解析成功");
					return goodList;
				} catch (JSONException e) {
					e.printStackTrace();
					return goodList;
				}catch (Exception e) {
					e.printStackTrace();
					return goodList;
				}
			}
			return null;
		}
	}
	
}
