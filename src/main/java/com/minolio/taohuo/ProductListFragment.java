/*
 * Loads and shows one product grid for the category whose index is passed to newInstance. onCreate
 * reads the index from the arguments. onCreateView wires up the views and listeners and starts a
 * LoadProductsTask at once, and each pull-down starts another. The task fetches JSON over HTTP in
 * the background and parses it into GoodsItem objects. Back on the UI thread, it replaces the
 * products list that ProductAdapter reads. The grid and back-to-top button are package-visible so
 * the click and scroll listener classes can reach them.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmerex.fjiukuaijiu.model.GoodsItem;
import com.ixmerex.fjiukuaijiu.util.AppConfig;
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

/**
 * Shows one page of products for the category at index position in AppConfig.categoryIds. Pulling
 * down starts a reload.
 */
public class ProductListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
	/**
	 * Pull-to-refresh wrapper. Its mRefreshableView field is the inner GridView used for
	 * setSelection.
	 */
	PullToRefreshGridView gridView;
	ImageView backTopButton;
	private ProductAdapter adapter;
	private ProgressBar loadingBar;
	/**
	 * Index into AppConfig.categoryIds. It is set in onCreate, and buildRequestUrl needs it before
	 * any load starts.
	 */
	private int position;
	/**
	 * Each successful load replaces this list entirely rather than appending to it. It starts
	 * empty, so the adapter reports zero rows until the first load finishes.
	 */
	private List<GoodsItem> products = new ArrayList<GoodsItem>();
	/**
	 * Kept so that a pull-down can check whether a load is still running. It is reassigned for
	 * each reload, because an AsyncTask instance runs only once.
	 */
	private LoadProductsTask loadTask = null;
	
	/**
	 * The index is stored in the arguments Bundle, which the system keeps when it recreates the
	 * fragment.
	 */
	public static ProductListFragment newInstance(int position) {
		ProductListFragment fragment = new ProductListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null for a fragment not built through newInstance, which makes this
		// line throw.
		position = getArguments().getInt("position");
	}
	
	private String buildRequestUrl(){
		// The id "-1" selects the ranking endpoint; any other id is appended as cid. For example,
		// id 16 gives a URL ending in cid=16. An index outside the array throws
		// ArrayIndexOutOfBoundsException.
		if(AppConfig.categoryIds[position].equals("-1")){
			return "http://deals.example/lws/model/paiming.php?lei=sui";
		}else{
			return "http://catalog.example/view/tmzk19_9_api.php?cid="+AppConfig.categoryIds[position];
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// With a null parent, the layout parameters of main_fragment's root are not resolved
		// against the container.
		View rootView = inflater.inflate(R.layout.main_fragment, null);
		gridView = (PullToRefreshGridView) rootView.findViewById(R.id.gridView1);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);
		backTopButton = (ImageView) rootView.findViewById(R.id.back_top);
		backTopButton.setOnClickListener(new ProductListBackTopListener(this));
		adapter = new ProductAdapter();
		// onPostExecute is posted to the UI thread, so it cannot run before onCreateView returns
		// and the adapter is attached below.
		loadTask = new LoadProductsTask();
		loadTask.execute(new String[]{buildRequestUrl()});
		this.gridView.setVisibility(View.VISIBLE);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnRefreshListener(this);
		this.gridView.setOnItemClickListener(new ProductListItemClickListener(this));
		this.gridView.setOnScrollListener(new ProductListScrollListener(this));
		return rootView;
	}
	
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A reload starts only if a previous task exists and has stopped. Pulling during a load
		// starts nothing.
		if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			this.loadTask = new LoadProductsTask();
			this.loadTask.execute(new String[]{buildRequestUrl()});
		}
		
	}

	/**
	 * Pulling up does nothing, so no further pages are loaded.
	 */
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}
	
	class ProductAdapter extends BaseAdapter{

		public int getCount() {
			// The count is read from the current list, so it reflects the last successful load.
			return products.size();
		}

		public Object getItem(int position) {
			return products.get(position);
		}

		public long getItemId(int position) {
			// The row id is just the position, so ids repeat across reloads.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			// Rows are inflated once and then recycled. The holder in the view's tag saves
			// repeated findViewById calls.
			if(convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.zhuye_item, null);
				holder = new ProductViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
				holder.similarButton = (ImageView) convertView.findViewById(R.id.xiangsi);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.nowPriceView = (TextView) convertView.findViewById(R.id.now_price);
				holder.originPriceView = (TextView) convertView.findViewById(R.id.origin_price);
				holder.loveNumView = (TextView) convertView.findViewById(R.id.love_num);
				convertView.setTag(holder);
			}else{
				holder = (ProductViewHolder) convertView.getTag();
			}
			
			
			GoodsItem item = products.get(position);
			
			// The discount becomes a prefix. For example, discount 3.5 and title Shoes show as
			// 【3.5折】Shoes.
			holder.titleView.setText("【"+item.getDiscount()+"折】"+item.getTitle());
			holder.nowPriceView.setText("￥"+item.getNowPrice());
			// Strikethrough is added to the paint's other flags, such as anti-aliasing.
			holder.originPriceView.getPaint().setFlags(holder.originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originPriceView.setText("￥"+item.getOriginPrice());
			
			// shown count is scaled up from the raw love number
			int loveNumber = Integer.valueOf(item.getTotalLoveNumber())+15;
			// For example, a raw count "5" becomes (5+15)*38 = 760. A non-numeric count throws
			// NumberFormatException while the row is bound.
			loveNumber *= 38;
			
			holder.loveNumView.setText(loveNumber+"");

			// A 310x310 variant is requested by adding a suffix to the picture URL. ImageLoader
			// must already be initialised with a configuration, or getInstance().displayImage
			// throws.
			ImageLoader.getInstance().displayImage(item.getPicUrl()+"_310x310.jpg", holder.thumbnail);
			
			// A new listener is made on every bind, so a recycled row always opens the item it
			// currently shows.
			holder.similarButton.setOnClickListener(new SimilarClickListener(item.getNumIid(), item.getPicUrl(), item.getNowPrice()));
			
			return convertView;
		}
		
		 /**
		  * Opens XiangSiActivity with the bound item's price, its image URL, and a link built from
		  * its id. The values are captured when the row is bound.
		  */
		 class SimilarClickListener implements View.OnClickListener{
			 private String itemId;
			 private String imageUrl;
			 private String price;
			 
			 public SimilarClickListener(String itemId, String imageUrl, String price){
				 this.itemId = itemId;
				 this.imageUrl = imageUrl;
				 this.price = price;
			 }

			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), XiangSiActivity.class);
				intent.putExtra("jiage", this.price);
				intent.putExtra("image", this.imageUrl);
				intent.putExtra("url", "http://links.example/items/dbck.php?id="+this.itemId);
				PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
				// This starts through the fragment, which forwards the intent to its host
				// activity.
				ProductListFragment.this.startActivity(intent);
			}
		}
		 
		 /**
		  * Holds one row's child views in that row's tag so that binding only sets values.
		  */
		 class ProductViewHolder{
			ImageView thumbnail;
			ImageView similarButton;
			TextView titleView;
			TextView nowPriceView;
			TextView originPriceView;
			TextView badgeView;
			TextView loveNumView;
		}
	}
	
	/**
	 * Raw AsyncTask. execute is called with a String[], which becomes the varargs array itself, so
	 * doInBackground can cast params to String[]. The result is the parsed list or null.
	 */
	class LoadProductsTask extends AsyncTask{

		/**
		 * Runs on a background thread. The network and JSON work must stay here, off the UI
		 * thread.
		 */
		protected Object doInBackground(Object... params) {
			return fetchProducts((String[])params);
		}

		protected void onPostExecute(Object result) {
			showProducts((List<GoodsItem>)result);
		}


		protected void onPreExecute() {
			// The spinner appears on the UI thread before the background work starts, and
			// showProducts hides it.
			ProductListFragment.this.loadingBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		/**
		 * Runs on the UI thread. A null result keeps the old list, but the spinner is still hidden
		 * and gridView.onRefreshComplete() is still called.
		 */
		protected void showProducts(List<GoodsItem> result){
			ProductListFragment.this.loadingBar.setVisibility(View.GONE);
			ProductListFragment.this.gridView.onRefreshComplete();
			if (result != null) {
				products = result;
				// The grid drops its current state and reads the new list through the adapter.
				adapter.notifyDataSetInvalidated();
				// The grid jumps back to the top and the button is hidden, since the new list
				// starts at row 0.
				ProductListFragment.this.gridView.mRefreshableView.setSelection(0);
				backTopButton.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
		

		/**
		 * Returns null when there is no network, the request throws IOException, or the body is
		 * null or empty. Otherwise it returns the list built so far.
		 */
		protected List<GoodsItem> fetchProducts(String... params) {
			String response = "";
			List<GoodsItem> queryResult = null;
			// With no network no request is made. response keeps its initial value, so the check
			// below returns null.
			if (NetUtil.isNetworkAvailable(getActivity()))
			{
				try
				{
					response = NetUtil.httpGet(params[0]);
				}
				catch (IOException e)
				{
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return queryResult;
				}
			}
			
			System.out.println("parameters:" + params[0]);
			if ((response == null) || ("".equals(response)))
				return queryResult;
			try
			{
				// The list is created before parsing. A JSONException part-way through returns the
				// rows parsed before it. A missing "list" array (optJSONArray gives null) ends in
				// the generic catch with the still-empty list.
				queryResult = new ArrayList<GoodsItem>();
				JSONArray goods = new JSONObject(response).optJSONArray("list");
				for(int i=0;i<goods.length();i++){
					JSONObject jobj = goods.getJSONObject(i);
					if(jobj != null){
						GoodsItem item = new GoodsItem();
						// getString throws JSONException for a missing key, so one incomplete
						// entry stops parsing at that entry.
						item.setNumIid(jobj.getString("num_iid"));
						item.setTitle(jobj.getString("title"));
						item.setPicUrl(jobj.getString("pic_url"));
						item.setNowPrice(jobj.getString("now_price"));
						item.setOriginPrice(jobj.getString("origin_price"));
						item.setDiscount(jobj.getString("discount"));
						item.setStartDiscount(jobj.getString("start_discount"));
						item.setIsOnsale(jobj.getString("is_onsale"));
						item.setTotalLoveNumber(jobj.getString("total_love_number"));
						queryResult.add(item);
					}
				}
				System.out.println("--> 解析成功");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return queryResult;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return queryResult;
			}

			return queryResult;
		}
	
	}
	
}
