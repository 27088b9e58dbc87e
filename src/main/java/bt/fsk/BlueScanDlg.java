/*
 * Singleton list dialog used during discovery: showScanDlg builds it over a shared name list, and
 * the scan receiver appends names through AddDevice. A click passes the chosen name to
 * BlueConn.SetPosDevice, while Cancel sets dialogCancelClosed, which the connect worker polls.
 */
package bt.fsk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlueScanDlg {
	static BlueScanDlg _self = null;
	public void CloseDlg() {
		dlg.dismiss();
	}
	
	public static BlueScanDlg getObj(){
		if(_self == null){
			_self = new BlueScanDlg();
		}
		return _self;
	}
	
	ArrayAdapter<String> ad;
	List<String> list = new ArrayList<String>();
	AlertDialog dlg;
	/**
	 * Needs showScanDlg to have run first, since ad is created there.
	 */
	public void AddDevice(String devname){
		if (devname != null) {
			list.add(devname);
			ad.notifyDataSetChanged();
		}
	}
	public boolean dialogCancelClosed = false;
	public int selectIndex = 0;
	public void showScanDlg(Context ctx){
        // The adapter wraps list itself, so clearing and later adding to list show up after
        // notifyDataSetChanged.
        ad = new ArrayAdapter<String>(ctx.getApplicationContext(),android.R.layout.select_dialog_item,list);
        list.clear();
        AlertDialog.Builder ab  = new AlertDialog.Builder(ctx);
        ab.setTitle("配对密码为设备后4位数字"+"\n"+"点选设备名称连接");
        ab.setAdapter(ad, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				selectIndex = which;
				BlueConn.getObj().SetPosDevice(list.get(which));
				System.out.println(which+"clicked");
			}
        });
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int whichButton) {
				System.out.println(whichButton+"button clicked");
				dialogCancelClosed= true;
			}
        	
        });
        dlg = ab.create();
        dlg.show();        
        // Cleared after show, so a cancel from an earlier dialog no longer stops the worker.
        dialogCancelClosed = false;		
	}
}
