/*
 * Lists notices, each row showing a title, a time and a read or unread marker picked from the
 * item's flag. A swipe on a row reveals that row's delete button. The adapter remembers the
 * revealed button in deleteUpd and hides it on the next touch-down on any row. Pressing delete
 * removes the item from the shared data list and sends message 2 to the activity's handler, which
 * is left to refresh the list.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.NoticeActivity;
import com.zallarel.hualaishi.bean.result.HttpResultNotice;

import java.util.List;

public class NoticeAdapter extends BaseArrayAdapter<HttpResultNotice> {
	List<HttpResultNotice> data;
	private NoticeActivity noticeActivity;
	private TextView notice_time;
	private TextView notice;
	private ImageView imageview;
	Context context;
	private float x; // 手指按下时的坐标
	private float y;
	private float ux; // 手指结束时的坐标
	private float uy;
	/**
	 * The delete button last revealed by a swipe, shared by all rows; it is null until the first
	 * swipe, and a new touch-down closes it before another can open.
	 */
	private Button deleteUpd;
	
	public NoticeAdapter(NoticeActivity noticeActivity, int layid,
			List<HttpResultNotice> data) {
		super(noticeActivity, layid, data);
		this.data = data;
		this.noticeActivity = noticeActivity;
	}
	
	@Override
	public void bindView(HttpResultNotice obj, final int position, View item) {
		ViewHolder dialogViewHolder = new ViewHolder();
		imageview = (ImageView) item.findViewById(R.id.not_read);
		notice = (TextView) item.findViewById(R.id.notice_name);
		notice_time = (TextView) item.findViewById(R.id.notice_time);
		dialogViewHolder.delete_btn = (Button) item.findViewById(R.id.notice_delete_btn);
		
		long flag = obj.getFlag();
		String notice_name = obj.getNotice_title();
		String notice_date = obj.getNotice_time();
		
		// Flags other than 0 or 1 set no background on the marker.
		if (flag==0){
			imageview.setBackgroundResource(R.drawable.not_read);
		}else if(flag==1){
			imageview.setBackgroundResource(R.drawable.read);
		}
		
		notice.setText(notice_name);
		notice_time.setText(notice_date);
		
		item.setTag(dialogViewHolder);
		item.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewHolder vh = (ViewHolder)v.getTag();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					x = event.getX();
					y = event.getY();
					if (deleteUpd!=null) {
						if(deleteUpd.getVisibility() == View.VISIBLE) {
							deleteUpd.setVisibility(View.GONE);
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					ux = event.getX();
					uy = event.getY();
					if(vh.delete_btn!=null) {
						// A release more than 20 pixels from the press on either axis counts as a
						// swipe. For example, a press at (100, 50) and a release at (130, 52)
						// differ by 30 on x, so the button is shown.
						if ((Math.abs(x-ux)>20) || (Math.abs(y-uy)>20)) {
							vh.delete_btn.setVisibility(View.VISIBLE);
							deleteUpd = vh.delete_btn;
						}
					}
					break;
				}
				}
				// Returning false leaves the event unconsumed, so normal click handling still
				// receives the touch.
				return false;
			}
		});
		// 点击删除事件
		dialogViewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View pView) {
				if (deleteUpd!=null) {
					deleteUpd.setVisibility(View.GONE);
				}
				// position is the index captured when the row was bound, so the item removed is
				// whichever one sits at that index now.
				data.remove(position);
				Message msg = new Message();
				msg.what = 2;
				noticeActivity.mHandler.sendMessage(msg);
			}
		});
	}

	
	protected void startActivity(Intent intent) {
		
	}
	
	static final class ViewHolder {
		Button delete_btn;
	}
}
