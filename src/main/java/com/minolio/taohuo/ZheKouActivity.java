/*
 * Shows a list of discount coupons loaded once, in onCreate, from a fixed address. CouponLoadTask
 * fetches and parses the JSON array off the main thread with fetchCoupons, then its showResult on
 * the main thread hides the loading bar and appends the coupons to items, which CouponAdapter
 * renders row by row. The back button and the back key both finish the screen with the same
 * transition.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.model.Coupon;
import com.ixmerex.fjiukuaijiu.util.NetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZheKouActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private CouponAdapter adapter;
	private TextView backButton;
	private ProgressBar loadingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhekou_activity);

		// The task starts before the adapter and views exist; this holds because onPostExecute is
		// posted to the main thread and cannot run until onCreate returns.
		new CouponLoadTask().execute(new String[] { "http://app.api.shop.example/newapps/gsc/api/mshop.php?model=index" });

		adapter = new CouponAdapter();

		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZheKouItemClickListener(this));

		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
			break;
		}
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

	class CouponAdapter extends BaseAdapter {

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
			// Ids are positions in items, not coupon ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CouponViewHolder holder = null;
			// Rows are recycled: a row is inflated and its views cached in a holder tag only when
			// convertView is null.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.zhekou_item, null);
				holder = new CouponViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.logo);
				holder.pic = (ImageView) convertView.findViewById(R.id.pic);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.infoView = (TextView) convertView.findViewById(R.id.info);
				holder.dateView = (TextView) convertView.findViewById(R.id.date);
				holder.discountView = (TextView) convertView.findViewById(R.id.discount);
				convertView.setTag(holder);
			} else {
				holder = (CouponViewHolder) convertView.getTag();
			}

			Coupon item = items.get(position);
			holder.titleView.setText(item.getTitle());
			holder.infoView.setText(item.getInfo());
			holder.dateView.setText(item.getDate());
			holder.discountView.setText(item.getDiscount());
			// The logo is fetched with loadImage and handed, together with this row's logo view,
			// to ZheKouLogoLoadingListener, while the picture is bound directly with displayImage.
			ImageLoader.getInstance().loadImage(item.getLogo(), new ZheKouLogoLoadingListener(this, holder.logo));
			ImageLoader.getInstance().displayImage(item.getPic(), holder.pic);
			return convertView;
		}

		class CouponViewHolder {
			ImageView logo;
			ImageView pic;
			TextView titleView;
			TextView infoView;
			TextView dateView;
			TextView discountView;
		}
	}

	/**
	 * fetchCoupons parses into a list of its own; showResult, on the main thread, adds that to this
	 * list and notifies the adapter. It is never reassigned.
	 */
	List<Coupon> items = new ArrayList<Coupon>();

	/**
	 * Raw AsyncTask: parameters and result travel as Objects and are cast back to String[] and
	 * List<Coupon> at either end.
	 */
	class CouponLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// The cast succeeds because execute was handed a String[], which becomes the params
			// array itself.
			return fetchCoupons((String[]) params);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Object result) {
			// Runs on the main thread, so showResult may touch views and items.
			showResult((List<Coupon>) result);
		}

		protected void showResult(List<Coupon> list) {
			loadingBar.setVisibility(View.GONE);
			// A null list leaves items and the adapter untouched, but the loading bar is still
			// hidden.
			if (list != null) {
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(list);
		}

		/**
		 * 利用NetUtil，从指定URL获取JSON数据， 并将解析出的折扣信息加入列表。
		 *
		 * @param params
		 *            第一个元素为从服务器获得JSON数据的URL
		 * @return 获得的折扣列表信息
		 */
		protected List<Coupon> fetchCoupons(String... params) {
			// Returns null only when the fetch throws. With no network or an empty response an
			// empty list comes back, which leaves the items unchanged.
			List<Coupon> list = new ArrayList<Coupon>();
			String jsonString = "";
			System.out.println("url=" + params[0]);

			if (NetUtil.isNetworkAvailable(ZheKouActivity.this)) {
				try {
					jsonString = NetUtil.httpGet(params[0]);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return null;
				}
			}

			System.out.println("JSON:" + jsonString);

			// A response that is a JSON object rather than an array makes the JSONArray
			// constructor throw, so an empty list comes back and the screen stays empty.
			if ((jsonString != null) && (!"".equals(jsonString))) {
				try {
					// The response must be a top-level JSON array. On a parse failure, the entries
					// parsed before it come back.
					JSONArray array = new JSONArray(jsonString);
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						if (item != null) {
							Coupon coupon = new Coupon();

							// Each entry needs all seven keys; getString throws JSONException on a
							// missing one, ending the loop at that entry.
							coupon.setId(item.getString("id"));
							coupon.setInfo(item.getString("info"));
							coupon.setDiscount(item.getString("discount"));
							coupon.setDate(item.getString("date"));
							coupon.setLogo(item.getString("logo"));
							coupon.setPic(item.getString("pic"));
							coupon.setTitle(item.getString("title"));
							list.add(coupon);
						}
					}

					System.out.println("--> 解析成功");
					return list;

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached after a caught exception, or when there was nothing to parse.
			return list;
		}
	}

}
