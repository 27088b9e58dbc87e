/*
 * Builds the goods list for a new sales report and keeps each item's quantity in a local database
 * table. The constructor adds a row with quantity 0 for each listed item the table lacks, then
 * reads the table back into datalist. bindView fills a row and shows entry j of datalist as the
 * quantity for list position j. The add and reduce buttons parse the field, change the number,
 * write it to the table by goods id and reload datalist. Every database access is wrapped in its
 * own open and close.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zallarel.hualaishi.bean.result.HttpResultScrapDetail;
import com.zallarel.hualaishi.database.LaucherDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Items come from the server result list, but the quantities shown and changed are read from and
 * written to the table, not to these items.
 */
public class SalesAddReportAdapter extends BaseArrayAdapter<HttpResultScrapDetail> {
	
Context context;
	/**
	 * num is shared by every row's click listeners and holds the value parsed by the most recent
	 * click; layid keeps the row layout resource passed in.
	 */
	int layid,num=0;
	List<HttpResultScrapDetail> list;
    private DisplayImageOptions options;
	List<HttpRequestScrapAddReport> datalist;
	
	LinearLayout report_look_ll,report_add_ll;
	TextView scrap_report_name,scrap_report_unit,report_look;
	ImageView report_add,report_reduce;
	EditText  report_edit;
	
	LaucherDataBase database;//框架商品库SQL
	HttpRequestScrapAddReport  report;
	/**
	 * Replaced with a new holder on every bindView, so click handlers read their own row's holder
	 * from the button tag instead of this field.
	 */
	ViewHolder viewHolder = null;
	public final class ViewHolder {
		ImageView report_goods_photo;
		ImageView report_add,report_reduce;
		EditText  report_edit;
	}
	
	
	public SalesAddReportAdapter(Context context, int not_goods_list,
			List<HttpResultScrapDetail> objects) {
		super(context, not_goods_list, objects);
		this.list=objects;
		this.layid=not_goods_list;
		this.context=context;
		datalist=new ArrayList<HttpRequestScrapAddReport>();
        // Uses one placeholder for loading, empty and failed images, caches in memory and on disk,
        // and rounds corners with a radius of 20.
        options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.ll_loading_outside)          //设置图片在下载期间显示的图片  
        .showImageForEmptyUri(R.drawable.ll_loading_outside)  //设置图片Uri为空或是错误的时候显示的图片  
        .showImageOnFail(R.drawable.ll_loading_outside)       //设置图片加载/解码过程中错误时候显示的图片  
        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中  
        .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中  
        .displayer(new RoundedBitmapDisplayer(20))  //设置成圆角图片   
        .build();                                   //创建配置过得DisplayImageOption对象  
        
        database=new LaucherDataBase(context);
        
        // The database must be open before it is queried or written, and stays open until the
        // close after the seeding loop.
        database.open();
        datalist=database.getSalesAddreport("");
        
			// Goods not yet in the table (all of them on a first visit, a later page's after a load
			// more) are seeded with quantity "0"; quantities already entered are not reset.
			if(datalist.size()<list.size()){
				  // For example, with 3 stored rows and 5 listed goods, all 5 are visited, and
				  // only ids the table does not yet report are inserted.
				  for(int j=0;j<list.size();j++) {      //将商品数据写入数据库
					  HttpResultScrapDetail  uobj=(HttpResultScrapDetail) list.get(j);
						
					report=new HttpRequestScrapAddReport();
					report.setName(uobj.getName()==null?"":uobj.getName().toString());
					report.setId(uobj.getId()==null?"":uobj.getId().toString());
					report.setPic_image(uobj.getPic()==null?"":uobj.getPic().toString());
					report.setNum("0");
					report.setUnit(uobj.getUnit());
					// A null name, id, pic or note is stored as an empty string.
					report.setNote(uobj.getNote()==null?"":uobj.getNote().toString());
				
					// The id check stops goods already in the table from being inserted twice.
					if(!database.selectSalesReportBymgId(report.getId()))
						database.insertSalesAddReport(report);

			  }
		 
		}
			
		database.close();
		
