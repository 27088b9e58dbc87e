/*
 * Shows a list of bank cards, each row holding the bank name and a logo loaded from its URL
 * through Universal Image Loader. Rows are reused through convertView, with a ViewHolder kept in
 * the row's tag.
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
import com.zallarel.hualaishi.bean.HttpResultBankCardList;

import java.util.List;

public class MyWalletChooseBankCardAdapter extends BaseAdapter {

	Context context;
	List<HttpResultBankCardList> list;
	private int mLayoutID;
	private DisplayImageOptions options;
	public MyWalletChooseBankCardAdapter(Context context, int layid, List<HttpResultBankCardList> list2) {
		this.context = context;
		this.list = list2;
		mLayoutID = layid;
        // One options object is built per adapter and shared by all its rows. The same drawable
        // stands in while loading, for an empty URL and on failure. Images are cached in memory
        // and on disk, and each bitmap is drawn with rounded corners of radius 20.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ll_loading_outside)
        .showImageForEmptyUri(R.drawable.ll_loading_outside)
        .showImageOnFail(R.drawable.ll_loading_outside)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new RoundedBitmapDisplayer(20))
        .build();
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
     * Reassigned on every getView call, so it only points to the holder of the row bound most
     * recently.
     */
    ViewHolder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HttpResultBankCardList obj = list.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(mLayoutID, null);
			holder = new ViewHolder();
			holder.iv_bankLogo = (ImageView) convertView.findViewById(R.id.iv_bankLogo);
			holder.tv_bankName = (TextView) convertView.findViewById(R.id.tv_bankName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_bankName.setText(obj.getBankName());
		// ImageLoader.getInstance() must already have been initialised with a configuration, or
		// displayImage throws.
		ImageLoader.getInstance().displayImage(obj.getLogoUrl(), holder.iv_bankLogo, options);
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_bankLogo;
		TextView tv_bankName;
	}

}
