/*
 * Shows a grid of home categories loaded from AppConfig.appHomeUrl. CategoryLoadTask parses the
 * response's "home_list" into the grid's items and, when it is non-empty, its "add_list" into the
 * static addList. When a started activity returns RESULT_OK, onActivityResult rebuilds the grid
 * from the addList entries flagged "1", keeps the grid's last entry at the end, and reloads from
 * AppConfig.appHomeIdsUrl with the selected ids. Pull-down and pull-up both reload the plain home
 * list, and only when no load is running.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class ZhuTiActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView gridView = null;
	private ProgressBar loadingBar;
	private CategoryAdapter adapter;
	/**
	 * Replaced by each successful load and rebuilt in place by onActivityResult; the adapter reads
	 * this field on every call.
	 */
	private List<Product> items = new ArrayList<Product>();
	/**
	 * The latest load, kept so a new load is started only when this one is not RUNNING.
	 */
	private CategoryLoadTask task = null;

	/**
	 * Static, so shared by every instance. Replaced, by a list built off the main thread, only when
	 * a response has a non-empty "add_list"; otherwise the previous contents stay.
	 */
	public static List<Product> addList = new ArrayList<Product>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuti_activity);

		gridView = (PullToRefreshGridView) findViewById(R.id.list);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

		// Stays visible until the first showResult hides it, whether or not that load produced a
		// list.
		loadingBar.setVisibility(View.VISIBLE);

		adapter = new CategoryAdapter();

		task = new CategoryLoadTask();

		task.execute(new String[] { AppConfig.appHomeUrl });

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ZhuTiItemClickListener(this));
		gridView.setOnRefreshListener(this);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 保留末尾的添加项，其余按选中的分类重建
			Product addItem = items.get(items.size() - 1);
			items.clear();
			// Each selected id is followed by a comma: selected ids 3 and 7 give "3,7,", and no
			// selection gives an empty string.
			String ids = "";
			for (Product product : addList) {
				// Only flag "1" counts; at parse time the flag is the entry's "is_select" value.
				if (product.getFlag().equals("1")) {
					items.add(product);
					ids += product.getId() + ",";
				}
			}
			items.add(addItem);
			adapter.notifyDataSetChanged();

			// If a load is already running the filtered reload is skipped, and that running load's
			// result later replaces the rebuilt items.
			if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
				task = new CategoryLoadTask();
				task.execute(new String[] { AppConfig.appHomeIdsUrl + ids });
			}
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
		// Only the first press of a held back key finishes the screen; false is returned for every
		// key, so the event is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
		}
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Both pull directions reload the plain home list, discarding a selection applied by
		// onActivityResult.
		if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new CategoryLoadTask();
			task.execute(new String[] { AppConfig.appHomeUrl });
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new CategoryLoadTask();
			task.execute(new String[] { AppConfig.appHomeUrl });
		}
	}

	class CategoryAdapter extends BaseAdapter {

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
			// Ids must be decimal strings that fit a long; Long.valueOf throws
			// NumberFormatException otherwise, for example on "abc".
			Product item = items.get(position);
			return Long.valueOf(item.getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder = null;
			// Cells are recycled: a cell is inflated and its views cached in a holder tag only
			// when convertView is null.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_grid_classfiy, null);
				holder = new CategoryViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.imgClassfiy);
				holder.titleView = (TextView) convertView.findViewById(R.id.textClassfiy);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}

			Product item = items.get(position);
			holder.titleView.setText(item.getTitle());

			// The parsed "logo_2x" URL is used unchanged, with no size suffix.
			ImageLoader.getInstance().displayImage(item.getPicUrl(), holder.image);
			return convertView;
		}

		class CategoryViewHolder {
			ImageView image;
			TextView titleView;
		}

	}

	class CategoryLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// The cast succeeds because execute was always handed a String[], which becomes the
			// params array itself.
			return fetchCategories((String[]) params);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Object result) {
			// Runs on the main thread, so showResult may touch views and items.
			showResult((List<Product>) result);
		}

		protected void showResult(List<Product> list) {
			loadingBar.setVisibility(View.GONE);
			gridView.onRefreshComplete();
			// null comes from a failed request, no network or an empty response; the current items
			// then stay.
			if (list != null) {
				items = list;
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(list);
		}

		/**
		 * 利用NetUtil，从指定URL获取JSON数据， 并解析出首页分类列表和可添加的分类列表。
		 *
		 * @param params
		 *            第一个元素为从服务器获得JSON数据的URL
		 * @return 获得的首页分类列表，解析出错时为已解析的部分
		 */
		protected List<Product> fetchCategories(String... params) {
			// Stays null on the no-network and empty-response paths, which both return null below.
			List<Product> list = null;
			String jsonString = "";
			System.out.println("url=" + params[0]);

			if (NetUtil.isNetworkAvailable(ZhuTiActivity.this)) {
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
					// Created before parsing so a failure returns what was parsed; a response
					// lacking "add_list", for example, throws only after home_list is read, so the
					// full grid comes back and addList keeps its old contents.
					list = new ArrayList<Product>();
					JSONObject jsonObject = new JSONObject(jsonString);
					JSONArray homeList = jsonObject.getJSONArray("home_list");

					for (int i = 0; i < homeList.length(); i++) {
						JSONObject product = homeList.getJSONObject(i);
						if (product != null) {
							Product pro = new Product();
							// Each entry needs id, name, is_select, url and logo_2x; getString
							// throws JSONException on a missing one and parsing stops there.
							pro.setId(product.getString("id"));
							pro.setTitle(product.getString("name"));
							pro.setFlag(product.getString("is_select"));
							pro.setUrl(product.getString("url"));
							pro.setPicUrl(product.getString("logo_2x"));
							list.add(pro);
						}
					}

					JSONArray addListArr = jsonObject.getJSONArray("add_list");
					if (addListArr.length() > 0) {
						List<Product> adds = new ArrayList<Product>();
						for (int i = 0; i < addListArr.length(); i++) {
							JSONObject product = addListArr.getJSONObject(i);
							if (product != null) {
								Product pro = new Product();
								pro.setId(product.getString("id"));
								pro.setTitle(product.getString("name"));
								pro.setFlag(product.getString("is_select"));
								pro.setUrl(product.getString("url"));
								pro.setPicUrl(product.getString("logo_2x"));
								adds.add(pro);
							}
						}
						// Assigned only after every entry is parsed, so a failure inside add_list
						// leaves addList as it was.
						addList = adds;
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

	}

}
