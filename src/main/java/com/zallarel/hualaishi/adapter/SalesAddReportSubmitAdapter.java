/*
 * Lists stored report entries for the submit screen, each with name, unit, image and the quantity
 * kept in the entry itself. The add and reduce buttons parse the row's field, change the number
 * and write it both to the entry object and to the database table by id. An empty or non-numeric
 * field makes a click do nothing. Each database access opens and then closes the connection.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.request.HttpRequestScrapAddReport;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.List;

public class SalesAddReportSubmitAdapter extends BaseArrayAdapter<HttpRequestScrapAddReport> {
	
boolean flag=true;
Context context;
	int num;
	List<HttpRequestScrapAddReport> list;
    private DisplayImageOptions options;
	LaucherDataBase database;//框架商品库SQL
	
	LinearLayout report_look_ll,report_add_ll;
	HttpRequestScrapAddReport  report;
	TextView scrap_report_name,scrap_report_unit;
	ImageView report_add,report_reduce;
	EditText  report_edit;
	String unit,name;
	
	public final class ViewHolder{
		ImageView report_goods_photo;
		ImageView report_add,report_reduce;
		EditText  report_edit;
	}
	
	/**
	 * The raw List parameter accepts any list; each item is treated as a report entry when bound.
	 */
	public SalesAddReportSubmitAdapter(Context context, int need_goods_list,
			List list) {
		super(context, need_goods_list, list);
		this.context=context;
		this.list=list;

        options = new DisplayImageOptions.Builder()  
           .showImageOnLoading(R.drawable.ll_loading_outside)          //设置图片在下载期间显示的图片  
           .showImageForEmptyUri(R.drawable.ll_loading_outside)  //设置图片Uri为空或是错误的时候显示的图片  
           .showImageOnFail(R.drawable.ll_loading_outside)       //设置图片加载/解码过程中错误时候显示的图片  
           .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中  
           .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中  
           .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片      
           .build();                                   //创建配置过得DisplayImageOption对象
		
		// Only created here; bindView and the click handlers open and close it around each use.
		database=new LaucherDataBase(context);
	}

	public void bindView(final HttpRequestScrapAddReport obj,final int j, View view) {
		final ViewHolder viewHolder = new ViewHolder();
		scrap_report_name=(TextView) view.findViewById(R.id.scrap_report_name);
		scrap_report_unit=(TextView) view.findViewById(R.id.scrap_report_unit);
		report_look_ll=(LinearLayout) view.findViewById(R.id.report_look_ll);
		report_add_ll=(LinearLayout) view.findViewById(R.id.report_add_ll);
		report_edit=(EditText)view.findViewById(R.id.report_et);
		
		viewHolder.report_goods_photo=(ImageView) view.findViewById(R.id.report_goods_photo);
		viewHolder.report_edit=report_edit;
		viewHolder.report_reduce= (ImageView)view.findViewById(R.id.report_reduce_img);
		viewHolder.report_add= (ImageView)view.findViewById(R.id.report_add_img);
		
		viewHolder.report_reduce.setTag(viewHolder);
		viewHolder.report_add.setTag(viewHolder);
		
		// pic_image is appended to the image folder path with no null check.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/zallarel/uploadFiles/uploadImgs/"+obj.getPic_image(), viewHolder.report_goods_photo, options);
		
		report_add_ll.setVisibility(View.VISIBLE);
		report_look_ll.setBackgroundResource(0);//去掉查看
		
		scrap_report_name.setText(obj.getName());
		
		database.open();
		
		// The list field is reloaded with the argument "1" on every bind, while the quantity shown
		// next comes from obj itself.
		list=database.getSalesAddreport("1");
		
		viewHolder.report_edit.setText(new StringBuilder(
				String.valueOf(obj.getNum())).toString());
		database.close();
		unit = obj.getUnit();
		scrap_report_unit.setText("单位:"+unit);
		
		viewHolder.report_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder viewHolder=(ViewHolder) v.getTag();
				
				// An empty or non-numeric field throws NumberFormatException here, so the click
				// returns without changing anything.
				try {
					num=Integer.parseInt(viewHolder.report_edit.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				num++;
				// Keeping the entry in step with the table means a rebind of this row shows the
				// same value.
				obj.setNum(num+"");
				
				database.open();
				database.updateSalesDetails(num+"",obj.getId());//更新数据库数据
				database.close();
				viewHolder.report_edit.setText(""+num);
			}
		});
		
		viewHolder.report_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder viewHolder=(ViewHolder) v.getTag();
				
			    try {
					num=Integer.parseInt(viewHolder.report_edit.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// Floored at 0: "1" and "0" both end at 0, and 0 is still written to the table.
				num--;
				if(num<=0)
					num=0;
				obj.setNum(num+"");
				
				database.open();
				database.updateSalesDetails(num+"",obj.getId());//更新数据库数据
				database.close();
				viewHolder.report_edit.setText(""+num);
			}
		});
		
		
	}
	
	
}
