/*
 * Shows a browse screen of shopping categories. onCreate starts a background download of a JSON
 * category feed; its lists, one per tab title, are appended to allData. The downloaded data drives
 * a grid of three items per row and a header image for the tab at currentIndex. Tapping a grid
 * item or searching opens GuangYiGuangListActivity with a search URL built from the item's cid,
 * name and zt, or from the typed keyword. SuggestLoadTask parses a suggestion feed and swaps a new
 * adapter into the search box. allData and currentIndex are the state that the adapter and the
 * header loads share, so the adapter is only installed after the download has filled allData.
 */
package com.minolio.taohuo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.util.NetUtil;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuangYiGuangActivity extends FragmentActivity implements
		OnClickListener {
	private ListView classifyList;// 分类列表视图
	private AutoCompleteTextView searchEdit;
	Button searchButton;// 搜索按钮
	ImageView clearButton;// 清除搜索内容
	ClassifyAdapter adapter = null;//分类列表适配器
	CategoryLoadTask catTask = new CategoryLoadTask(this);//分类下载
	private ImageView headerImage;//分类列表头部

	/**
	 * Index of the selected tab into both tabTitles and allData. This class only reads it after
	 * its initial 0, so it must point at the new tab before selectTab or the adapter runs.
	 */
	int currentIndex = 0;
	/**
	 * One list per entry of tabTitles, in the same order, and each entry maps name, cid and zt to
	 * strings. Within a tab, entry 0 feeds the header image and link, and entries from 1 on fill
	 * the grid rows.
	 */
	List<List<Map<String, String>>> allData = new ArrayList<List<Map<String, String>>>();
	/**
	 * These strings are both the tab labels and the JSON keys read in downloadCategories, so
	 * changing one changes which feed array that tab shows.
	 */
	String[] tabTitles = new String[] { "推荐", "女人", "美妆", "数码", "居家", "零食", "男人",
			"创意"


	};
	RadioButton radioB0;
	RadioButton radioB1;
	RadioButton radioB2;
	RadioButton radioB3;
	RadioButton radioB4;
	RadioButton radioB5;
	RadioButton radioB6;
	RadioButton radioB7;
	/** 搜索提示的适配器 */
	private ArrayAdapter<String> suggestAdapter;
	/** 搜索提示的列表 */
	private List<String> suggestions = new ArrayList<String>();
	/**
	 * Shown in onCreate and hidden by showCategories whatever the download returned.
	 */
	private ProgressBar loadingBar;

	/** 当创建界面首次启动时调用 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangyiguang_activity);

		LayoutInflater inflater = getLayoutInflater();
		LinearLayout headerLayout = (LinearLayout) inflater.inflate(
				R.layout.m_imageview, null);
		headerImage = (ImageView) headerLayout.findViewById(R.id.image);

		CategoryLoadTask categoryLoadTask = new CategoryLoadTask(this);// 分类任务
		// The download runs off the UI thread and showCategories runs later on it, so the list
		// starts empty with the loading bar showing.
		categoryLoadTask
				.execute("http://feed.example/lws/view/zhou_if2.php");// 下载网络分类

		// 搜索编辑框
		searchEdit = (AutoCompleteTextView) findViewById(R.id.search_edittext);
		// 搜索按钮
		searchButton = (Button) findViewById(R.id.sousuo);
		// 清除搜索框
		clearButton = (ImageView) findViewById(R.id.clear_text);

		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);

		// 设置搜索按钮的监听
		searchButton.setOnClickListener(this);
		// 设置清除按钮的点击事件
		clearButton.setOnClickListener(this);

		headerImage.setOnClickListener(new GuangYiGuangButtonClickListener(this));//确保点击事件绑上

		suggestAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, suggestions);
		searchEdit.setAdapter(suggestAdapter);
		// Suggestions drop down after a single typed character.
		searchEdit.setThreshold(1);
		// 设置搜索的点击输入法中的enter事件
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

		// 设置搜索自动提示的监听器
		searchEdit.addTextChangedListener(new SuggestTextWatcher(this));

		classifyList = (ListView) findViewById(R.id.gridClassfiy);

		// The header is added here, before showCategories sets the adapter, which older ListView
		// versions require.
		classifyList.addHeaderView(headerLayout);
		radioB0 = (RadioButton) findViewById(R.id.radio_button0);
		radioB1 = (RadioButton) findViewById(R.id.radio_button1);
		radioB2 = (RadioButton) findViewById(R.id.radio_button2);
		radioB3 = (RadioButton) findViewById(R.id.radio_button3);
		radioB4 = (RadioButton) findViewById(R.id.radio_button4);
		radioB5 = (RadioButton) findViewById(R.id.radio_button5);
		radioB6 = (RadioButton) findViewById(R.id.radio_button6);
		radioB7 = (RadioButton) findViewById(R.id.radio_button7);

		// The label order must match tabTitles and the key order used when parsing, since tab i reads
		// allData index i.
		radioB0.setText(tabTitles[0]);
		radioB1.setText(tabTitles[1]);
		radioB2.setText(tabTitles[2]);
		radioB3.setText(tabTitles[3]);
		radioB4.setText(tabTitles[4]);
		radioB5.setText(tabTitles[5]);
		radioB6.setText(tabTitles[6]);
		radioB7.setText(tabTitles[7]);

		// Styles the first tab. If allData is still empty at this point, the header image is left
		// for showCategories to set.
		selectTab(radioB0);// 初始选中图标

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_radio);// 导航图标

		// 选择分页按钮事件
		radioGroup
				.setOnCheckedChangeListener(new GuangYiGuangTabCheckListener(this));

	}

	// 选中tab按钮时,同时更改textviu
	final void selectTab(RadioButton button) {
		// 隐藏键盘
		if (GuangYiGuangActivity.this.getCurrentFocus() != null
				&& GuangYiGuangActivity.this.getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(GuangYiGuangActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// All eight labels go back to 12 before the chosen one goes to 14, so only one tab stays
		// enlarged.
		radioB0.setTextSize(12);
		radioB1.setTextSize(12);
		radioB2.setTextSize(12);
		radioB3.setTextSize(12);
		radioB4.setTextSize(12);
		radioB5.setTextSize(12);
		radioB6.setTextSize(12);
		radioB7.setTextSize(12);
		button.setTextSize(14);

		// Uses currentIndex as it stands, and expects that tab's list to hold at least one entry,
		// because the URL-encoded cid of entry 0 names the header image.
		if (allData.size() > 0) {
			List<Map<String, String>> list = allData.get(currentIndex);
			try {
				String url = "http://img.example/tb99/iphone/images/now_lsit/"
						+ URLEncoder.encode(list.get(0).get("cid"), "UTF-8")
						+ ".png";
				ImageLoader.getInstance().displayImage(url, headerImage);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 开始搜索
	 */
	final void startSearch() {
		try {
			// An empty keyword still starts a search, with an empty keyword parameter.
			String keyword = searchEdit.getText().toString();

			Intent intent = new Intent(GuangYiGuangActivity.this,
					GuangYiGuangListActivity.class);

			// Typed searches always use the wide price range 0,99999, while grid items may use
			// 0,200.
			String baseUrl = "http://search.example/view/tmzk_api.php?sort=s&keyword="
					+ URLEncoder.encode(keyword, "UTF-8") + "&price=0,99999";
			intent.putExtra("url", baseUrl);
			intent.putExtra("title", keyword);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			GuangYiGuangActivity.this.startActivity(intent);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.sousuo:// 搜索
			this.startSearch();
			break;
		case R.id.clear_text:// 清除搜索框的内容
			searchEdit.setText("");
			break;
		// R.id.image is headerImage's id. This case passes the name field of the tab's entry 0 as
		// the page URL and the tab label as the title.
		case R.id.image:
			Intent intent = new Intent(GuangYiGuangActivity.this,WebViewActivity.class);
			intent.putExtra("url", allData.get(currentIndex).get(0).get(
					"name"));// 获得链接地址
			intent.putExtra("title", this.tabTitles[currentIndex]);
			intent.putExtra("type", 1);
			PendingTransition.set(R.anim.push_left_in,
					R.anim.push_left_out);
			GuangYiGuangActivity.this.startActivity(intent);
			break;

		default:
			break;
		}
	}

	/*
	 * 下载分类数据
	 */
	private class CategoryLoadTask extends
			AsyncTask<String, Integer, List<List<Map<String, String>>>> {

		/**
		 * Used only for the network availability check.
		 */
		private Context ctx;

		public CategoryLoadTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<List<Map<String, String>>> doInBackground(
				String... params) {
			List<List<Map<String, String>>> result = null;// 分类数据
			try {
				result = downloadCategories(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}// 下载分类数据

			// A null result makes showCategories hide the loading bar and leave the list without
			// an adapter.
			return result;
		}

		@Override
		protected void onPostExecute(List<List<Map<String, String>>> result) {
			showCategories(result);// 显示分类列表
		}

		/*
		 * 获取分类列表
		 */
		public List<List<Map<String, String>>> downloadCategories(String url)
				throws IOException {

			// Without a network no request is made and json keeps this initial value.
			String json = "";
			if (NetUtil.isNetworkAvailable(ctx))
				try {
					json = NetUtil.httpGet(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					// A failed request returns null rather than allData, so showCategories treats
					// it as no data at all.
					return null;
				}// 下载分类列表
			Log.d("MainActiivty", "json:" + json);

			if (json != null) {
				JSONObject jobj;
				try {
					jobj = new JSONObject(json);

					// The lists are appended in the order of tabTitles, so allData index i matches tab
					// i. If a key in tabTitles is missing, or an item lacks name, cid or zt, the
					// JSONException stops the loop and only the earlier tabs get lists.
					for (String tabTitle : tabTitles) {
						List<Map<String, String>> categories = new ArrayList<Map<String, String>>();

						JSONArray jsa = jobj.getJSONArray(tabTitle);
						for (int i = 0; i < jsa.length(); i++) {
							HashMap<String, String> category = new HashMap<String, String>();
							JSONObject jb = jsa.getJSONObject(i);

							category.put("name", jb.getString("name"));
							category.put("cid", jb.getString("cid"));
							category.put("zt", jb.getString("zt"));

							categories.add(category);
						}
						allData.add(categories);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}// 解析接口分类数据

			// Returns the shared allData itself, and the loop above appends to it, so each call
			// adds to any lists already there instead of replacing them.
			return allData;
		}

		/*
		 * 显示分类列表
		 */
		protected void showCategories(List<List<Map<String, String>>> result) {

			loadingBar.setVisibility(View.GONE);
			// result is allData, so this checks that at least the first tab was parsed before
			// installing the adapter, which reads allData.get(currentIndex).
			if (result != null && result.size() > 0) {
				adapter = new ClassifyAdapter();// 设置列表适配器
				classifyList.setAdapter(adapter);

				List<Map<String, String>> list = allData.get(currentIndex);

				try {
					String url = "http://img.example/tb99/iphone/images/now_lsit/"
							+ URLEncoder.encode(list.get(0).get("cid"), "UTF-8")
							+ ".png";
					ImageLoader.getInstance().displayImage(url, headerImage);// 填充分类列表头部头部
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class SuggestLoadTask extends
			AsyncTask<String, Integer, List<String>> {

		private Context ctx;

		public SuggestLoadTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<String> doInBackground(String... params) {
			List<String> result = null;// 热词列表
			try {
				result = downloadSuggestions(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}// 下载热词

			return result;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			showSuggestions(result);// 显示热词列表
		}

		/*
		 * 获取热词列表
		 */
		public List<String> downloadSuggestions(String url)
				throws IOException {

			String json = "";
			if (NetUtil.isNetworkAvailable(ctx))
				try {
					json = NetUtil.httpGet(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return null;
				}// 下载热词
			Log.d("MainActiivty", "json:" + json);

			List<String> hotwords = null;
			if (json != null) {
				JSONObject jobj;
				try {
					// The list is created before parsing, so a parse failure part way returns the
					// words read so far, or an empty list if none were read.
					hotwords = new ArrayList<String>();
					jobj = new JSONObject(json);
					JSONArray jsa = jobj.getJSONArray("result");
					for (int i = 0; i < jsa.length(); i++) {
						// Each element of result is itself an array. For an element like
						// ["shoes","12"], toString gives ["shoes","12"]. Stripping the brackets
						// and quotes leaves shoes,12, and the part before the first comma, shoes,
						// is kept. A word that itself contains a comma, bracket or quote is cut or
						// changed by this step.
						String hotword = jsa.getJSONArray(i).toString();
						hotword = hotword.replace("[", "");
						hotword = hotword.replace("]", "");
						hotword = hotword.replace("\"", "");
						// Drops repeats while keeping the order in which words were first seen.
						if (!hotwords.contains(hotword.split(",")[0]))
							hotwords.add(hotword.split(",")[0]);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}// 解析接口热词

			// This is null only when the request itself failed.
			return hotwords;
		}

		/*
		 * 显示热词列表
		 */
		protected void showSuggestions(List<String> result) {

			if (result != null && result.size() > 0) {
				// The field and the adapter are replaced rather than updated, because the adapter
				// built in onCreate still holds the old list object. A new adapter over the new
				// list is therefore set on the search box.
				suggestions = result;

				searchEdit.clearListSelection();

				suggestAdapter = new ArrayAdapter<String>(
						GuangYiGuangActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						suggestions);
				searchEdit.setAdapter(suggestAdapter);
				suggestAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is paired: this call here, and the matching onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	// 控制Touch Screen模式
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so pressing empty
		// screen area hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏软键盘
			if (GuangYiGuangActivity.this.getCurrentFocus() != null
					&& GuangYiGuangActivity.this.getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(GuangYiGuangActivity.this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/*
	 * 分类列表适配器
	 */
	public class ClassifyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Entry 0 belongs to the header, so the remaining n - 1 entries are shown three per
			// row, rounded up. With n = 8, 7 entries give 7 / 3 + 1 = 3 rows. With n = 7, 6
			// entries give 2 rows, and with n = 1 there are no rows.
			return (allData.get(currentIndex).size() - 1) % 3 == 0 ? (allData
					.get(currentIndex).size() - 1) / 3
					: (allData.get(currentIndex).size() - 1) / 3 + 1;
		}

		@Override
		public Object getItem(int position) {
			return allData.get(currentIndex).get(position + 1);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled through the ViewHolder stored in the tag,
			// which avoids repeated findViewById calls.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				convertView = inflater.inflate(R.layout.item_grid_classfiy1,
						null);
				holder = new ViewHolder();

				holder.row1 = (LinearLayout) convertView.findViewById(R.id.rl);
				holder.image1 = (ImageView) convertView
						.findViewById(R.id.imgClassfiy);
				holder.title1 = (TextView) convertView
						.findViewById(R.id.textClassfiy);

				holder.row2 = (LinearLayout) convertView
						.findViewById(R.id.rl1);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.imgClassfiy1);
				holder.title2 = (TextView) convertView
						.findViewById(R.id.textClassfiy1);

				holder.row3 = (LinearLayout) convertView
						.findViewById(R.id.rl2);
				holder.image3 = (ImageView) convertView
						.findViewById(R.id.imgClassfiy2);
				holder.title3 = (TextView) convertView
						.findViewById(R.id.textClassfiy2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}// 重用最好的实践写法，控制可读性

			// 每行显示三项，第0项用于列表头部
			holder.title1
					.setText(allData.get(currentIndex)
							.get(position * 3 + 1).get("name"));
			try {
				String url = "http://img.example/tb99/iphone/images/now_lsit/"
						+ URLEncoder.encode(allData.get(currentIndex)
								.get(position * 3 + 1).get("cid"), "UTF-8")
						+ ".png";
				System.out.println("URL=" + url);
				ImageLoader.getInstance().displayImage(url, holder.image1);

				// A new listener is bound on every call, so a recycled row opens the item it shows
				// now and not the item it showed before.
				holder.row1.setOnClickListener(new ItemClickListener(allData
						.get(currentIndex).get(position * 3 + 1)));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Row r shows entries 3r+1, 3r+2 and 3r+3. The second cell needs 3r+2 to be at most n
			// - 1. With n = 8, row 2 holds only entry 7, so this test (7 < 7) fails and the cell
			// is hidden.
			if ((position * 3 + 1) < allData.get(currentIndex).size() - 1) {
				// Visibility is set again on every bind, because a recycled row may have been
				// hidden for a shorter last row.
				holder.row2.setVisibility(View.VISIBLE);
				holder.title2
						.setText(allData.get(currentIndex)
								.get(position * 3 + 2).get("name"));
				try {
					String url = "http://img.example/tb99/iphone/images/now_lsit/"
							+ URLEncoder.encode(
									allData.get(currentIndex).get(
											position * 3 + 2).get("cid"),
									"UTF-8")
							+ ".png";
					System.out.println("URL=" + url);
					ImageLoader.getInstance().displayImage(url, holder.image2);

					holder.row2
							.setOnClickListener(new ItemClickListener(
									allData.get(currentIndex).get(
											position * 3 + 2)));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else
				holder.row2.setVisibility(View.INVISIBLE);

			if ((position * 3 + 2) < allData.get(currentIndex).size() - 1) {
				holder.row3.setVisibility(View.VISIBLE);
				holder.title3
						.setText(allData.get(currentIndex)
								.get(position * 3 + 3).get("name"));
				try {
					String url = "http://img.example/tb99/iphone/images/now_lsit/"
							+ URLEncoder.encode(
									allData.get(currentIndex).get(
											position * 3 + 3).get("cid"),
									"UTF-8")
							+ ".png";
					System.out.println("URL=" + url);
					ImageLoader.getInstance().displayImage(url, holder.image3);

					holder.row3
							.setOnClickListener(new ItemClickListener(
									allData.get(currentIndex).get(
											position * 3 + 3)));

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else
				holder.row3.setVisibility(View.INVISIBLE);

			return convertView;
		}

		class ItemClickListener implements OnClickListener {
			/**
			 * The map captured when the row was bound; clicks read its cid, name and zt.
			 */
			private Map<String, String> item;

			public ItemClickListener(Map<String, String> item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuangYiGuangActivity.this,
						GuangYiGuangListActivity.class);
				String baseUrl = "http://search.example/view/tmzk_api.php?sort=s";

				String cid = item.get("cid");
				// 按zt字段决定按分类还是按关键词查询
				switch (Integer.valueOf(item.get("zt"))) {
				case 0:
					baseUrl += "&cid=" + cid + "&price=0,200";
					break;
				case 1:
					try {
						baseUrl += "&keyword="
								+ URLEncoder.encode(item.get("name"), "UTF-8")
								+ "&price=0,200";
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
					break;
				case 3:
					try {
						baseUrl += "&keyword="
								+ URLEncoder.encode(item.get("name"), "UTF-8")
								+ "&price=0,99999";
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
					break;
				case 4:
					baseUrl += "&cid=" + cid + "&price=0,99999";
					break;
				// Any other zt leaves only sort=s in the URL, with neither cid nor keyword.
				default:
					break;
				}
				intent.putExtra("url", baseUrl);

				intent.putExtra("title", item.get("name"));
				PendingTransition.set(R.anim.push_left_in,
						R.anim.push_left_out);
				GuangYiGuangActivity.this.startActivity(intent);
			}
		}

		/*
		 * 分类项布局
		 */
		class ViewHolder {

			/**
			 * The three cells of one grid row, each holding a clickable container, an image and a
			 * title.
			 */
			LinearLayout row1;
			LinearLayout row2;
			LinearLayout row3;

			ImageView image1;
			ImageView image2;
			ImageView image3;

			TextView title1;
			TextView title2;
			TextView title3;
		}
	}
}
