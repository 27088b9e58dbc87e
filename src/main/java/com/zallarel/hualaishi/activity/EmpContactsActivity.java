/*
 * Shows a list of employees received from the calling screen, lets the user pick one by tapping,
 * and returns that employee's name and id to the caller. In initView each contact's key from
 * ContactsListAdapter.key is stored in the sorted list, which feeds the adapter, and in map, which
 * links the key back to the contact; first letters of the keys build the right-hand index bar. The
 * list, map and overlay fields are shared by the scroll, search, index-bar and item-click
 * callbacks. The overlay TextView is added to the window in textOverlayout and must be removed in
 * onDestroy.
 */
package com.zallarel.hualaishi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ContactsListAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.WordsUtils;
import com.zallarel.hualaishi.view.ContactsActivtiyRightTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmpContactsActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {


	Button btn_back;
	EditText et_search_key;
	
	private ArrayList<HttpResultEmpCommunicate> contactsList = new ArrayList<HttpResultEmpCommunicate>();// 数据源
	private ListView listMain;// 主listview控件
	private ContactsActivtiyRightTool letterListView;// 主界面右侧字母listview
	private TextView txtOverlay;// 弹出自定义Toast
	private TextView title;// 列表第一个子view title值
	private WindowManager windowManager;// 弹出自定义Toast
	
	private ContactsListAdapter quickLocationListAdapter;
	private String[] indexArray = {};// 索引列表
	private ArrayList list = new ArrayList();// 实际绑定显示的数据
	private ArrayList letterList = new ArrayList();// 拼音首字母列表
	private ArrayList indexList = new ArrayList();// 中间存储索引变量
	private Map<String,HttpResultEmpCommunicate> map = new HashMap<String,HttpResultEmpCommunicate>();// map
	private int scrollState;// 监听手机滚动状态
	private Handler handler = new Handler();
	private DisapearThread disapearThread;// 显示自定义Toast 隐藏事件 线程
	private TextView tv_top_text, tv_search_cancle;
	
	@Override
	public void initContentView() {
		// Replaces the empty default list with the extra passed under "contactsList", so initView
		// works on the caller's data.
		contactsList = (ArrayList<HttpResultEmpCommunicate>) getIntent().getSerializableExtra("contactsList");
		setContentView(R.layout.activity_contacts_paiban);
	}

	
	public void textOverlayout() {

	    // 初始化屏幕顶部的list_title显示控件
	    title = (TextView) findViewById(R.id.list_title);
	    // 初始化弹出的字母提示控件
	    txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_contacts_char, null);
	    // Starts hidden; onScrollStateChanged shows it only while the list is moving.
	    txtOverlay.setVisibility(View.INVISIBLE);// 设置不可见
	    // 自定义Toast参数
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
	            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
	            WindowManager.LayoutParams.TYPE_APPLICATION,
	            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
	            PixelFormat.TRANSLUCENT);
	    // 实例化
	    windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	    // 添加到主窗体
	    windowManager.addView(txtOverlay, lp);
	    
	}
	
	
	@Override
	public void initView() {
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		et_search_key = (EditText) findViewById(R.id.et_search_key);
		tv_search_cancle = (TextView) findViewById(R.id.tv_search_cancle);
		
		btn_back = (Button) findViewById(R.id.btn_back);

		btn_back.setVisibility(View.VISIBLE);
		tv_top_text.setText("选择人员");
		
        // 上一级页面传递过来的数据：人员列表
        for (int i = 0; i < this.contactsList.size(); i++) {
            // 将人员名称转换为拼音
            String pinyin = ContactsListAdapter.key(contactsList.get(i));
            // 将pinyin添加到list中
            list.add(pinyin);
            // 将pinyin放入List中进行排序
            Collections.sort(list, new MixComparator());
            // 获取pinyin的第一个字符，开始用来绑定右边栏listview
            String selection = pinyin.substring(0, 1);
            // Only keys whose first character is a letter get an index entry; a key starting with
            // a digit or a Chinese character gets none, but its row still appears in the list.
            if (!letterList.contains(selection)&&isWord(selection)) {// 判断selection字符串是不是纯英文
                // 列表中还没有该首字母时添加
                letterList.add(selection);// 添加到liste选择数组中
                // The list and the letter list are both re-sorted after every add, so each stays
                // ordered by MixComparator at the end of the loop.
                Collections.sort(letterList, new MixComparator());//liste进行排序
            }
            //显示map
            map.put(pinyin, contactsList.get(i));
        }
        // The index bar is always framed by "#" at the top and "*" at the bottom;
        // LetterListViewListener treats these as jumps to the first and last rows.
        indexList.add("#");
        for (int j = 0; j < letterList.size(); j++) {
            String temp = (String) letterList.get(j);
            indexList.add(temp.toUpperCase());
        }
        indexList.add("*");
        // 将索引列表转为数组
        indexArray = (String[]) indexList.toArray(indexArray);
        // 获取右边A-Z索引栏listview控件
        letterListView = (ContactsActivtiyRightTool) findViewById(R.id.rightCharacterListView);
        letterListView.setB(indexArray);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());// 设置右侧触摸监听
        
        //获得自定义的弹出框样式
        textOverlayout();
        
        // 存入绑定的数据:给适配器对象
        quickLocationListAdapter = new ContactsListAdapter( this, list, this, map);
        
        //获得主ListView
        listMain = (ListView) this.findViewById(R.id.listInfo);
        listMain.setOnItemClickListener(this);
        listMain.setOnScrollListener(this);
        listMain.setAdapter(quickLocationListAdapter);
        
        // Built once and reused so onScrollStateChanged can cancel and re-post the same Runnable.
        disapearThread = new DisapearThread();
        
        

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		tv_search_cancle.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里重写返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
			finish();
        }
        // A first back press finishes the activity here, and the event is still passed to the
        // superclass afterwards.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rebuilds list from contacts whose name contains the search text; an empty search text
		// matches every contact. map is not rebuilt, so filtered keys still resolve to their
		// contacts from the map filled in initView.
		case R.id.tv_search_cancle: // 根据搜索条件筛选人员，并将名称转换为拼音
			list.clear();// 清空list里的内容
			 for (int i = 0; i < contactsList.size(); i++) {
				 if (contactsList.get(i).getEmp_name().contains(et_search_key.getText().toString())) {
					 String pinyin = ContactsListAdapter.key(contactsList.get(i));
					 list.add(pinyin);
					 Collections.sort(list, new MixComparator());
				 }
			 }
			 if (list!=null && list.size()>0) {
				// 存入绑定的数据:给适配器对象
			        quickLocationListAdapter = new ContactsListAdapter(
			        		EmpContactsActivity.this, list, EmpContactsActivity.this, map);
			        listMain.setAdapter(quickLocationListAdapter);
			} else {
				// With no matches, list is left empty and the current adapter is only refreshed
				// rather than replaced.
				quickLocationListAdapter.notifyDataSetChanged();// 没有匹配的人员
			}
			 
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
    
	
	/**
     * 设置listview滚动时，顶部标题和弹出提示变换到当前第一个可见元素的首字母。
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        title.setVisibility(View.VISIBLE);
        // Row 0 always shows "a" in the title; other rows show the first character of their key in
        // both the title and the overlay.
        if (firstVisibleItem != 0) {
            title.setText(String.valueOf(list.get(firstVisibleItem).toString()
                .charAt(0)));
            txtOverlay.setText(String.valueOf(list.get(firstVisibleItem)
                .toString().charAt(0)));
        } else {
            title.setText("a");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // When scrolling stops, any pending hide is cancelled before a new one is posted, so only
        // one hide runs, one second after the last stop.
        if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            handler.removeCallbacks(disapearThread);
            handler.postDelayed(disapearThread, 1000);
        } else {
            txtOverlay.setVisibility(View.VISIBLE);
        }
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list, whose key is looked up in map; this works because every key put
		// in list was also put in map in initView.
		String Emp_name = map.get(list.get(position).toString()).getEmp_name();
		String Emp_id = map.get(list.get(position).toString()).getEmp_id();
		
		Intent intent = new Intent();
		intent.putExtra("Emp_name", Emp_name);
		intent.putExtra("Emp_id", Emp_id);
		// The chosen employee goes back to the caller with RESULT_FIRST_USER, not RESULT_OK.
		setResult(Activity.RESULT_FIRST_USER, intent);
		finish();
		
	}
    
    /**
     * 实现右侧索引栏字母change事件。
     */
    public class LetterListViewListener implements
            ContactsActivtiyRightTool.OnTouchingLetterChangedListener {
        /**
         * Finds the row to jump to for the touched index letter by counting rows that sort before
         * it.
         */
        public void onTouchingLetterChanged(final String s) {
            // 该字母首次出现的位置
            int position = 0;
            int kk = 0;
            for (int i = 0; i < list.size(); i++) {
                // "a" and "#" jump to the top and "*" jumps past the last row; these cases repeat
                // on every pass but give the same value, and with an empty list the loop never
                // runs so kk stays 0.
                if ("a".equals(s)
                    || "#".equals(s)) {
                    position = 0;
                    kk = position;
                } else if ("*".equals(s)) {
                    position = list.size();
                    kk = position;
                } else {
                	// Counts letter-initial rows whose first character's value is below the
                	// touched letter's value plus 32. If character2ASCII gives character codes,
                	// touching "W" gives 87+32=119, so a key "li" (108) counts and "wang" (119)
                	// does not, giving position 1 in the sorted list ["li","wang"].
                	if (isWord(list.get(i).toString().substring(0,1)) 
                			&& (WordsUtils.character2ASCII(list.get(i)
                            .toString().substring(0, 1))) < (WordsUtils
                            .character2ASCII(s) + 32)) {
                        position++;
                        kk = position;
                    }
                }
            }
            // The first two rows are aligned flush with the top; later targets are placed 5 pixels
            // below it.
            if( kk < 2 ){
	             listMain.setSelectionFromTop(kk, 0);
	        }else{
	            listMain.setSelectionFromTop(kk, 5);
	        }
        }
    }
    
    /**
     * 销毁时移除弹出的提示控件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        txtOverlay.setVisibility(View.INVISIBLE);
        title.setVisibility(View.INVISIBLE);
        // Needed because the overlay was added directly to the WindowManager in textOverlayout,
        // not to the activity's layout.
        windowManager.removeView(txtOverlay);
    }

    /**
     * Runs on the main-thread handler, not as a separate thread; it hides the overlay only if the
     * list is still idle when it fires.
     */
    private class DisapearThread implements Runnable {
        @Override
        public void run() {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                txtOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    //判断是否为空，空则返回true
    private  boolean isEmpty( String str ){
         // Whitespace-only strings count as empty; a null argument would throw.
         return "".equals( str.trim() );
     }
    
	 public boolean isNumeric(String str){ 
		 // The * quantifier also matches the empty string, so "" counts as numeric.
		 Pattern pattern = Pattern.compile("^[0-9]*$"); 
		 Matcher isNum = pattern.matcher(str); 
		 return isNum.matches(); 
	 }
	 
	 /**
	  *  是否为纯英文字母
	  * @param str:传入字符串
	  * @return
	  */
	 public boolean isWord(String str){
		 // Requires at least one character, and only ASCII letters count; a Chinese character
		 // returns false.
		 Pattern pattern = Pattern.compile("^[A-Za-z]+$"); 
		 Matcher isNum = pattern.matcher(str); 
		 return isNum.matches(); 
	 }
	 
	 /**
	  *  是否为字母或数字
	  * @param str:传入字符串
	  * @return
	  */
	 public boolean isAllWord(String str){
		 Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$"); 
		 Matcher isNum = pattern.matcher(str); 
		 return isNum.matches(); 
	 }

    /** 进行中英混排的列表排序
     */
    public class MixComparator implements Comparator<String> {
    	 
         @Override
         public int compare(String lhs, String rhs) {
             int flag;
             //两个都为空字符串
	         if( isEmpty(lhs) && isEmpty(rhs) ){        
	            flag = 0;          
	         }        
	         //其中一个为空字符串     
	         else if( isEmpty( lhs ) ){        
	            flag = -1;         
	         }
	         else if( isEmpty( rhs ) ){        
	            flag = 1;         
	         }
	         //都不是空字符串        
	         else{ 
	        	 // Both strings are non-empty after trimming here, so each has at least one
	        	 // character and the first-character extraction succeeds.
	        	 String lhs1 = "";       
	        	 String rhs1 = "";
		        try {
		        	lhs1 = lhs.toUpperCase().substring(0, 1);        
		        	rhs1 = rhs.toUpperCase().substring(0, 1);        
		        } catch (Exception e) {
		        	System.out.println("某个str为\" \" 空");
		        }
		        //都是英文字母（强制返回）       
		        if (isWord(lhs1) && isWord(rhs1)){
		            // Only the uppercased first letters are compared, so "Li" and "lu" compare as
		            // equal.
		            flag =  lhs1.compareTo(rhs1);
		        } else if(isNumeric(lhs1) && isWord(rhs1)){
		        	// A digit-initial key sorts after a letter-initial key.
		        	flag =  1;
		        } else if(isNumeric(rhs1) && isWord(lhs1)){
		        	flag = -1;
		        } else if(isNumeric(lhs1) && isNumeric(rhs1)){
		        	int lhs3= Integer.parseInt(lhs1);
		        	int rhs3= Integer.parseInt(rhs1);
		        	// Digits compare by value; equal digits give -1 rather than 0.
		        	flag =  lhs3 > rhs3 ? 1 : -1 ;
		        } else if(isAllWord(lhs1) && !isAllWord(rhs1) ){
		        	// A letter or digit sorts before any other character, and any other character
		        	// sorts after a letter; the remaining pairs all return 1.
		        	flag = -1;
		        } else if(!isAllWord(lhs1) && isWord(rhs1) ){
		        	flag =  1;
		        }else {
		        	flag =  1;
		        }        
	        }
         return flag;
        }
    }

}
