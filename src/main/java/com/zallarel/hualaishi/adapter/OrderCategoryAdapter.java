/*
 * Lists goods with a quantity editor per row and keeps the quantities in LaucherDataBase. With
 * flag 0, each row's count comes from the stored row with the same goods id, and every plus or
 * minus passes the new stored total to the SetValue callback. With flag 1, rows are paired with
 * stored rows by position and carry a checkbox whose state is written to the table. After a
 * checkbox change, the adapter compares list sizes and reports the result to the
 * OrderCartsActivity handler through scrapItent. Each database access is wrapped in its own open
 * and close.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.OrderCartsActivity;
import com.zallarel.hualaishi.activity.OrderCategoryActivity;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergood;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.List;

public class OrderCategoryAdapter extends BaseAdapter {
	TextView  tv_picture_name,tv_company,tv_order_number;
	EditText  tv_number;
	/**
	 * Checked state that every stored row receives on the first inflation when flag is 1.
	 */
	boolean   isChecked = false;
	int       count = 0;
	CheckBox  checkbox_single;
	LaucherDataBase database;
	Context   context;
	int       mLayoutId;
	List      <HttpResultOrderMatergood> list;
	List      <HttpResultOrderMatergood> list_a ,list_all;
	HttpResultOrderMatergood orderMatergood;
	OrderCartsActivity oca;
	OrderCategoryActivity categoryActivity;
	/**
	 * Receives the stored total. It must be set through setOnAddListener before any plus or minus
	 * click when flag is 0, since those clicks call it without a null check.
	 */
	SetValue setValue=null;
	/**
	 * Flag 1 shows checkboxes and pairs rows with stored rows by position. Any other value hides
	 * the checkbox and looks rows up by id, and only 0 also sends the total to setValue.
	 */
	int flag;
	/**
	 * Becomes true after the first flag-1 inflation, so the bulk write of checked states in
	 * getView runs once per adapter.
	 */
	private boolean checkedStored = false;
	private DisplayImageOptions options;
	public OrderCategoryAdapter(Context context, int mLayoutId,List<HttpResultOrderMatergood> list,boolean isChecked,int flag,OrderCartsActivity oca) {
		this.isChecked = isChecked;
		this.context = context;
		this.oca = oca;
		this.list = list;
		this.mLayoutId = mLayoutId;
		this.flag = flag;
		this.database = new LaucherDataBase(context);
		 options = new DisplayImageOptions.Builder()
         .showImageOnLoading(R.drawable.ll_loading_outside) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ll_loading_outside) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ll_loading_outside) // 设置图片加载/解码过程中错误时候显示的图片
         .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
         .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
         .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
         .build(); // 创建配置过的DisplayImageOptions对象
	}
	
	public void setOnAddListener( SetValue setValue){
		this.setValue = setValue;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder field shared by every getView call; the click handlers take their own holder from
	 * the clicked view's tag instead.
	 */
	ViewHolder viewHolder = null;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// This shared field is overwritten on each bind, so the click handlers fetch their item
		// again by position rather than use it.
		orderMatergood = list.get(position);
		
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(mLayoutId,null);
			viewHolder.tv_picture_name = (TextView) view
					.findViewById(R.id.tv_picture_name);
			viewHolder.iv_picture = (ImageView) view
					.findViewById(R.id.iv_picture);
			tv_company = (TextView) view.findViewById(R.id.tv_company);
			tv_number = (EditText) view.findViewById(R.id.et_number);
			viewHolder.tv_number = tv_number;
			viewHolder.iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
			viewHolder.iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
			// Tagging the buttons with the holder lets their listeners reach the row's quantity
			// field from the clicked view alone.
			viewHolder.iv_jia.setTag(viewHolder);
			viewHolder.iv_jian.setTag(viewHolder);
			viewHolder.tv_picture_name.setTag(viewHolder);
			viewHolder.checkbox_single = (CheckBox) view.findViewById(R.id.checkbox_single);
			
			// With flag 1, every stored item's checked state is forced to match the constructor's
			// isChecked the first time a row view is inflated.
			if(flag==1){
				// list_a holds the stored rows as of this inflation and is refreshed after each
				// plus or minus, so later bindings read current quantities.
				database.open();
				list_a = database.getOrderMatergoodList("");
				if(this.isChecked){
					viewHolder.checkbox_single.setVisibility(View.VISIBLE);
					viewHolder.checkbox_single.setChecked(this.isChecked);
					for (int i = 0; !checkedStored && i < list_a.size(); i++) {
						database.updateOrderMatergoodByChecked("1",""+list_a.get(i).getMgId());
					}
				}else{
					viewHolder.checkbox_single.setChecked(this.isChecked);
					for (int i = 0; !checkedStored && i < list_a.size(); i++) {
						database.updateOrderMatergoodByChecked("0",""+list_a.get(i).getMgId());
					}
				}
				checkedStored = true;
				database.close();
			}else{
				viewHolder.checkbox_single.setVisibility(View.GONE);
			}
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if(flag == 1){
			// Clearing the listener first stops setChecked below from firing the previous
			// binding's listener and writing that state to the table.
			viewHolder.checkbox_single.setOnCheckedChangeListener(null);
			// Rows are paired with stored rows by index, then re-read by goods id through
			// storedRow for the current checked flag. A position past the end of the stored list
			// shows unchecked with quantity 0.
			HttpResultOrderMatergood stored = list_a!=null&&position<list_a.size() ? storedRow(list_a.get(position)) : null;
			viewHolder.checkbox_single.setChecked(stored != null && "1".equals(stored.getIsChecked()));
			if(list_a!=null&&position<list_a.size()){
				viewHolder.tv_number.setText(""+list_a.get(position).getMgSpecs());
			}else{
				viewHolder.tv_number.setText("0");
			}
		}else{
			// A goods with no stored row shows 0.
			HttpResultOrderMatergood stored = storedRow(orderMatergood);
			viewHolder.tv_number.setText(stored == null ? "0" : ""+stored.getMgSpecs());
		}
		
		
	     // 加载网络图片
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/app/uploadFiles/uploadImgs/" + (orderMatergood.getPicturesPath()==null?"":orderMatergood.getPicturesPath()), viewHolder.iv_picture, options);
		((TextView) view.findViewById(R.id.tv_company)).setText(orderMatergood.getMgUnit());
		viewHolder.tv_picture_name.setText(orderMatergood.getMgName()+"("+orderMatergood.getMgName()+")");
		
		viewHolder.iv_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpResultOrderMatergood orderMatergood = list.get(position);
				final ViewHolder viewHolder = (ViewHolder) v.getTag();
				// The quantity is read back from the edit text; non-numeric input counts as 0.
				count = parseCount(viewHolder.tv_number.getText().toString());
				// Minus clamps at 0 and still writes the row: "1" becomes 0, "0" stays 0, and text
				// such as "x" parses to 0 and stays 0.
				count--;
				if(count<1){
					count=0;
				}
					database.open();
					database.updateOrderMatergood(count+"", orderMatergood.getMgId().toString());
				if(flag == 0){
					// The picture path is copied from the nested picture object only when that
					// object has a non-empty path.
					if(orderMatergood.getPictures()!=null&&orderMatergood.getPictures().getPath()!=null&&!orderMatergood.getPictures().getPath().equals(""))
					orderMatergood.setPicturesPath(orderMatergood.getPictures().getPath());
					setValue.setvalue(database.getOrderMatergoodCount());
				}
				list_a = database.getOrderMatergoodList("");
				database.close();
				viewHolder.tv_number.setText(count+"");
			}
		});
		viewHolder.iv_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpResultOrderMatergood orderMatergood = list.get(position);
				database.open();
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				count = parseCount(viewHolder.tv_number.getText().toString());
				// Plus increments the shown count only when a stored row exists, so "3" on a
				// stored goods writes 4. Otherwise a new row is inserted with 1, whatever the
				// field shows.
				if(database.selectOrderMatergoodBymgId(orderMatergood.getMgId()+"")){
					count++;
					database.updateOrderMatergood(count+"", orderMatergood.getMgId()+"");
				}else{
				   count=1;
				   database.insertOrderMatergood(orderMatergood,count+"");
				}
				
				if(flag == 0){
					if(orderMatergood.getPictures()!=null&&orderMatergood.getPictures().getPath()!=null&&!orderMatergood.getPictures().getPath().equals(""))
						orderMatergood.setPicturesPath(orderMatergood.getPictures().getPath());
					setValue.setvalue(database.getOrderMatergoodCount());
				}
				list_a = database.getOrderMatergoodList("");
				database.close();
				viewHolder.tv_number.setText(count+"");
			}
		});
		
		viewHolder.checkbox_single.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
						database.open();
						// position indexes the full stored list here, so the adapter's rows must
						// be in the same order as the table's rows.
						List<HttpResultOrderMatergood> list = database.getOrderMatergoodList("");
						if(checked){
							database.updateOrderMatergoodByChecked("1",""+list.get(position).getMgId());
						}else{
							database.updateOrderMatergoodByChecked("0",""+list.get(position).getMgId());
						}
						// The list fetched with "1" is compared in size with the full list: equal
						// sizes report true and a smaller one reports false, so 2 of 3 reports
						// false.
						list_all = database.getOrderMatergoodList("1");
						
						if(list_all.size()==list.size()){
							scrapItent(true);
						} 
						if(list_all.size()<list.size()){
							scrapItent(false);
						}
						database.close();
					}
				});

		return view;
	}

	/**
	 * Treats empty, non-numeric or out-of-range text as 0 instead of letting NumberFormatException
	 * escape a click.
	 */
	private int parseCount(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The cart's stored row for this goods, as it is now, or null when it is not in the cart. */
	private HttpResultOrderMatergood storedRow(HttpResultOrderMatergood item) {
		// Every call reads the whole table, so each bind performs a full read. Ids are compared as
		// text, which matches boxed ids of equal value even when they are different objects.
		database.open();
		List<HttpResultOrderMatergood> stored = database.getOrderMatergoodList("");
		database.close();
		for (int i = 0; i < stored.size(); i++) {
			if ((stored.get(i).getMgId()+"").equals(item.getMgId()+"")) {
				return stored.get(i);
			}
		}
		return null;
	}

	public final class ViewHolder {
		TextView tv_picture_name;
		ImageView iv_picture, iv_jia, iv_jian;
		EditText tv_number;
		CheckBox checkbox_single;
	}
	public interface SetValue{
		void setvalue(int value);
	}
	
	public void scrapItent(boolean chaked){
		// Calls handleMessage directly instead of sending the message, so the activity handles
		// message 1 and its "checked" flag synchronously on the calling thread.
		Message msg = new Message();
		msg.what = 1;
		Bundle data = new Bundle();
		 data.putBoolean("checked",chaked);
		 msg.setData(data);
		 oca.handler.handleMessage(msg);	
	}

}
