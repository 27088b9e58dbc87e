/*
 * Keeps the app's local SQLite copy of cart items, order lines, sales and scrap report entries,
 * places, function tiles and messages, with one fixed query or write per method. A caller builds
 * the class with a Context and calls open, which creates the helper and the writable database that
 * every other method shares. The caller then runs queries and writes and finally calls close. The
 * static Configure.isDatabaseOprating flag is shared by all instances: open refuses while it is
 * set, and close clears it. Read methods turn each cursor row into one bean, while insert, update
 * and delete methods map bean fields or plain strings onto columns through ContentValues.
 */
package com.zallarel.hualaishi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.bean.request.HttpMessage;
import com.zallarel.hualaishi.bean.request.HttpPaiBanPlace;
import com.zallarel.hualaishi.bean.request.HttpRequestScrapAddReport;
import com.zallarel.hualaishi.bean.result.HttpResultOrderDetails;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMatergood;
import com.zallarel.hualaishi.utils.Configure;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method except the constructor and deleteDatabase goes through sdb, so they work only
 * between a successful open and the matching close.
 */
public class LaucherDataBase {
	// 数据库名
	private static final String DB_NAME = "laucher.db";
	// 数据库版本
	private static final int DB_VERSION = 9;
	
	/**
	 * Cart table; its mgSpecs column holds the quantity given to insertOrderMatergood and
	 * updateOrderMatergood, and isChecked marks selected rows.
	 */
	private static final String TB_CARTS = "tab_carts";
	
	/**
	 * Order lines, filtered on resNum by getOrderDetails and rewritten by mgId in
	 * updateOrderDetails.
	 */
	private static final String TB_ORDER = "tab_order";
	private static final String TB_SCRAP = "tab_scrap";
	private static final String TB_SALES = "tab_sales";
	private static final String PB_PLACE = "tab_place";
	private static final String TB_FANCTION = "tab_fanction";
	private static final String TB_MESSAGE = "tab_message";
	
	
	
	// 购物车品类表
	private static final String CREATE_TB_CARTS = "CREATE TABLE IF NOT EXISTS tab_carts (" +
			"c_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"mgId  VARCHAR," +
			"mgName VARCHAR," +	
			"mgTypeid VARCHAR," +
			"materId VARCHAR," +
			"mgCode VARCHAR," +
			"mgSpecs VARCHAR," +
			"mgFile VARCHAR," +
			"mgSpecsnote VARCHAR," +
			"picturesPath VARCHAR," +
			"mgUnit VARCHAR," +
			"orderMater VARCHAR," +
			"isChecked VARCHAR" + 
			")";
	
	/**
	 * Sales entries have no key column and inserts do not check for an existing id, so several
	 * rows can share an id and updates by id change all of them.
	 */
	private static final String CREATE_TB_SALES= "CREATE TABLE IF NOT EXISTS tab_sales(" +
			"id VARCHAR ," +
			"num VARCHAR," +	
			"note VARCHAR," +
			"upic VARCHAR," +
			"uname VARCHAR," +
			"unit VARCHAR" +
			")";
	
	/**
	 * The flag column decides which rows getFanctionData returns and is rewritten by
	 * updateAddFanction.
	 */
	private static final String CREATE_TB_FANCTION = "CREATE TABLE IF NOT EXISTS tab_fanction(" +
			"imgId VARCHAR ," +
			"name VARCHAR ," +	
			"explain VARCHAR," +
			"flag VARCHAR" +
			")";
	
	/**
	 * mgId is the autoincrement key used by updateMessage and as the second sort key; oid is the
	 * value selectMessageOid looks up.
	 */
	private static final String CREATE_TB_MESSAGE = "CREATE TABLE IF NOT EXISTS tab_message(" +
			"mgId  INTEGER PRIMARY KEY AUTOINCREMENT," +
			"id VARCHAR ," +	
			"content VARCHAR ," +
			"title VARCHAR," +
			"time VARCHAR," +
			"hour VARCHAR," +
			"flag VARCHAR," +
			"oid VARCHAR" +
			")";
	
