/*
 * Routes taps in the FaXian menu list: row 0 opens ZheKouActivity and row 1 opens PinPaiActivity.
 * In both cases the push-left animation pair is first stored with PendingTransition.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class FaXianMenuClickListener implements AdapterView.OnItemClickListener {
	final FaXianActicity activity;
	
	FaXianMenuClickListener(FaXianActicity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any position other than 0 or 1 does nothing.
		if(position==0){
			Intent intent=new Intent();
			intent.setClass(activity,ZheKouActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			activity.startActivity(intent);
		}
		else if(position==1){
			Intent intent=new Intent();
			intent.setClass(activity,PinPaiActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			activity.startActivity(intent);
		}	
	}
}