        // Reopened to read the table again so datalist includes the rows just inserted.
        database.open();
        datalist=database.getSalesAddreport("");
        database.close();
	}
	
		
	/**
	 * Binds one row: j is the list position, used both for the item and for the stored quantity in
	 * datalist.
	 */
	public void bindView(final HttpResultScrapDetail obj,final int j, View view) {
		viewHolder = new ViewHolder();
		scrap_report_name=(TextView) view.findViewById(R.id.scrap_report_name);
		scrap_report_unit=(TextView) view.findViewById(R.id.scrap_report_unit);
		report_look_ll=(LinearLayout) view.findViewById(R.id.report_look_ll);
		report_add_ll=(LinearLayout) view.findViewById(R.id.report_add_ll);
		report_look=(TextView) view.findViewById(R.id.report_goods_look);
		report_edit=(EditText)view.findViewById(R.id.report_et);
		
		viewHolder.report_goods_photo=(ImageView) view.findViewById(R.id.report_goods_photo);
		viewHolder.report_edit=report_edit;
		viewHolder.report_reduce= (ImageView)view.findViewById(R.id.report_reduce_img);
		viewHolder.report_add= (ImageView)view.findViewById(R.id.report_add_img);
		
		// Shows the plus, minus and quantity controls and clears the background of the view area.
		report_add_ll.setVisibility(View.VISIBLE);
		report_look_ll.setBackgroundResource(0);//去掉查看
		
		//加减按钮记住所在行的ViewHolder
		viewHolder.report_reduce.setTag(viewHolder);
		viewHolder.report_add.setTag(viewHolder);
		
		// A null picture name is appended as an empty string after the image folder path.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8081/zallarel/uploadFiles/uploadImgs/" +(obj.getPic()==null?"":obj.getPic()), viewHolder.report_goods_photo, options);
		String name=obj.getName()==null?"":obj.getName();
		scrap_report_name.setText(name);
		
		scrap_report_unit.setText("单位:"+obj.getUnit());
		
		
		// Row j shows entry j of datalist; a position past datalist's end, or a null datalist,
		// shows 0.
		if(datalist!=null&&j<datalist.size()){
				report=(HttpRequestScrapAddReport) datalist.get(j);//取出数据库中的数据
				
				viewHolder.report_edit.setText(new StringBuilder(
					String.valueOf(report.getNum())).toString());
		}else{
			viewHolder.report_edit.setText("0");
		}
		
		viewHolder.report_edit.setEnabled(true);
		// All three callbacks are empty, so typing a number writes nothing to the table; only the
		// buttons store a quantity, starting from whatever the field holds.
		viewHolder.report_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Add: for example, a field of "4" becomes 5, which is stored as "5" for this goods id and
		// shown in the field.
		viewHolder.report_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder viewHolder=(ViewHolder) v.getTag();
				
				// An empty field counts as 0; Integer.parseInt throws on a non-numeric field, so
				// the add button needs a number or nothing in the field.
				String text=viewHolder.report_edit.getText().toString();
				num=text.length()>0?Integer.parseInt(text):0;
				
			    database.open();
				
				// If the table reports no row for this id, neither the table nor the field
				// changes.
				if(database.selectSalesReportBymgId(obj.getId())){
					num++;
					database.updateSalesDetails(num+"",obj.getId());//更新数据库数据
					viewHolder.report_edit.setText(""+num);
				}
				// Reloaded so a later bind of any row shows the stored value.
				datalist=database.getSalesAddreport("");
				
				database.close();
			}
		});
		
		// Reduce: like add, but the result never drops below 0; "1" becomes 0, and "0" becomes -1
		// and is reset to 0.
		viewHolder.report_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHolder viewHolder=(ViewHolder) v.getTag();
				String text=viewHolder.report_edit.getText().toString();
				// An empty field counts as 0 for this row.
				if(text.length()>0)
					num=Integer.parseInt(text);
				else
					num=0;
				
			    database.open();
				
				if(database.selectSalesReportBymgId(obj.getId())){
					num--;
					if(num<=0)
						num=0;
					database.updateSalesDetails(num+"",obj.getId());//更新数据库数据
					viewHolder.report_edit.setText(""+num);
				}
				
				// Reloaded after the update so rebinding shows the new quantity.
				datalist=database.getSalesAddreport("");
				
				database.close();
			}
		});
		
	}
	

}