	/**
	 * Same columns as tab_sales plus pic, which insertScrapAddReport and updateScrapInfo set.
	 */
	private static final String CREATE_TB_SCRAP= "CREATE TABLE IF NOT EXISTS tab_scrap(" +
			"id VARCHAR ," +
			"num VARCHAR," +	
			"note VARCHAR," +
			"upic VARCHAR," +
			"uname VARCHAR," +
			"pic VARCHAR," +
			"unit VARCHAR" +
			")";
	
	
	/**
	 * The id column is VARCHAR; getPaiBanAddress parses it back with Integer.parseInt.
	 */
	private static final String CREATE_PB_PLACE= "CREATE TABLE IF NOT EXISTS tab_place(" +
			"name VARCHAR ," +
			"id VARCHAR" +
			")";
	
	private static final String CREATE_TB_ORDER = "CREATE TABLE IF NOT EXISTS tab_order (" +
			"_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"mgId  VARCHAR," +
			"mgName VARCHAR," +	
			"mgCode VARCHAR," +
			"mgFile VARCHAR," +
			"mgUnit VARCHAR," +
			"orderNum VARCHAR," +
			"sendNum VARCHAR," +
			"resNum VARCHAR," +
			"mgFilePath VARCHAR" +
			")";
	
	// 数据库
	private Context sContext = null;
	/**
	 * Writable database obtained from the helper; it stays null until open succeeds on this
	 * instance.
	 */
	private SQLiteDatabase sdb = null;
	/**
	 * Created anew by each successful open; closing it in close also closes the database held in
	 * sdb.
	 */
	private SqliteHelper dbHelper = null;
	
	public LaucherDataBase(final Context context) {
		sContext = context;
	}
	
	/*
	 * open：打开连接
	 * 首先查询标识符isDatabaseOprating，如果为true则返回false
	 * 否则打开数据库连接，并将标识符置为true
	 */
	public boolean open() {
		// ret stays true only when this call opened the database; on false this call leaves sdb
		// and dbHelper unchanged, so the caller must not query through them.
		boolean ret = true;
		if(Configure.isDatabaseOprating)
			ret = false;
		else {
			dbHelper = new SqliteHelper(sContext);
			// getWritableDatabase creates the file through onCreate on first use and runs
			// onUpgrade when the stored version is below DB_VERSION.
			sdb = dbHelper.getWritableDatabase();
			// Set only after the database was obtained, so an exception from getWritableDatabase
			// leaves the flag clear.
			Configure.isDatabaseOprating = true;
		}
		return ret;
	}
	
	/*
	 * close：关闭连接
	 * 首先关闭数据库连接，之后就将标识符置为false
	 */
	public void close() {
		// Needs the dbHelper set by a successful open on this same instance.
		dbHelper.close();
		// Cleared after the helper closes, so the next open on any instance can succeed.
		Configure.isDatabaseOprating = false;
	}
	
