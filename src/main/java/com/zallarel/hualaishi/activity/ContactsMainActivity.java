/*
 * Shows the full contact list sorted by key, with a letter side bar for jumping, a floating letter
 * overlay while scrolling, and entry points to department browsing and name search.
 * initContentView reads the contacts and department lists from the intent before initView uses
 * contactsList to build the sorted keys, the distinct initial letters and the side-bar labels,
 * with map linking each key back to its employee. The adapter, side-bar listener, scroll callbacks
 * and item clicks all index arrayList, so its order defines row positions. The overlay is added to
 * the window in initView and removed in onDestroy.
 */
package com.zallarel.hualaishi.activity;

import android.content.Context;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.ContactsListAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;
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

public class ContactsMainActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
    Button btn_back;
    ArrayList<HttpResultCommunicate> communicateList = new ArrayList<HttpResultCommunicate>();
    /**
     * Replaced wholesale in initContentView; initView iterates it, so that order of calls matters.
     */
    private ArrayList<HttpResultEmpCommunicate> contactsList = new ArrayList<HttpResultEmpCommunicate>();
    RelativeLayout rLyout_dept,rLyout_contact_search;
    /**
     * Side-bar labels: "#", then the upper-cased initial letters in sorted order, then "*".
     */
    private String[] stringArr3 = new String[]{};
    /**
     * Sorted row keys, one per contact; list row n maps to arrayList.get(n).
     */
    private ArrayList arrayList = new ArrayList();
    /**
     * Distinct first characters of the keys that are ASCII letters, kept sorted.
     */
    private ArrayList arrayList2 = new ArrayList();
    private ArrayList arrayList3 = new ArrayList();
    /**
     * Key to employee; if two contacts produced the same key, the later one would overwrite the
     * earlier, and both equal rows would resolve to it.
     */
    private Map<String,HttpResultEmpCommunicate> map = new HashMap<String, HttpResultEmpCommunicate>();
    private TextView txtOverlay;
    private ListView listMain;
    private ContactsListAdapter quickLocationListAdapter;
    /**
     * Runs DisapearThread on the main thread to hide the overlay after scrolling stops.
     */
    private Handler handler = new Handler();
    private TextView title;
    private ContactsActivtiyRightTool letterListView;
    private DisapearThread disapearThread;
    /**
     * Last state from onScrollStateChanged; DisapearThread checks it so the overlay stays up if
     * scrolling resumed within the delay.
     */
    private int scrollState;
    private WindowManager windowManager;
    private TextView tv_top_text;
    
    public void initContentView() {
        // Unchecked casts; a missing extra leaves these null, and initView then fails on
        // contactsList.size().
        contactsList =(ArrayList<HttpResultEmpCommunicate>) getIntent().getSerializableExtra("contactsList");
        communicateList =(ArrayList<HttpResultCommunicate>) getIntent().getSerializableExtra("communicateList");
        setContentView(R.layout.activity_contacts);
    }

    public void textOverlayout(){
        title = (TextView) findViewById(R.id.list_title);
        // Inflated without a parent because it is attached directly to the window, not to this
        // activity's view tree.
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_contacts_char, null);
        txtOverlay.setVisibility(View.INVISIBLE);
        // Not touchable and not focusable, so the floating letter never takes touches or key input
        // from the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(txtOverlay, lp);
    }

    public void initView() {
        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        rLyout_contact_search = (RelativeLayout) findViewById(R.id.rLyout_contact_search);
        rLyout_contact_search.setVisibility(View.VISIBLE);
        rLyout_dept = (RelativeLayout) findViewById(R.id.rLyout_dept);
        rLyout_dept.setVisibility(View.VISIBLE);
        btn_back=(Button) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        tv_top_text.setText("选择人员");

        // Names are keyed by their pinyin and the employee id, so two employees with the same
        // pinyin keep a row each.
        for (int i = 0; i < contactsList.size(); i++) {
            String str = ContactsListAdapter.key(contactsList.get(i));
            arrayList.add(str);
            // Sorting after every add keeps the list ordered at each step, at the cost of one full
            // sort per contact.
            Collections.sort(arrayList,new MixComparator());
            // Only the first character counts: it enters arrayList2 once, and only if it is a
            // letter, so keys starting with a digit or other character get no bar entry; keys
            // "lin", "lu", "9a" give ["l"].
            if (!arrayList2.contains(str.substring(0, 1))) {
                if (isWord(str.substring(0, 1))) {
                    arrayList2.add(str.substring(0, 1));
                    Collections.sort(arrayList2,new MixComparator());
                }
            }
            map.put(str, contactsList.get(i));
        }
        // With keys "ma" and "li", the bar reads "#", "L", "M", "*".
        arrayList3.add("#");
        for (int b = 0; b < arrayList2.size(); b++) {
            String strB = (String) arrayList2.get(b);
            arrayList3.add(strB.toUpperCase());
        }
        arrayList3.add("*");

        // toArray allocates a new array of the right size because stringArr3 starts empty.
        stringArr3 = (String[]) arrayList3.toArray(stringArr3);
        letterListView = (ContactsActivtiyRightTool) findViewById(R.id.rightCharacterListView);
        letterListView.setB(stringArr3);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        textOverlayout();
        quickLocationListAdapter = new ContactsListAdapter(this, arrayList,this,map);
        
        listMain = ((ListView) findViewById(R.id.listInfo));
        listMain.setOnItemClickListener(this);
        listMain.setOnScrollListener(this);
        listMain.setAdapter(quickLocationListAdapter);
        disapearThread = new DisapearThread();
    }

    public void initListener() {
    	btn_back.setOnClickListener(this);
    	rLyout_dept.setOnClickListener(this);
    	rLyout_contact_search.setOnClickListener(this);
    }
    
    public void initData() {
       
    }
    
	/**
	 * A non-repeated back press finishes explicitly, then still passes the event to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.rLyout_contact_search:
			Intent intent1 = new Intent(ContactsMainActivity.this,ContactsDeptSearchActivity.class);
			intent1.putExtra("communicateList", communicateList);
			startActivity(intent1);
			break;
		case R.id.rLyout_dept:
			Intent intent = new Intent(ContactsMainActivity.this,ContactsDeptActivity.class);
			intent.putExtra("communicateList", communicateList);
			startActivity(intent);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
    	
    }
    /**
     * Hides the overlay only if the list is still idle when the delayed post runs.
     */
    private class DisapearThread implements Runnable {
        public void run() {
            if (scrollState == SCROLL_STATE_IDLE) {
                txtOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }
    public class LetterListViewListener implements ContactsActivtiyRightTool.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // For "#" and "a" the jump target is the top, and for "*" it is the row count;
            // otherwise it counts the keys starting with a letter whose WordsUtils.character2ASCII
            // value is below the touched label's value plus 32. With no contacts, it stays 0.
            int position = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                if ("a".equals(s)) {
                    position = 0;
                } else if ("#".equals(s)) {
                    position = 0;
                } else if ("*".equals(s)) {
                    position = arrayList.size();
                } else if (isWord(arrayList.get(i).toString().substring(0, 1))
                    && WordsUtils.character2ASCII(arrayList.get(i).toString().substring(0, 1)) < (WordsUtils.character2ASCII(s) + 32)) {
                    position++;
                }
            }

            // The first two rows are pinned flush to the top; later jumps leave a 5-pixel gap
            // above the target row.
            if (position < 2) {
                listMain.setSelectionFromTop(position, 0);
            } else {
                listMain.setSelectionFromTop(position, 5);
            }

        }

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        title.setVisibility(View.VISIBLE);
        // no contacts: nothing to show a letter for
        if (arrayList.isEmpty()) {
            return;
        }
        if (firstVisibleItem != 0) {
            title.setText(String.valueOf(arrayList.get(firstVisibleItem).toString().charAt(0)));
        } else {
            title.setText("a");
        }
        title.setText(String.valueOf(arrayList.get(firstVisibleItem).toString().charAt(0)));
        // The overlay text follows the top visible row; its visibility is handled separately in
        // onScrollStateChanged.
        txtOverlay.setText(String.valueOf(arrayList.get(firstVisibleItem).toString().charAt(0)));

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        this.scrollState = scrollState;

        // On idle, any pending hide is cancelled and re-posted, so the overlay disappears 1000 ms
        // after the last stop; any other state shows it.
        if (scrollState == SCROLL_STATE_IDLE) {
            handler.removeCallbacks(disapearThread);
            handler.postDelayed(disapearThread, 1000);
        } else {
            txtOverlay.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is resolved through arrayList and then map; initView puts every key into
        // both, so the lookup finds an employee.
        String Emp_name = map.get(arrayList.get(position).toString()).getEmp_name();
        String Emp_id = map.get(arrayList.get(position).toString()).getEmp_id();
        Intent intent = new Intent();
        intent.setClass(ContactsMainActivity.this, ContactsDetailActivity.class);

        intent.putExtra("Emp_name", Emp_name);
        intent.putExtra("Emp_id", Emp_id);
        
        intent.putExtra("EmpCommunicate", (HttpResultEmpCommunicate) map.get(arrayList.get(position).toString()));
        startActivity(intent);
    }
    
    /**
     * Orders keys by first character only: letters alphabetically ignoring case, letters before
     * digits, digits by value, and letters or digits before other characters. Equal first letters
     * compare as 0, and Collections.sort is stable, so contacts sharing a first letter keep their
     * insertion order.
     */
    public class MixComparator implements Comparator<String> {
        public int compare(String str1, String str2) {
            int flag = 0;
            // Blank or all-space strings sort before everything else.
            if (isEmpty(str1) && isEmpty(str2)) {
                return flag;
            }
            if (isEmpty(str1)) {
                return -1;
            }
            if (isEmpty(str2)) {
                return 1;
            }
            String letterOne = "";
            String latterTwo = "";
            try {
                letterOne = str1.toUpperCase().substring(0, 1);
                latterTwo = str2.toUpperCase().substring(0, 1);
            } catch (Exception e) {
                System.out.println("某个str为\" \" 空");
            }
            if (isWord(letterOne) && isWord(latterTwo)) {
                flag = letterOne.compareTo(latterTwo); // 两个都是字母的情况
            } else if (isNumeric(letterOne) && isWord(latterTwo)) {
                flag = 1; // 前一个是数字后一个是字母，字母排到前面
            } else if (isNumeric(latterTwo) && isWord(letterOne)) {
                flag = -1;// 前一个是字母后一个是数字返回 -1 排到前面
            } else if (isNumeric(letterOne) && isNumeric(latterTwo)) {
                // Digits compare numerically; "2" against "7" gives -1.
                flag = Integer.parseInt(letterOne) > Integer.parseInt(latterTwo) ? 1 : -1;
            } else if (isAllWord(letterOne) && (!isAllWord(latterTwo))) { // "D" "_"
                flag = -1;
            } else if ((!isAllWord(letterOne)) && isWord(latterTwo)) { // "\" "B"
                flag = 1;
            } else {
                flag = 1;
            }
            return flag;
        }
    }

    // 判断空字符串
    private boolean isEmpty(String str) {
        // True for blank text after trimming; "  " counts as empty.
        return "".equals(str.trim());
    }

    // 判断字符串是否是整数
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    // 判断字符串是否是单个单词
    public boolean isWord(String str) {
        // Applied here to single characters, so it tests for one ASCII letter; letters from other
        // scripts fail.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
    // 判断字符是否是字母或者数字或者其组合
    public boolean isAllWord(String str) {
        // On a single character, true for one ASCII letter or digit.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        txtOverlay.setVisibility(View.INVISIBLE);
        title.setVisibility(View.INVISIBLE);
        windowManager.removeView(txtOverlay);
    }

}
