/*
 * Feeds a grid of goods categories, each cell showing the type name and a picture fetched by
 * Universal Image Loader. Cells are recycled: a new cell is inflated only when none is passed in.
 * Its two child views are cached in an ItemViewTag stored as the view's tag, so later bindings
 * skip the lookups.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergoodType;

import java.util.List;

public class OrdGridViewAdapter extends BaseAdapter {
	
	private DisplayImageOptions options;
	private LayoutInflater     mInflater; 
	private Context            mContext;
	List<HttpResultOrderMatergoodType> typeList;
	
	public OrdGridViewAdapter(Context context,List<HttpResultOrderMatergoodType> typeList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.typeList = typeList;
		 // One options object is built once and shared by every cell. The same placeholder covers
		 // loading, empty URI and failure, images are cached in memory and on disk, and corners
		 // are rounded at radius 20.
		 options = new DisplayImageOptions.Builder()
         .showImageOnLoading(R.drawable.ll_loading_outside) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ll_loading_outside) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ll_loading_outside) // 设置图片加载/解码过程中错误时候显示的图片
         .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
         .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
         .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
         .build(); // 创建配置过的DisplayImageOptions对象
		
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewTag viewTag; 
		if(convertView == null) {
			//为view绑定布局文件
			 convertView = mInflater.inflate(R.layout.item_order_gridview, null);
			 viewTag = new ItemViewTag((ImageView)convertView.findViewById(R.id.iv_category),
					 (TextView)convertView.findViewById(R.id.tv_category));
			 convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}
		
		//为view分别赋值
		viewTag.mName.setText(typeList.get(position).getMgTypename());
		
		// The picture path is appended to a fixed upload folder address, and the loader shows the
		// placeholder while the image loads or if it fails.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/app/uploadFiles/uploadImgs/"+typeList.get(position).getPicturesPath(), viewTag.mIcon, options);
		return convertView;
	}
	
	
	/**
	 * 存放控件
	 *
	 */
	class ItemViewTag {
		protected ImageView mIcon;
		protected TextView mName;
		
		public ItemViewTag(ImageView icon, TextView name) {
			this.mName = name;
			this.mIcon = icon;
		}
	}
}
