/*
 * Shows a grid of products fetched page by page from the url in the launching intent, under a
 * title taken from the same intent. Pulling down reloads page 0 and replaces the grid, and pulling
 * up asks for the next page and appends it. The popup menu's confirm button rebuilds the url with
 * sort and price parameters and reloads from page 0. Every load uses a fresh LoadTask, which
 * fetches JSON off the main thread, parses it into Product objects and hands them to showResult on
 * the main thread. The refresh and filter handlers share pageIndex, listMode, baseUrl and items,
 * and each skips its load while the current task is still running.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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

/**
 * The activity is the click listener for the header, back-top and popup buttons, and the grid's
 * pull-to-refresh listener, so all of those events arrive in onClick and the two onPull methods
 * below.
 */
public class BaoBaoActivity extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<GridView> {
	private ProgressBar loadingBar;
	ImageView backgroundImage;
	ImageView backTopButton;
	private PullToRefreshGridView  gridView = null;
	private ItemAdapter adapter;
	/**
	 * Backing list for ItemAdapter. showResult either appends to it or swaps in a whole new list,
	 * and the adapter reads this field on every call, so either way is picked up.
	 */
	private List<Product> items = new ArrayList<Product> ();
	/**
	 * An AsyncTask can run only once, so every load creates a new one here. Handlers test this
	 * reference's status to avoid starting a second load while one is RUNNING.
	 */
	LoadTask loadTask = null;
	/**
	 * The intent url plus any sort and price parameters from the popup. Each request adds
	 * "&start=" with the page offset to it.
	 */
	String baseUrl = ""; 
	private TextView  backButton; 
	private TextView  titleView; 
	private ImageView menuButton; 
	/**
	 * Zero-based page number. It is reset to 0 by a refresh or filter, raised by a pull up, and
	 * lowered again when that next page fails.
	 */
	int pageIndex = 0;
	boolean loading = false;
	/**
	 * showResult replaces the list when this is 1 and appends to it otherwise.
	 */
	int listMode = 1;//1下拉，2上滑
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangyiguang_list_activity);
		Intent intent = getIntent();
		baseUrl = intent.getStringExtra("url"); 
		gridView = (PullToRefreshGridView)findViewById(R.id.list);
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		 backButton = (TextView)findViewById(R.id.back_btn);
		 titleView = (TextView) findViewById(R.id.textTitle);
		 menuButton = (ImageView) findViewById(R.id.menu);
		 backgroundImage = (ImageView)findViewById(R.id.im_bg);
		 backTopButton = (ImageView) findViewById(R.id.back_top);
		 backTopButton.setOnClickListener(this);
		// The spinner stays visible until the first showResult hides it.
		loadingBar.setVisibility(View.VISIBLE);
		 menuButton.setOnClickListener(this);
		 menuButton.setVisibility(View.VISIBLE);
		 //声明模式
		 gridView.setMode(PullToRefreshBase.Mode.BOTH);
		 //给GridView设置适配器
			adapter = new ItemAdapter();
			loadTask = new LoadTask ();//启动 后台加载数据线程
			// The offset is pageIndex*AppConfig.pageSize (30): page 0 requests start=0 and page 2
			// requests start=60.
			loadTask.execute(new String[]{baseUrl+"&start="+(pageIndex*AppConfig.pageSize)});
			// The adapter is attached after the task starts, but onPostExecute is posted to the
			// main thread, which cannot run it until onCreate returns, so the adapter is in place
			// before any result arrives.
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new BaoBaoItemClickListener(this));//给GridView设置一监听器
			/*
			 * 声明上拉加载和下拉加载
			 */
			 gridView.setOnRefreshListener(this);
			 gridView.setOnScrollListener(new BaoBaoScrollListener(this));
			 backButton.setOnClickListener(this);
			 //接收传递过来的数据
			 String titleName = intent.getStringExtra("title");
		  titleView.setText(titleName);
	}
	/**
	 * The popup is built on the first menu tap and the same window is reused after that.
	 */
	private PopupWindow popupWindow;
	/**
	 *  显示菜单
	  */
	private RadioGroup sortGroup;
	/**
	 * Both groups stay null until showPopupMenu has run once. The confirm handler reads them, and
	 * it can only be reached through the popup's own button.
	 */
	private RadioGroup priceGroup;
	/**
	 * Builds the popup on first use, then shows it at the bottom centre of the window and reveals
	 * backgroundImage behind it.
	 */
	private void showPopupMenu(){
		if(popupWindow==null){
			// 一个自定义的布局，作为显示的content
			LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popmenu, null); //关闭按钮 
			ImageView img = (ImageView)layout.findViewById(R.id.imageView1); 
			TextView btn = (TextView)layout.findViewById(R.id.queding);
			sortGroup = (RadioGroup)layout.findViewById(R.id.group1);
			priceGroup = (RadioGroup)layout.findViewById(R.id.group2);
			img.setOnClickListener(this);
			// The close image and the confirm text are handled in this activity's onClick under
			// their view ids.
			btn.setOnClickListener(this);	
			popupWindow = new  PopupWindow(this);
			  //设置背景
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());
	   
	        //设置点击弹窗外隐藏自身
	        popupWindow.setFocusable(true);
	        popupWindow.setTouchable(true);
	        popupWindow.setOutsideTouchable(false);
	        //设置布局
	        popupWindow.setContentView(layout);
	        //设置宽高
	        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	        //设置显示隐藏动画
	        popupWindow.setAnimationStyle(R.style.popuStyle);
	     
	        //设置PopupWindow关闭监听
	        popupWindow. setOnDismissListener(new BaoBaoDismissListener(this));
		}
        //showAtLocation有3个参数，第一个位view对象，第二个为重心位置，第三个参数为x，第四个参数为y轴方向。不会覆盖原有view 
        popupWindow.showAtLocation(menuButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);  
        //更新popupWindow的状态  
        popupWindow.update();
        //设置背景色 透明度
        backgroundImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id. The popup's close and confirm buttons also land here.
		switch(view.getId()){
		case R.id.back_btn: 
			finish();
			 overridePendingTransition(R.anim.main_in, R.anim.out);
			break;
		case R.id.back_top: 
			// mRefreshableView is the GridView inside the pull-to-refresh wrapper. Selecting
			// position 0 jumps to the top, and the back-top button is hidden afterwards.
			gridView.mRefreshableView.setSelection(0);
			backTopButton.setVisibility(View.GONE);
			break;
		case R.id.menu:
			
			showPopupMenu();
			break;
		case R.id.imageView1:
			if(popupWindow != null){
				popupWindow.dismiss();
			}
			break;
		case R.id.queding:
			if(popupWindow != null){
				popupWindow.dismiss();
				
			}	
			// While a load is running, the popup closes but the chosen filter is not applied.
			if (loadTask == null
					|| loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}else{
				pageIndex = 0;
				loadTask = new LoadTask ();
				// The filter starts again from the screen's own url, so an earlier choice is dropped.
				baseUrl = getIntent().getStringExtra("url");
			    // If no button is checked, getCheckedRadioButtonId returns -1 and no parameter is
			    // added. For example, liuxing with jiage2 gives url + "&sort=s&price=101,200" and
			    // then "&start=0".
			    switch(sortGroup.getCheckedRadioButtonId()){
				 case R.id.liuxing:
					 baseUrl += "&sort=s";
					 break;
				 case R.id.rexiao:
					 baseUrl += "&sort=td";
					 break;
				 case R.id.shangxin:
					 baseUrl += "&sort=pt";
					 break;
				 }  
			    switch(priceGroup.getCheckedRadioButtonId()){
				 case R.id.quanbu:
					 baseUrl += "&price=0,99999";
					 break;
				 case R.id.jiage1:
					 baseUrl += "&price=0,100";
					 break;
				 case R.id.jiage2:
					 baseUrl += "&price=101,200";
					 break;
				 case R.id.jiage3:
					 baseUrl += "&price=201,300";
					 break;
				 case R.id.jiage4:
					 baseUrl += "&price=500,99999";
					 break;
				 }
			    // Replace mode, so filtered results take the place of the old list instead of
			    // being appended to it.
			    listMode = 1;
			    loadingBar.setVisibility(View.VISIBLE);
				loadTask.execute(new String[]{baseUrl+"&start="+(pageIndex*AppConfig.pageSize)});
			}
			
			
			break;
		} 
	}
	 /**
	  * Binds Product rows from the activity's items field. Because it reads the field itself, it
	  * follows showResult's reassignment.
	  */
	 class ItemAdapter extends BaseAdapter
		{
			 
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
				// The id is just the position, so it is only meaningful for the current list.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;//定义样式容器对象
				// Holder pattern: a newly inflated row stores its child views in its tag, and a
				// recycled row gets them back from the tag without another findViewById.
				if(null == convertView){
					convertView = getLayoutInflater().inflate(R.layout.guangyiguang_item, null);
					holder = new ViewHolder();//实例并给予引用
					holder.productImage = (ImageView)convertView.findViewById(R.id.image);
					holder.similarImage = (ImageView)convertView.findViewById(R.id.xiangsi);
					holder.titleText = (TextView)convertView.findViewById(R.id.title);
					holder.nowPriceText = (TextView)convertView.findViewById(R.id.now_price);
					holder.originPriceText = (TextView)convertView.findViewById(R.id.origin_price);
					holder.similarLayout = (RelativeLayout)convertView.findViewById(R.id.xs_rl);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder)convertView.getTag();//取得样式容器对象
				}			    
				//给容器里的组件赋值
				Product item = items.get(position);			 
				// For discount "8.5" and title "Shoe" the text is "【8.5折】Shoe".
				holder.titleText.setText("【"+item.getDiscount()+"折】"+item.getTitle());		
				holder.nowPriceText.setText("￥"+item.getPrice());
				// The strike-through flag is OR-ed into the paint's flags, so setting it again on
				// a recycled row leaves them unchanged.
				holder.originPriceText.getPaint().setFlags(holder.originPriceText.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG );
				holder.originPriceText.setText("￥"+item.getListPrice());
				 // The product image is requested with "_310x310.jpg" added to the item's image
				 // url.
				 ImageLoader.getInstance().displayImage(item.getImageUrl()+"_310x310.jpg", holder.productImage,new SimilarImageLoadListener(this,holder.similarImage));
				// A new listener is attached on every bind, so a recycled row's similar area opens
				// the item now shown rather than the earlier one.
				holder.similarLayout.setOnClickListener(new ItemClickListener(item.getDealUrl(),item.getImageUrl(),item.getPrice()));
				return convertView;
			}
			class ViewHolder{
				ImageView productImage ;
				ImageView similarImage ;
				TextView titleText ;
				TextView nowPriceText;
				TextView originPriceText;
				RelativeLayout similarLayout; 
			}
			/**
			 * Opens XiangSiActivity with the price, the image url, and a url built by appending
			 * the value stored in itemId, which getView fills from getDealUrl.
			 */
			class ItemClickListener implements View.OnClickListener{

				private String itemId;
				private String imageUrl;
				private String price;
				public ItemClickListener(String itemId,String imageUrl,String price){
					this.itemId = itemId;
					this.imageUrl = imageUrl;
					this.price = price;
				}
				public void onClick(View v){
					Intent intent = new Intent(BaoBaoActivity.this,XiangSiActivity.class);
					intent.putExtra("jiage", price);
					intent.putExtra("image", imageUrl);
					intent.putExtra("url", "http://cloud.api.example/items/dbck.php?id="+itemId);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
			}

		}
		/**
		 * Raw AsyncTask. execute is given a String[], which varargs passes on as the params array
		 * itself, so the cast in doInBackground holds.
		 */
		class LoadTask extends AsyncTask {
			@Override
			protected Object doInBackground(Object... params) {
				return fetchItems((String[])params);
			}

			@Override
			protected void onPostExecute(Object result) {
				 // Runs on the main thread once fetchItems has returned.
				 showResult((List <Product>)result);
			}

			@Override
			protected void onPreExecute() {
				loading = true;
				super.onPreExecute();
			}

			/**
			 * Runs on the main thread. A null result leaves the grid unchanged and takes back a
			 * failed next page; an empty list in replace mode clears it.
			 */
			@SuppressWarnings("unchecked")
			protected void showResult(List <Product> result) {
				  // The spinner and the pull animation end whatever the result is, including null.
				  loadingBar.setVisibility(View.GONE);
				  //完成刷新后
				  gridView.onRefreshComplete();
				if(result != null){
				    if(listMode!=1){//上拉
				    	for(Product item:result){
				    		items.add(item);
				    	}
				    	// Append mode adds the new page after the existing rows.
				    	adapter.notifyDataSetChanged();
				    }else {
				    	// Replace mode swaps in the new list, and invalidation makes the grid
				    	// rebuild every row.
				    	items = result;
				    	adapter.notifyDataSetInvalidated();
				    }
					// loading goes back to false only on a non-null result.
					loading = false;
				}else if(listMode!=1){
					// The next page failed: the next pull asks for it again.
					pageIndex = pageIndex - 1;
				}
			    super.onPostExecute(result);
			}

			protected List <Product> fetchItems(String... params) { 
				List<Product> result = null;
				System.out.println("url="+params[0]);
				String json = "";
				// With no network, json stays empty and the result is null, so showResult leaves
				// the grid as it is.
				if (NetUtil.isNetworkAvailable(BaoBaoActivity.this)) {
					try {
						json =  NetUtil.httpGet(params[0]);
					} catch (IOException e) {
						Log.e("IOException is : ",e.toString());
						e.printStackTrace();
						// A failed request returns null, so the grid is unchanged and a failed
						// next page is taken back.
						return null; 						
					}					
				}
				System.out.println("JSON:"+json);
			if (json!= null) {
					  try {
							if ("".equals(json)) {
								result = null;
								
							}else{
							   // The list exists before parsing starts. If parsing throws, the
							   // products read so far are returned, and a body that is not valid
							   // JSON returns an empty list, which clears the grid in replace
							   // mode.
							   result = new ArrayList<Product>();
							   JSONObject obj = new JSONObject(json);
							   JSONArray list = obj.getJSONArray("list");
							   // getString throws on a missing key, so parsing stops at the first
							   // incomplete entry. If the second of three entries lacks "price",
							   // one product is returned.
							   for(int i = 0;i<list.length();i++){
								   JSONObject item = list.getJSONObject(i);
								   if (item!=null) {								
										Product p = new Product();
										p.setDealUrl(item.getString("deal_url"));
										p.setTitle(item.getString("deal_title"));
										p.setImageUrl(item.getString("img_url"));
										p.setListPrice(item.getString("list_price"));
										p.setPrice(item.getString("price"));
										p.setDiscount(item.getString("discount"));
										result.add(p);										
									}
							   }
							}
			 			} catch (JSONException e) {
							e.printStackTrace();
							return result;
						}catch (Exception e){
							e.printStackTrace();
							return result;
						}
			 		}
					System.out.println("--> 解析成功");
					return result;
			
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
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first press of back is handled here (repeat count 0). It finishes with the
			// same exit animation as the back button.
			if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.main_in, R.anim.out);
			}
			// Returns false for every key, so no key is reported as handled.
			return false;
		}
		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			// If a load is running the pull is ignored. Its pull indicator is cleared when that
			// task's showResult calls onRefreshComplete.
			if (loadTask == null
					|| loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}else{
				// A refresh always starts from page 0 in replace mode.
				listMode = 1;
				pageIndex = 0;
				loadTask = new LoadTask ();
				loadTask.execute(new String[]{baseUrl+"&start="+(pageIndex*AppConfig.pageSize)});
			}
			
		}

		// 上拉加载下一页
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			if (loadTask == null
					|| loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}else{
				// After page 0, a pull up sets pageIndex to 1 and requests start=1*pageSize. If
				// that fails, showResult sets it back to 0.
				listMode = 2;
				pageIndex = pageIndex + 1;
				loadTask = new LoadTask ();
				loadTask.execute(new String[]{baseUrl+"&start="+(pageIndex*AppConfig.pageSize)});
			}
		}

}
