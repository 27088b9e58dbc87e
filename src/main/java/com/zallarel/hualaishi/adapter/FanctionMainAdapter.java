/*
 * Lists functions, each row showing an image, a name and an explanation. The constructor used sets
 * the mode. From the main activity (flag 1), the checkbox is hidden. From the add activity (flag
 * 2), the checkbox is shown, and toggling it writes the function's state to the database.
 * checkedStates remembers each toggle by image id, so a row that is bound again shows the choice
 * just made.
 */
package com.zallarel.hualaishi.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.CheckingWorkAddActivity;
import com.zallarel.hualaishi.activity.FanctionMainActivity;
import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FanctionMainAdapter extends BaseArrayAdapter<AddFanction> {
	/**
	 * These view fields are overwritten on every bind and end up pointing at the last bound row's
	 * views.
	 */
	private TextView name_tv,fanction_explain;
	private CheckBox checkBox;
	private List<AddFanction> list = new ArrayList<AddFanction>();
	private Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	private ImageView faction_img;
	/**
	 * Mode: 1 hides the checkbox, 2 shows it and persists toggles.
	 */
	int flag;
	LaucherDataBase dataBase;
	
	public FanctionMainAdapter(FanctionMainActivity fanctionMainActivity, int layid,List<AddFanction> list) {
		super(fanctionMainActivity.getActivity(), layid, list);
		this.list = list;
		flag = 1;
	}

	public FanctionMainAdapter(CheckingWorkAddActivity addActivity, int layid,List<AddFanction> list) {
		super(addActivity, layid, list);
		this.list = list;
		flag = 2;
		dataBase = new LaucherDataBase(addActivity);
	}
	
	// 内部类，保存View
	static final class ViewHolder{
		 CheckBox checkBox;
	}
	
	@Override
	public void bindView(final AddFanction addFanction, int i, View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.checkBox  = (CheckBox)view.findViewById(R.id.checkbox_fanction);
		
		if (flag == 1) {
			viewHolder.checkBox.setVisibility(View.GONE);
		} else if (flag == 2) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// Set before setChecked, so if setChecked changes a recycled box, this listener fires
			// for the current function and writes the same state it was given.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					// The database is opened and closed around each single toggle.
					dataBase.open();
					checkedStates.put(addFanction.getImgId().toString(), isChecked);
					if (isChecked) {
						// Checked stores flag "2" for this image id, unchecked stores "1".
						dataBase.updateAddFanction("2", addFanction.getImgId());
					}else {
						dataBase.updateAddFanction("1", addFanction.getImgId());
					}
					
					list = dataBase.getFanctionData("2");
					
					dataBase.close();
				}
			});
			
			Boolean checked = checkedStates.get(addFanction.getImgId().toString());
			// A toggle remembered in memory wins. Otherwise, the box is ticked only when the
			// function's stored flag equals "2".
			if (checked != null ? checked : addFanction.getFlag().equals("2")) {
				viewHolder.checkBox.setChecked(true);
			}else {
				viewHolder.checkBox.setChecked(false);
			}
		}
		
		faction_img = (ImageView)view.findViewById(R.id.faction_img);
		name_tv   = (TextView)view.findViewById(R.id.name_tv);
		fanction_explain   = (TextView)view.findViewById(R.id.fanction_explain);
		
		// The image id holds a drawable resource number as text. A value that is not numeric
		// throws NumberFormatException.
		faction_img.setBackgroundResource(Integer.parseInt(addFanction.getImgId().toString()));
		name_tv.setText(addFanction.getName());
		fanction_explain.setText(addFanction.getExplain());
		
		view.setTag(viewHolder);
	}

	

}
