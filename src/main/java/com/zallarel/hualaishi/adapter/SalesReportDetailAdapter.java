/*
 * Shows the goods in one sales report, with each row's picture and name. The two view texts are
 * hidden in every row. Null fields are replaced with empty strings before use.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.bean.result.HttpResultScrapManager;

import java.util.List;

public class SalesReportDetailAdapter extends BaseArrayAdapter<HttpResultScrapDetail> {
	
	private DisplayImageOptions options;
	List<HttpResultScrapDetail> datalist;
	TextView scrap_name,scrap_total,goods_look,scrap_number,scrap_date,scrap_status;
	ImageView goods_photo;
	
	
	/**
	 * Uses the same image options as the other report adapters: one placeholder for all cases,
	 * memory and disk caching, and corner radius 20.
	 */
	public SalesReportDetailAdapter(Context context, int need_goods_list,
			List<HttpResultScrapDetail> list) {
		super(context, need_goods_list, list);
		datalist=list;
		
        options = new DisplayImageOptions.Builder()  
            .showImageOnLoading(R.drawable.ll_loading_outside)          //设置图片在下载期间显示的图片  
            .showImageForEmptyUri(R.drawable.ll_loading_outside)  //设置图片Uri为空或是错误的时候显示的图片  
            .showImageOnFail(R.drawable.ll_loading_outside)       //设置图片加载/解码过程中错误时候显示的图片  
            .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中  
            .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中  
            .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片      
            .build();                                   //创建配置过得DisplayImageOption对象
	}
	
	public void bindView(final HttpResultScrapDetail obj, int i, View view) {
	    // 绑定上报详情
		 scrap_name=(TextView) view.findViewById(R.id.scrap_detail_name);
		 scrap_total=(TextView) view.findViewById(R.id.scrap_detail_total);
		 goods_look=(TextView) view.findViewById(R.id.detail_goods_look);
		 goods_photo=(ImageView) view.findViewById(R.id.detail_goods_photo);
		 scrap_number=(TextView) view.findViewById(R.id.detail_goods_look2);
		 
		 // Both view texts are hidden, so a row shows only the picture and the name.
		 goods_look.setVisibility(View.GONE);
		 scrap_number.setVisibility(View.GONE);
		 
		 String name=obj.getName()==null?"":obj.getName();
		 String ucount=obj.getUnit()==null?"":obj.getUnit();
		 String number=obj.getNum()==null?"":obj.getNum();
		 String pic=obj.getPic()==null?"":obj.getPic();
		
		// A null picture name becomes an empty string after the image folder path.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/zallarel/uploadFiles/uploadImgs/"+pic,
				goods_photo, options);
			scrap_name.setText(name);
	    
	}

	
}
