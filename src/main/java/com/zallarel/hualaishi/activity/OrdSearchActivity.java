/*
 * Shows two order filter labels, with the first one selected at start; tapping the second label
 * marks it selected.
 */
package com.zallarel.hualaishi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;

/**
 * 搜索
 *
 */

public class OrdSearchActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activtity_order_auto_order);
		final TextView undering_screen_all=(TextView) findViewById(R.id.tv_auto_normal);
		final TextView undering_screen_normal=(TextView) findViewById(R.id.tv_auto_activity);
		
		// The first label starts in the selected state.
		undering_screen_all.setSelected(true);
		undering_screen_normal.setOnClickListener(new View.OnClickListener()  {

			@Override
			public void onClick(View v) {
				// Only the tapped label changes; the first label keeps its own selected state.
				undering_screen_normal.setSelected(true);
				
			}

		
		});
        
		
		super.onCreate(savedInstanceState);
	}
}
