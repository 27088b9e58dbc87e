/*
 * Binds message entries into list rows through BaseArrayAdapter, whose bindView receives the
 * HttpMessage, its position and the row view. The message id picks the category icon and label.
 * The flag picks which parts of the row are visible, ranging from hiding the flag marker to a row
 * that shows only a no-message notice. The title, content, time and hour views are looked up again
 * on every bind and stored in adapter fields, so they refer to the row bound last rather than to
 * any particular row.
 */
package com.zallarel.hualaishi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.MessageActivity;
import com.zallarel.hualaishi.bean.request.HttpMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseArrayAdapter<HttpMessage> {  
	TextView iv_flag;
	TextView tv_tietle;
	TextView tv_content;
	TextView tv_time;
	TextView tv_hour;
	TextView tv_de_nomessage;
	LinearLayout ll_massege;
	private List<HttpMessage> list = new ArrayList<HttpMessage>();
    public MessageAdapter(MessageActivity messageActivity, int layid, List<HttpMessage> list) {
        // The context handed to the base adapter comes from messageActivity.getActivity(), and the
        // list is also kept in this adapter's own field.
        super(messageActivity.getActivity(), layid, list);
		this.list = list;
      
    }  
  
    @Override  
    public void bindView(HttpMessage obj, int position, View v) {  
    	// A new ViewHolder is built on every bind and never stored as a tag, so it only groups the
    	// lookups made during this call.
    	ViewHolder viewHolder = new ViewHolder();
    	tv_tietle = (TextView) v.findViewById(R.id.tv_de_tietle);
		tv_content = (TextView) v.findViewById(R.id.tv_de_content);
		tv_time = (TextView) v.findViewById(R.id.tv_de_time);
		tv_hour = (TextView) v.findViewById(R.id.tv_de_hour);
		ll_massege = (LinearLayout) v.findViewById(R.id.ll_massege);
		viewHolder.iv_flag = (TextView) v.findViewById(R.id.iv_de_flag);
		viewHolder.tv_massege_name = (TextView) v.findViewById(R.id.tv_massege_name);
		viewHolder.img_massege = (ImageView) v.findViewById(R.id.img_massege);
		viewHolder.tv_singer_back = (TextView) v.findViewById(R.id.tv_singer_back);
		tv_de_nomessage = (TextView) v.findViewById(R.id.tv_de_nomessage);
		
		tv_tietle.setText(obj.getTitle());
		tv_content.setText(obj.getContent());
		tv_time.setText(obj.getTime());
		tv_hour.setText(obj.getHour());
		// Id "11" is the only one that shows tv_singer_back. Every other id hides it again, which
		// matters when a row view is reused.
		if (obj.getId().equals("11")) {
			viewHolder.tv_singer_back.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tv_singer_back.setVisibility(View.GONE);
		}
		// Ids "10" and "11" share the order icon and label, while "12" and "13" each have their
		// own. Any other id falls back to the wallet icon with the "我的" label.
		if (obj.getId().equals("10") || obj.getId().equals("11")) {
			viewHolder.img_massege.setBackgroundResource(R.drawable.massege_ord);
			viewHolder.tv_massege_name.setText("订单");
		}else if (obj.getId().equals("12")) {
			viewHolder.img_massege.setBackgroundResource(R.drawable.notice9);
			viewHolder.tv_massege_name.setText("公告");
		}else if (obj.getId().equals("13")) {
			viewHolder.img_massege.setBackgroundResource(R.drawable.system);
			viewHolder.tv_massege_name.setText("系统");
		}else {
			viewHolder.img_massege.setBackgroundResource(R.drawable.my_wallet);
			viewHolder.tv_massege_name.setText("我的");
		}
		// The content views are shown again first, because a reused row may have been bound with
		// flag "3", which hides them. A null flag leaves the other visibilities unchanged.
		tv_content.setVisibility(View.VISIBLE);
		tv_de_nomessage.setVisibility(View.GONE);
		tv_tietle.setVisibility(View.VISIBLE);
		tv_time.setVisibility(View.VISIBLE);
		tv_hour.setVisibility(View.VISIBLE);
		if (obj.getFlag()!=null) {
			// Flag "0" hides the flag marker and shows ll_massege. Flag "3" leaves only the
			// no-message text visible. Any other non-null flag shows both the marker and
			// ll_massege.
			if (obj.getFlag().equals("0")) {
				viewHolder.iv_flag.setVisibility(View.GONE);
				ll_massege.setVisibility(View.VISIBLE);
			}else if (obj.getFlag().equals("3")) {
				tv_content.setVisibility(View.GONE);
				tv_de_nomessage.setVisibility(View.VISIBLE);
				tv_tietle.setVisibility(View.GONE);
				tv_time.setVisibility(View.GONE);
				tv_hour.setVisibility(View.GONE);
				ll_massege.setVisibility(View.GONE);
				viewHolder.iv_flag.setVisibility(View.GONE);
			}else {
				ll_massege.setVisibility(View.VISIBLE);
				viewHolder.iv_flag.setVisibility(View.VISIBLE);
			}
		}
    }  
  
    static final class ViewHolder {  
    	ImageView img_massege;
    	TextView iv_flag;//消息标志
    	TextView tv_massege_name;//标志名称
    	TextView tv_singer_back;
    }  
}