	public int getOrderMatergoodCount(){
		// Counts every cart row, checked or not, by loading them all and reading the cursor size.
		String sql = "SELECT * FROM " + TB_CARTS;
		Cursor cursor = sdb.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public List<HttpPaiBanPlace> getPaiBanAddress() {
		List<HttpPaiBanPlace> paiPlace = null;
		String sql = "SELECT * FROM "+ PB_PLACE;
		Cursor cursor = sdb.rawQuery(sql,null);
		// getCount is never negative, so the list is created on every call and an empty table
		// gives an empty list rather than null.
		if(cursor.getCount()>=0){
			paiPlace = new ArrayList<HttpPaiBanPlace>();
		}
		try {
		while(cursor.moveToNext()){
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String id = cursor.getString(cursor.getColumnIndex("id"));
			HttpPaiBanPlace place = new HttpPaiBanPlace();
			// A stored id that is not an integer string makes parseInt throw
			// NumberFormatException; the finally block still closes the cursor.
			place.setId(Integer.parseInt(id));
			place.setName(name);
			paiPlace.add(place);
		}
		} finally {
			cursor.close();
		}
		return paiPlace;
		
	}
	
	public List<HttpMessage> getMessageData() {
		List<HttpMessage> messageList = null;
		// Higher flag values come first, and within one flag the newest row, with the largest
		// autoincrement mgId, comes first. Rows (mgId 5, flag 0), (mgId 6, flag 1) and (mgId 9,
		// flag 0) come out in the order 6, 9, 5.
		String sql = "SELECT * FROM "+ TB_MESSAGE + " ORDER BY flag DESC ,mgId DESC";
		Cursor cursor = sdb.rawQuery(sql,null);
		if(cursor.getCount()>=0){
			messageList = new ArrayList<HttpMessage>();
		}
		while(cursor.moveToNext()){
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String mgId= cursor.getString(cursor.getColumnIndex("mgId"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String flag = cursor.getString(cursor.getColumnIndex("flag"));
			String oid = cursor.getString(cursor.getColumnIndex("oid"));
			String hour = cursor.getString(cursor.getColumnIndex("hour"));
			// Every column is copied as text with no parsing, so a null column becomes a null
			// field.
			HttpMessage hm = new HttpMessage();
			hm.setMgId(mgId);
			hm.setId(id);
			hm.setTitle(title);
			hm.setContent(content);
			hm.setTime(time);
			hm.setHour(hour);
			hm.setFlag(flag);
			hm.setOid(oid);
			messageList.add(hm);
		}
		cursor.close();
		return messageList;
		
	}
	public boolean getMessageCount(){
		// True when at least one message has flag 1; only presence is reported, not how many there
		// are.
		String sql = "SELECT * FROM " + TB_MESSAGE + "  WHERE  flag=1 ";
		Cursor cursor = sdb.rawQuery(sql, null);
		boolean status = false;
		if(cursor.getCount()>0){
			status =true;
		}
		cursor.close();
		return status;
	}
	
	public List<HttpResultOrderMatergood> getOrderMatergoodList(String isChecked) {
		List<HttpResultOrderMatergood> orderMatergoodList = null;
		String sql="";
		Cursor cursor =null;
		// Only "" and "1" pick a query: "" returns the whole cart, and "1" returns checked rows
		// whose mgSpecs quantity is above 0.
		if(isChecked.equals("")){
			sql = "SELECT * FROM " + TB_CARTS;
			cursor = sdb.rawQuery(sql, null);
		}else if(isChecked.equals("1")){
			sql = "SELECT * FROM " + TB_CARTS + " WHERE  isChecked =? and mgSpecs>0 ";
			cursor = sdb.rawQuery(sql, new String[]{isChecked});
		}
		
		if(cursor.getCount()>=0){
			orderMatergoodList = new ArrayList<HttpResultOrderMatergood>();
		}
		try {
		while(cursor.moveToNext()){
			String mgId= cursor.getString(cursor.getColumnIndex("mgId"));
			String mgName = cursor.getString(cursor.getColumnIndex("mgName"));
			String mgTypeid = cursor.getString(cursor.getColumnIndex("mgTypeid"));
			String materId = cursor.getString(cursor.getColumnIndex("materId"));
			String mgCode = cursor.getString(cursor.getColumnIndex("mgCode"));
			String mgSpecs = cursor.getString(cursor.getColumnIndex("mgSpecs"));
			String mgFile = cursor.getString(cursor.getColumnIndex("mgFile"));
			String mgSpecsnote = cursor.getString(cursor.getColumnIndex("mgSpecsnote"));
			String mgUnit = cursor.getString(cursor.getColumnIndex("mgUnit"));
			String picturesPath = cursor.getString(cursor.getColumnIndex("picturesPath"));
			String orderMater= cursor.getString(cursor.getColumnIndex("orderMater"));
			String isChecks= cursor.getString(cursor.getColumnIndex("isChecked"));

			HttpResultOrderMatergood orderMatergood = new HttpResultOrderMatergood();
			// mgId, mgTypeid, materId and mgSpecs are parsed as long, so each must be stored as
			// numeric text; otherwise NumberFormatException propagates after the finally block
			// closes the cursor.
			orderMatergood.setMgId(Long.parseLong(mgId));
			orderMatergood.setMgName(mgName);
			orderMatergood.setMgTypeid(Long.parseLong(mgTypeid));
			orderMatergood.setMaterId(Long.parseLong(materId));
			orderMatergood.setMgCode(mgCode);
			// The mgSpecs value read here is the quantity that insertOrderMatergood stored, not
			// the bean's own mgSpecs.
			orderMatergood.setMgSpecs(Long.parseLong(mgSpecs));
			orderMatergood.setMgFile(mgFile);
			orderMatergood.setMgSpecsnote(mgSpecsnote);
			orderMatergood.setMgUnit(mgUnit);
			orderMatergood.setPicturesPath(picturesPath);
			orderMatergood.setMgUnit(mgUnit);
			orderMatergood.setOrderMater(orderMater);
			orderMatergood.setIsChecked(isChecks);
			orderMatergoodList.add(orderMatergood);
		}
		} finally {
			cursor.close();
		}
		return orderMatergoodList;
		
	}
	
	public List<HttpResultOrderDetails> getOrderDetails(String resNums) {
		List<HttpResultOrderDetails> orderDetailsList = null;
		// Returns order rows whose resNum is greater than the bound resNums value; all fields are
		// copied as strings.
		String sql = "SELECT * FROM " + TB_ORDER + " WHERE  resNum >?";
		Cursor cursor = sdb.rawQuery(sql, new String[]{resNums});
		if(cursor.getCount()>=0){
			orderDetailsList = new ArrayList<HttpResultOrderDetails>();
		}
		while(cursor.moveToNext()){
			String mgId= cursor.getString(cursor.getColumnIndex("mgId"));
			String mgName = cursor.getString(cursor.getColumnIndex("mgName"));
			String mgCode = cursor.getString(cursor.getColumnIndex("mgCode"));
			String mgFile = cursor.getString(cursor.getColumnIndex("mgFile"));
			String mgUnit = cursor.getString(cursor.getColumnIndex("mgUnit"));
			String mgFilePath = cursor.getString(cursor.getColumnIndex("mgFilePath"));
			String orderNum = cursor.getString(cursor.getColumnIndex("orderNum"));
			String sendNum = cursor.getString(cursor.getColumnIndex("sendNum"));
			String resNum = cursor.getString(cursor.getColumnIndex("resNum"));

			HttpResultOrderDetails orderDetails = new HttpResultOrderDetails();
			orderDetails.setMgId(mgId);
			orderDetails.setMgName(mgName);
			orderDetails.setMgCode(mgCode);
			orderDetails.setMgFile(mgFile);
			orderDetails.setMgUnit(mgUnit);
			orderDetails.setOrderNum(orderNum);
			orderDetails.setSendNum(sendNum);
			orderDetails.setResNum(resNum);
			orderDetails.setMgFilePath(mgFilePath);
			orderDetailsList.add(orderDetails);
		}
		cursor.close();
		return orderDetailsList;
		
	}
	
	public List<HttpRequestScrapAddReport> getSalesAddreport(String resnum) {
		List<HttpRequestScrapAddReport> orderDetailsList = null;
		String sql="";
		Cursor cursor =null;
		// The argument only chooses the filter: "" returns every sales row, and any other string
		// returns rows with num above 0. With rows of num 0 and 3, "" yields both and "1" yields
		// only the second.
		if(resnum.equals("")){
			sql = "SELECT * FROM " + TB_SALES;
			cursor= sdb.rawQuery(sql,null);
		}else{
			sql = "SELECT * FROM " + TB_SALES + " WHERE num > 0";
			cursor= sdb.rawQuery(sql,null);		
		}
		if(cursor.getCount()>=0){
			orderDetailsList = new ArrayList<HttpRequestScrapAddReport>();
		}
		while(cursor.moveToNext()){
			String mgId= cursor.getString(cursor.getColumnIndex("id"));
			String num = cursor.getString(cursor.getColumnIndex("num"));
			String note = cursor.getString(cursor.getColumnIndex("note"));
			String upic= cursor.getString(cursor.getColumnIndex("upic"));
			String name= cursor.getString(cursor.getColumnIndex("uname"));

			HttpRequestScrapAddReport orderDetails = new  HttpRequestScrapAddReport();
			orderDetails.setId(mgId);
			orderDetails.setNum(num);
			orderDetails.setNote(note);
			orderDetails.setPic_image(upic);
			orderDetails.setName(name);
			// The sales table has no pic column, so unlike getScrapAddreport this method never
			// calls setPic.
			orderDetails.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
			orderDetailsList.add(orderDetails);
		}
		cursor.close();
		return orderDetailsList;
		
	}
	public List<AddFanction> getFanctionData(String resnum) {
		List<AddFanction> fanctionList = null;
		String sql="";
		Cursor cursor =null;
		// "1" selects flags below 3 and any other value selects flags above 1. With flags 1, 2 and
		// 3, the first call gets 1 and 2, the other gets 2 and 3, and flag 2 appears in both.
		if(resnum.equals("1")){
			sql = "SELECT * FROM " + TB_FANCTION + " WHERE flag < 3";
			cursor= sdb.rawQuery(sql,null);
		}else{
			sql = "SELECT * FROM " + TB_FANCTION + " WHERE flag > 1";
			cursor= sdb.rawQuery(sql,null);		
		}
		if(cursor.getCount()>=0){
			fanctionList = new ArrayList<AddFanction>();
		}
		while(cursor.moveToNext()){
			String mgId= cursor.getString(cursor.getColumnIndex("imgId"));
			String name= cursor.getString(cursor.getColumnIndex("name"));
			String explain = cursor.getString(cursor.getColumnIndex("explain"));
			String flag= cursor.getString(cursor.getColumnIndex("flag"));

			AddFanction addFanction = new  AddFanction();
			addFanction.setImgId(mgId);
			addFanction.setName(name);
			addFanction.setExplain(explain);
			addFanction.setFlag(flag);
			fanctionList.add(addFanction);
		}
		cursor.close();
		return fanctionList;
		
	}
	
	
	public List<HttpRequestScrapAddReport> getScrapAddreport(String resnum) {
		List<HttpRequestScrapAddReport> orderDetailsList = null;
		String sql="";
		Cursor cursor =null;
		// Same filter rule as getSalesAddreport, but applied to tab_scrap, and each bean also
		// receives pic.
		if(resnum.equals("")){
			sql = "SELECT * FROM " + TB_SCRAP;
			cursor= sdb.rawQuery(sql,null);
		}else{
			sql = "SELECT * FROM " + TB_SCRAP + " WHERE num > 0 ";
			cursor= sdb.rawQuery(sql,null);		
		}
		
		if(cursor.getCount()>=0){
			orderDetailsList = new ArrayList<HttpRequestScrapAddReport>();
		}
		while(cursor.moveToNext()){
			String mgId= cursor.getString(cursor.getColumnIndex("id"));
			String num = cursor.getString(cursor.getColumnIndex("num"));
			String note = cursor.getString(cursor.getColumnIndex("note"));
			String upic= cursor.getString(cursor.getColumnIndex("upic"));
			String name= cursor.getString(cursor.getColumnIndex("uname"));
			String pic= cursor.getString(cursor.getColumnIndex("pic"));

			HttpRequestScrapAddReport orderDetails = new  HttpRequestScrapAddReport();
			orderDetails.setId(mgId);
			orderDetails.setNum(num);
			orderDetails.setNote(note);
			orderDetails.setPic_image(upic);
			orderDetails.setName(name);
			orderDetails.setPic(pic);
			orderDetails.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
			orderDetailsList.add(orderDetails);
		}
		cursor.close();
		return orderDetailsList;
		
	}
	
	
	public void insertPaiBanAddress(HttpPaiBanPlace str) {
		ContentValues cv = new ContentValues();
		cv.put("name",str.getName());
		cv.put("id",str.getId());
		sdb.insert(PB_PLACE, null, cv);
	}
	
	public void insertFanctionData(AddFanction str) {
		// No duplicate check is made, and updateAddFanction later changes flag on every row that
		// shares the same imgId.
		ContentValues cv = new ContentValues();
		cv.put("imgId",str.getImgId());
		cv.put("name",str.getName());
		cv.put("explain",str.getExplain());
		cv.put("flag",str.getFlag());
		sdb.insert(TB_FANCTION, null, cv);
	}
	
	public void insertMessageData(HttpMessage hm) {
		// mgId is left out so that SQLite assigns the next autoincrement value; selectMessageOid
		// tells whether a message with the same oid is already stored.
		ContentValues cv = new ContentValues();
		cv.put("id",hm.getId());
		cv.put("title",hm.getTitle());
		cv.put("content",hm.getContent());
		cv.put("time",hm.getTime());
		cv.put("hour",hm.getHour());
		cv.put("flag", hm.getFlag());
		cv.put("oid", hm.getOid());
		sdb.insert(TB_MESSAGE, null, cv);
	}
	
	
	public void insertOrderMatergood(HttpResultOrderMatergood orderMatergood,String quantity){
		ContentValues cv = new ContentValues();
		cv.put("mgId",orderMatergood.getMgId());
		cv.put("mgName",orderMatergood.getMgName());
		cv.put("mgTypeid",orderMatergood.getMgTypeid());
		cv.put("materId",orderMatergood.getMaterId());
		cv.put("mgCode",orderMatergood.getMgCode());
		// The quantity argument, not orderMatergood.getMgSpecs, goes into mgSpecs;
		// getOrderMatergoodList later filters on it (above 0) and parses it as long.
		cv.put("mgSpecs",quantity);
		cv.put("mgFile",orderMatergood.getMgFile());
		cv.put("mgSpecsnote",orderMatergood.getMgSpecsnote());
		cv.put("mgUnit",orderMatergood.getMgUnit());
		cv.put("picturesPath",orderMatergood.getPicturesPath());
		cv.put("orderMater",orderMatergood.getOrderMater());
		cv.put("isChecked",orderMatergood.getIsChecked());
		sdb.insert(TB_CARTS,null,cv);
	}
	
	/**
	 * Adds a row even when the id already exists; selectSalesReportBymgId reports whether one
	 * does.
	 */
	public void insertSalesAddReport(HttpRequestScrapAddReport addreport) {
		ContentValues cv = new ContentValues();
		cv.put("id",addreport.getId());
		cv.put("num",addreport.getNum());
		cv.put("note",addreport.getNote());
		cv.put("upic",addreport.getPic_image());
		cv.put("uname",addreport.getName());
		cv.put("unit",addreport.getUnit());
		sdb.insert(TB_SALES, null, cv);
	}
	
	/**
	 * Adds a row even when the id already exists, so later updateScrapDetails and updateScrapInfo
	 * calls change every copy.
	 */
	public void insertScrapAddReport(HttpRequestScrapAddReport addreport) {
		ContentValues cv = new ContentValues();
		cv.put("id",addreport.getId());
		cv.put("num",addreport.getNum());
		cv.put("note",addreport.getNote());
		cv.put("upic",addreport.getPic_image());
		cv.put("uname",addreport.getName());
		cv.put("pic",addreport.getPic());
		cv.put("unit",addreport.getUnit());
		sdb.insert(TB_SCRAP, null, cv);
	}
	
	/**
	 * Sets num on every sales row with this id; an id that is not stored changes nothing.
	 */
	public void updateSalesDetails(String countss, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("num",countss);
		String id = mgId;
		String where = "id=?";
		String[] whereValue = {id};
		sdb.update(TB_SALES,cv,where,whereValue);
	}
	
	/**
	 * The first argument becomes the new flag on all rows with this imgId, which moves them
	 * between the two getFanctionData selections.
	 */
	public void updateAddFanction(String countss, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("flag",countss);
		String id = mgId;
		String where = "imgId=?";
		String[] whereValue = {id};
		sdb.update(TB_FANCTION,cv,where,whereValue);
	}
	
	/**
	 * Matches on the autoincrement key, so at most one message changes; a flag other than 1
	 * removes it from what getMessageCount reports.
	 */
	public void updateMessage(String countss, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("flag",countss);
		String id = mgId;
		String where = "mgId=?";
		String[] whereValue = {id};
		sdb.update(TB_MESSAGE,cv,where,whereValue);
	}
	
	public void updateScrapDetails(String countss, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("num",countss);
		String id = mgId;
		String where = "id=?";
		String[] whereValue = {id};
		sdb.update(TB_SCRAP,cv,where,whereValue);
	}
	/**
	 * Overwrites pic and note together, so passing null for one of them stores null in that
	 * column.
	 */
	public void updateScrapInfo(String pic,String note, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("pic",pic);
		cv.put("note", note);
		String id = mgId;
		String where = "id=?";
		String[] whereValue = {id};
		sdb.update(TB_SCRAP,cv,where,whereValue);
	}
	/**
	 * Same query and result as selectSalesReportBymgId: true when at least one sales row has this
	 * id.
	 */
	public boolean selectSALESReportBymgId(String mgId){
		String sql = "SELECT * FROM " + TB_SALES + " WHERE  id =?";
		Cursor cursor = sdb.rawQuery(sql, new String[]{mgId});
		boolean status =false;
		if(cursor.getCount()>0){
			status =true;
		}
		cursor.close();
		return status;
	}
	
	public boolean selectSalesReportBymgId(String mgId){
		String sql = "SELECT * FROM " + TB_SALES + " WHERE  id =?";
		Cursor cursor = sdb.rawQuery(sql, new String[]{mgId});
		boolean status =false;
		if(cursor.getCount()>0){
			status =true;
		}
		cursor.close();
		return status;
	}
	
	/**
	 * SQLite assigns _id; the resNum stored here is what getOrderDetails compares and
	 * updateOrderDetails rewrites.
	 */
	public void insertOrderDetails(HttpResultOrderDetails orderDetails){
		ContentValues cv = new ContentValues();
		cv.put("mgId",orderDetails.getMgId());
		cv.put("mgName",orderDetails.getMgName());
		cv.put("mgCode",orderDetails.getMgCode());
		cv.put("mgFile",orderDetails.getMgFile());
		cv.put("orderNum",orderDetails.getOrderNum());
		cv.put("mgUnit",orderDetails.getMgUnit());
		cv.put("sendNum",orderDetails.getSendNum());
		cv.put("resNum",orderDetails.getResNum());	
		cv.put("mgFilePath",orderDetails.getMgFilePath());	
		sdb.insert(TB_ORDER,null,cv);
	}
	
	/**
	 * Rewrites resNum on every order row with this mgId, rather than on one row chosen by _id.
	 */
	public void updateOrderDetails(String countss, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("resNum",countss);
		String id = mgId;
		String where = "mgId=?";
		String[] whereValue = {id};
		sdb.update(TB_ORDER,cv,where,whereValue);
	}
	
	/**
	 * True when the cart already holds at least one row with this mgId.
	 */
	public boolean selectOrderMatergoodBymgId(String mgId){
		String sql = "SELECT * FROM " + TB_CARTS  + " WHERE  mgId =?";
		Cursor cursor = sdb.rawQuery(sql, new String[]{mgId});
		boolean status =false;
		if(cursor.getCount()>0){
			status =true;
		}
		cursor.close();
		return status;
	}
	public boolean selectMessageOid(String oid){
		String sql = "SELECT * FROM " + TB_MESSAGE  + " WHERE  oid =?";
		Cursor cursor = sdb.rawQuery(sql, new String[]{oid});
		boolean status =false;
		if(cursor.getCount()>0){
			status =true;
		}
		cursor.close();
		return status;
	}
	
	/**
	 * Sets the cart quantity held in mgSpecs for all rows with this mgId.
	 */
	public void updateOrderMatergood(String countss, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("mgSpecs",countss);
		String id = mgId;
		String where = "mgId=?";
		String[] whereValue = {id};
		sdb.update(TB_CARTS,cv,where,whereValue);
	}
	
	/**
	 * The first argument becomes isChecked; a value of "1" makes the row eligible for
	 * getOrderMatergoodList("1").
	 */
	public void updateOrderMatergoodByChecked(String countss, String mgId){
		ContentValues cv = new ContentValues();
		cv.put("isChecked",countss);
		String id = mgId;
		String where = "mgId=?";
		String[] whereValue = {id};
		sdb.update(TB_CARTS,cv,where,whereValue);
	}
	
	/**
	 * The argument is matched against isChecked, not an id: passing "1" deletes every checked cart
	 * row and keeps the rest.
	 */
	public void deleteOrderMatergood(String id){
		String where = "isChecked=?";
		String[] whereValue = {id};
		sdb.delete(TB_CARTS, where, whereValue);
		
	}
	
	/**
	 * Empties the cart table but keeps its schema.
	 */
	public void deleteCARTS(){
		sdb.delete(TB_CARTS, null, null);
	}
	
	/**
	 * Removes every place whose stored id text equals the argument; the overload without arguments
	 * clears the whole table.
	 */
	public void deletePaiBan(String id){
		String where = "id=?";
		String[] whereValue = {id};
		sdb.delete(PB_PLACE, where, whereValue);
	}
	
	public void deletePaiBan(){
		sdb.delete(PB_PLACE, null, null);
	}
	
	public void deleteORDER(){
		sdb.delete(TB_ORDER, null, null);
	}
	
	public void deleteSCRAP(){
		sdb.delete(TB_SCRAP, null, null);
	}
	
	public void deleteFaction(){
		sdb.delete(TB_FANCTION, null, null);
	}
	public void deleteSALES(){
		sdb.delete(TB_SALES, null, null);
	}
	public void deleteMesseage(){
		sdb.delete(TB_MESSAGE, null, null);
	}
	
	/*
	 * deleteDatabase：删除数据库
	 */
	public boolean deleteDatabase(final Context context) {
		// Uses the given context, not sContext; Context.deleteDatabase returns true only when the
		// file was removed.
		return context.deleteDatabase(DB_NAME);
	}
	
	/**
	 * Opens laucher.db at DB_VERSION; SQLiteOpenHelper calls onCreate when the file is new and
	 * onUpgrade when the stored version is lower.
	 */
	private static class SqliteHelper extends SQLiteOpenHelper {
		public SqliteHelper(final Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			// Runs for a new database; the IF NOT EXISTS clauses also let onUpgrade call it again
			// after dropping the tables.
			db.execSQL(CREATE_TB_CARTS);
			db.execSQL(CREATE_TB_ORDER);
			db.execSQL(CREATE_TB_SCRAP);
			db.execSQL(CREATE_TB_SALES);
			db.execSQL(CREATE_PB_PLACE);
			db.execSQL(CREATE_TB_FANCTION);
			db.execSQL(CREATE_TB_MESSAGE);
		}
		
		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// An upgrade from any older version drops all seven tables before recreating them, so
			// raising DB_VERSION discards every stored row.
			db.execSQL("DROP TABLE IF EXISTS "+TB_CARTS);
			db.execSQL("DROP TABLE IF EXISTS "+TB_ORDER);
			db.execSQL("DROP TABLE IF EXISTS "+TB_SCRAP);
			db.execSQL("DROP TABLE IF EXISTS "+TB_SALES);
			db.execSQL("DROP TABLE IF EXISTS "+PB_PLACE);
			db.execSQL("DROP TABLE IF EXISTS "+TB_FANCTION);
			db.execSQL("DROP TABLE IF EXISTS "+TB_MESSAGE);
			onCreate(db);
		}
	}


	
}
