/*
 * Shows the items of one brand, using the title, brand, description and image passed in the
 * launching intent. onCreate builds a header from those extras and starts LoadTask, which fetches
 * JSON on a background thread and parses its "cont" array into Item objects. Back on the UI
 * thread, showItems replaces the shared items list and tells ItemAdapter to redraw; the adapter
 * reads that field on every call. Refresh, row-click and scroll handling live in separate listener
 * classes that receive this activity. The back button and back key both finish with the same
 * custom animation.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.graphics.Paint;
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
import com.ixmerex.fjiukuaijiu.model.Item;
import com.ixmerex.fjiukuaijiu.util.NetUtil;
import com.ixmerex.fjiukuaijiu.view.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌团详情
 */
public class PinPaiXXActivity extends Activity implements View.OnClickListener {
	private TextView backButton;
	private TextView titleView;
	private String title;
	private PullToRefreshListView listView;
	private ProgressBar loadingBar;
	ImageView backTopButton;// 返回顶部
	private ItemAdapter adapter;
	/**
	 * Starts empty so getCount returns 0 before the first load. showItems swaps in a new list
	 * rather than adding to this one.
	 */
	private List<Item> items = new ArrayList<Item>();
	String brand;
	/**
	 * Holds the task started in onCreate.
	 */
	LoadTask fetchTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pinpai_xx_activity);
		this.title = getIntent().getStringExtra("title");
		this.brand = getIntent().getStringExtra("brand");
		this.listView = (PullToRefreshListView) findViewById(R.id.listView);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		backTopButton = (ImageView) findViewById(R.id.back_top);
		backButton = (TextView) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.textTitle);
		titleView.setText(title);

		backTopButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// The adapter must exist before the task can post results, because showItems calls
		// notifyDataSetInvalidated on it.
		adapter = new ItemAdapter();
		fetchTask = new LoadTask();
		// The brand is appended as the last query parameter, and fetchItems reads only params[0].
		fetchTask
				.execute(new String[] { "http://api.example/lws/view/zhe_800brand/brand_cont.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&brand="
						+ this.brand });
		// Runs before setAdapter below, since older ListView versions accept header views only
		// before an adapter is set.
		addTopHeader();

		listView.setAdapter(adapter);
		// 设置下拉刷新监听器
		listView.setOnRefreshListener(new PinPaiXXRefreshListener(this));
		// 设置列表项点击监听器
		listView.setOnItemClickListener(new PinPaiXXItemClickListener(this));
		// 设置列表滑动监听器
		listView.setOnScrollListener(new PinPaiXXScrollListener(this));
	}
	private void addTopHeader(){
		
		View v = getLayoutInflater().inflate(R.layout.pinpai_xx_top, null);
		
		ImageView image = (ImageView) v.findViewById(R.id.image);
		TextView cont = (TextView) v.findViewById(R.id.cont);
		TextView title = (TextView) v.findViewById(R.id.title);
		cont.setText(getIntent().getStringExtra("cont"));
		title.setText(this.title);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), image);//下载图片
		
		// The header is added to the inner list, so it scrolls with the rows and counts as a
		// position for ListView listeners.
		listView.mRefreshableView.addHeaderView(v);
		
	}

	/**
	 * 事件监听器
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			PinPaiXXActivity.this.finish();
			overridePendingTransition(R.anim.main_in, R.anim.out);
			break;
		case R.id.back_top:// 返回顶部
			// Position 0 is the first header, so this jumps to the very top.
			listView.mRefreshableView.setSelection(0);
			backTopButton.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes a held back key finish only once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			PinPaiXXActivity.this.finish();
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

	//加载任务
	class LoadTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// execute was given a String[], and varargs passes that array itself, so this cast
			// succeeds.
			return this.fetchItems((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// result is null when the network, the response or the parse produced nothing;
			// showItems handles that.
			this.showItems((List<Item>) result);
		}

		@Override
		protected void onPreExecute() {
			loadingBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		/**
		 * 显示商品信息
		 * 
		 * @param itemList
		 *            商品列表
		 */
		protected void showItems(List<Item> itemList) {
			// The spinner is hidden and the refresh ended before the null check, so a failed load
			// does not leave them running.
			loadingBar.setVisibility(View.GONE);
			listView.onRefreshComplete();
			if (itemList != null) { // 如果解析成功
				// Swapping the reference is enough, because every adapter method reads items
				// afresh.
				items = itemList;
				adapter.notifyDataSetInvalidated();
			}
			super.onPostExecute(itemList);
		}

		/**
		 * 获取商品信息
		 * 
		 * @param params
		 *            异步任务传入参数
		 * @return 商品信息列表
		 */
		protected List<Item> fetchItems(String... params) {
			String response = "";
			List<Item> itemList = null;
			// Without a network, response stays "" and the emptiness check below returns null.
			if (NetUtil.isNetworkAvailable(PinPaiXXActivity.this)) { // 如果网络可用
				try {
					response = NetUtil.httpGet(params[0]); // 返回网络中抓取的数据
				} catch (IOException e) { // 捕获IO异常
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					// itemList is still null here, so an IO failure yields null.
					return itemList;
				}
			}
			System.out.println("parameters:" + params[0]); // 打印参数
			// Covers both a null body from httpGet and the "" left when there was no network.
			if (response != null && !"".equals(response)) { // 如果数据不为空
				try {
					// The list is created before parsing, so a failure partway returns the items
					// parsed so far, not null. For example, if "cont" is missing, optJSONArray
					// returns null and length() throws. The generic catch handles that and an
					// empty list is returned.
					itemList = new ArrayList<Item>();
					JSONObject jsonObject = new JSONObject(response); // 构造一个JSON对象
					JSONArray jsonArray = jsonObject.optJSONArray("cont"); // 获取JSON数组
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						if (object != null) {
							Item item = new Item();
							// getString throws if a field is absent, which ends the loop and keeps
							// only the earlier items.
							item.setNumId(object.getString("num_id"));
							item.setTitle(object.getString("title"));
							item.setImg(object.getString("img"));
							item.setNowPrice(object.getString("now_price"));
							item.setPrice(object.getString("price"));
							item.setDiscount(object.getString("discount"));
							
							itemList.add(item);
						}
					}
					System.out.println("--> 解析成功");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else { // 如果数据为空
				return null;
			}
			return itemList;
		}
	}

	/**
	 * 商品适配器
	 */
	class ItemAdapter extends BaseAdapter {
		/**
		 * 统计列表项
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * 获取列表项
		 */
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * 获取列表项Id
		 */
		@Override
		public long getItemId(int position) {
			// The id is just the position, so it does not follow an item when the list is
			// replaced.
			return position;
		}

		/**
		 * 显示列表项内容
		 */
		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			// Recycled rows keep their ItemHolder in the tag, which avoids repeating findViewById
			// for every row.
			ItemHolder holder = null;
			// 首先判断itemView系统是否回收了
			if (itemView == null) { // 没有回收
				// 首先加载选项视图
				itemView = getLayoutInflater()
						.inflate(R.layout.pinpai_xx_item, null);
				// 重新构造一个Hodler
				holder = new ItemHolder();
				// 获取列表项内的所有组件
				holder.image = (ImageView) itemView.findViewById(R.id.image);
				holder.itemTitle = (TextView) itemView.findViewById(R.id.title);
				holder.nowPrice = (TextView) itemView
						.findViewById(R.id.now_price);
				holder.originPrice = (TextView) itemView
						.findViewById(R.id.origin_price);
				holder.discountView = (TextView) itemView
						.findViewById(R.id.love_num);
				holder.baoyou = (TextView) itemView
						.findViewById(R.id.baoyou);
				// 设置Holder封装了列表项内组件信息
				itemView.setTag(holder);
			} else { // 系统回收了
				// 直接获取该容器中的组件实例
				holder = (ItemHolder) itemView.getTag();
			}
			// 可以开始渲染数据了
			Item item = items.get(position);
			holder.itemTitle.setText(item.getTitle());
			holder.nowPrice.setText("￥"+item.getNowPrice());
			// Strike-through is added to the paint's other flags, such as anti-aliasing.
			holder.originPrice.getPaint().setFlags(holder.originPrice.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG); // 给原价加删除线
			holder.originPrice.setText("￥"+item.getPrice());
			// nextInt(10) gives 0 to 9, so randomInt+1 is 1 to 10 and values 6 to 10 (half) show
			// 包邮. It is drawn again on every getView, so a row's label can change while scrolling.
			int randomInt = new Random().nextInt(10);//随机取某个数字
			// discountView is bound to R.id.love_num but shows the discount with the 折 suffix.
			holder.discountView.setText(item.getDiscount()+"折");
			
			if( (randomInt+1)>5 ){//随机性显示包邮或 新品
				holder.baoyou.setText("包邮");
			}else{
				holder.baoyou.setText("新品");
			}
			// ITEM图像
			ImageLoader.getInstance().displayImage(item.getImg(), holder.image);
			return itemView;
		}

		/**
		 * 内部类 Holder，封装列表项内的组建
		 */
		class ItemHolder {
			TextView itemTitle; // 标题
			TextView nowPrice; // 现价
			TextView originPrice; // 原价
			ImageView image; // 商品图像
			TextView discountView; // 折扣
			TextView baoyou;
		}
	}
}
