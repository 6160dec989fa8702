/*
 * Lists brand sales in a pull-to-refresh list loaded from a fixed endpoint, with a styled header
 * above the rows. LoadBrandsTask fetches and parses the data array off the main thread. On the
 * main thread it then swaps the result into brands and invalidates BrandAdapter, which reads
 * brands for every count and row. Refresh, item click, scroll and back-to-top handling are
 * delegated to separate listener classes that are given this activity.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.model.BrandItem;
import com.ixmerex.fjiukuaijiu.util.NetUtil;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinPaiActivity extends Activity implements View.OnClickListener{
	/**
	 * 存储品牌数据
	 */
	private List<BrandItem> brands = new ArrayList<BrandItem>();
	
	private BrandAdapter brandAdapter;
	private ProgressBar loadingBar;
	LoadBrandsTask loadTask = null;
	PullToRefreshListView listView;
	private TextView backBtn;
	ImageView backTopBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinpai_activity);

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		backTopBtn = (ImageView) findViewById(R.id.back_top);
		backTopBtn.setOnClickListener(new PinPaiBackTopListener(this));
		backBtn = (TextView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		
		brandAdapter = new BrandAdapter();
		loadTask = new LoadBrandsTask();
		loadTask.execute("http://api.deals.example/lws/view/zhe_800brand/brandtitle.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android");
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(brandAdapter);
		// The header is a LinearLayout wrapping a TextView with 20-pixel margins on every side. It
		// is added through mRefreshableView so that it sits above the rows, and Html.fromHtml
		// renders the bold title and the grey note.
		TextView headerText = new TextView(this);
		LinearLayout header = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 20, 20, 20);
		headerText.setLayoutParams(params);
		headerText.setText(Html.fromHtml("<strong><font size=14px>品牌团</font></strong><font color='#999999'>(每天9点 品牌特卖)</font>"));
		header.addView(headerText);
		listView.mRefreshableView.addHeaderView(header);
		listView.setOnRefreshListener(new PinPaiRefreshListener(this));
		listView.setOnItemClickListener(new PinPaiItemClickListener(this));
		listView.setOnScrollListener(new PinPaiScrollListener(this));
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first, non-repeated back press finishes the screen with the same main_in and out
		// animations as the back button; the method returns false for every key.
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
	class BrandAdapter extends BaseAdapter {
		class BrandViewHolder {
			
			ImageView logo, icon;
			TextView titleText, timeText;
			
		}
		
		@Override
		public int getCount() {
			return brands.size();
			
		}

		@Override
		public Object getItem(int position) {
			return brands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BrandViewHolder holder = null;
			// Rows are recycled: the layout is inflated once per row and its views are cached in
			// the tag, so every view below is set again for each position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.pinpai_item, null);
				holder = new BrandViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.image);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
			
				convertView.setTag(holder);
			} else {
				holder = (BrandViewHolder) convertView.getTag();
			}
			
			BrandItem item = brands.get(position);
			holder.titleText.setText(item.getTitle());
			Drawable drawable;
			// A days-left value of "1" or "0" picks the red clock icon and anything else picks the
			// blue one; e.g. "3" shows the blue icon and 剩3天.
			if (item.getDaysLeft().equals("1") || item.getDaysLeft().equals("0")) {
				drawable = getResources().getDrawable(R.drawable.goodlist_message_time_red);
			} else
				drawable = getResources().getDrawable(R.drawable.goodlist_message_time_blue);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; zero-sized bounds would draw nothing.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
			holder.timeText.setCompoundDrawables(drawable, null, null, null);
			holder.timeText.setText("剩" + item.getDaysLeft() + "天");
			// 封面图片
			ImageLoader.getInstance().displayImage(item.getMaxImg(), holder.logo);
			ImageLoader.getInstance().displayImage(item.getBrandImg(), holder.icon);
			return convertView;
		}
		
		

	}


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
	 * fetchBrands runs on a background thread and showResult on the main thread; the untyped
	 * result is null when nothing was fetched.
	 */
	class LoadBrandsTask extends AsyncTask<String, Void, Object>{

		@Override
		protected Object doInBackground(String... params) {
			return fetchBrands(params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showResult((List<BrandItem>)result);
		}
		
		@Override
		protected void onPreExecute() {
			loadingBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		/**
		 * A null result leaves the current brands shown. A non-null one, even an empty one,
		 * replaces them outright.
		 */
		protected void showResult(List<BrandItem> brand) {
			loadingBar.setVisibility(View.GONE);
			listView.onRefreshComplete();
			if (brand != null) {
				brands = brand; 
				brandAdapter.notifyDataSetInvalidated();
			}
			super.onPostExecute(brand);
		}
		
		/**
		 * Returns null for no network, an IOException, or an empty body. Otherwise it returns the
		 * list built so far, which is empty or partial if a key is missing or the data array is
		 * absent, because every exception is caught after the list is created.
		 */
		protected List<BrandItem> fetchBrands(String... params) {
			String result = "";
			List<BrandItem> brandList = null;
			if (NetUtil.isNetworkAvailable(PinPaiActivity.this)) {
				try {
					result = NetUtil.httpGet(params[0]);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return brandList;
				} 
			}
			System.out.println("parameters:" + params[0]);
			if (result != null && !"".equals(result)) {
				JSONObject json;
				try {
					brandList = new ArrayList<BrandItem>();
					json = new JSONObject(result);
					// With no data array, optJSONArray gives null, the length call throws, and the
					// generic catch returns the empty list.
					JSONArray array = json.optJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						if (object != null) {
							BrandItem item = new BrandItem();
							item.setTitle(object.getString("brand_tit"));
							item.setContent(object.getString("brand_cont"));
							item.setBrandImg(object.getString("brand_img"));
							item.setMaxImg(object.getString("max_img"));
							item.setBrand(object.getString("brand"));
							item.setBrandName(object.getString("brand_name"));
							// The tim field becomes the days-left text that getView compares with
							// "0" and "1" and shows after 剩.
							item.setDaysLeft(object.getString("tim"));
							brandList.add(item);
						}
					}
					System.out.println("--> 解析成功");
					return brandList;
				} catch (JSONException e) {
					e.printStackTrace();
					return brandList;
				}catch (Exception e) {
					e.printStackTrace();
					return brandList;
				}
			}
			return null;
		}
	}
	
}
