/*
 * Shows a searchable list of employee contacts, received through the launching intent and sorted
 * by first character, and returns the one tapped to the caller as its name and id. initView turns
 * each contact into a key with ContactsListAdapter.key, sorts the keys with MixComparator and maps
 * each key back to its contact. It also builds a side index of "#", the distinct leading letters
 * in upper case, and "*". Touching that index scrolls the list, while scrolling updates a title
 * and a floating letter overlay that is hidden one second after scrolling stops. The overlay is
 * added to the window in initView and removed in onDestroy, so onDestroy relies on initView having
 * run.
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

public class CheckingComposingEmpContactsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private TextView title;

    private ListView listMain;
    private ContactsListAdapter quickLocationListAdapter;

    /**
     * Floating letter added straight to the WindowManager instead of the layout, so it has to be
     * removed explicitly in onDestroy.
     */
    private TextView txtOverlay;
    private WindowManager windowManager;

    // 是否正在滑动
    private int scrollState;
    /**
     * One Runnable is reused for every delayed hide, so removeCallbacks can cancel the pending
     * hide before a new one is posted.
     */
    private DisapearThread disapearThread;

    private ContactsActivtiyRightTool letterListView;

    /**
     * Full list from the intent; the search filters from this list, while arrayList holds what is
     * shown.
     */
    private ArrayList<HttpResultEmpCommunicate> contactsList = new ArrayList<>();// 所有联系人
    private String[] stringArr3 = new String[]{};
    /**
     * Keys currently shown, in MixComparator order; adapter positions, scroll callbacks and the
     * letter index all index into this list.
     */
    private ArrayList arrayList = new ArrayList();
    /**
     * Distinct first characters of keys that are ASCII letters, kept sorted, with the case they
     * have in the key.
     */
    private ArrayList arrayList2 = new ArrayList();
    /**
     * Side index entries: "#", the letters of arrayList2 upper-cased, then "*".
     */
    private ArrayList arrayList3 = new ArrayList();
    /**
     * Key to contact; a later contact with the same key replaces the earlier one, so both rows for
     * that key resolve to the last contact.
     */
    private Map<String, HttpResultEmpCommunicate> map = new HashMap<>();

    Button btn_back;
    private TextView tv_top_text;
    EditText et_search_key;
    private TextView tv_search_cancle;
    private Handler handler = new Handler();

    @SuppressWarnings("unchecked")
    @Override
    public void initContentView() {
        // If the extra is missing, contactsList becomes null and initView throws on size().
        contactsList = (ArrayList<HttpResultEmpCommunicate>) getIntent().getSerializableExtra("contactsList");
        setContentView(R.layout.activity_contacts_paiban);
    }

    public void textOverlayout() {
        title = (TextView) findViewById(R.id.list_title);

        // Inflated without a parent because it is placed in the window manager, not in the view
        // tree.
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.activity_contacts_char, null);
        txtOverlay.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable, so the overlay never takes input from the list beneath
        // it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        //添加自定义view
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
        for (int i = 0; i < contactsList.size(); i++) {
            String s = ContactsListAdapter.key(contactsList.get(i));
            arrayList.add(s);
            // Keys with the same first letter compare equal, and Collections.sort is stable, so
            // they keep their insertion order.
            Collections.sort(arrayList, new MixComparator());
            //英文
            if (!arrayList2.contains(s.substring(0, 1)) && isWord(s.substring(0, 1))) {
                arrayList2.add(s.substring(0, 1));
                Collections.sort(arrayList2, new MixComparator());
            }
            map.put(s, contactsList.get(i));
        }
        arrayList3.add("#");
        for (int i = 0; i < arrayList2.size(); i++) {
            String s = (String) arrayList2.get(i);
            arrayList3.add(s.toUpperCase());

        }
        arrayList3.add("*");
        // toArray with the empty array returns a new String[] sized to arrayList3.
        stringArr3 = (String[]) arrayList3.toArray(stringArr3);

        letterListView = (ContactsActivtiyRightTool) findViewById(R.id.rightCharacterListView);
        letterListView.setB(stringArr3);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        textOverlayout();
        // The adapter receives the same arrayList and map instances that the scroll and click
        // handlers read.
        quickLocationListAdapter = new ContactsListAdapter(this, arrayList, this, map);
        listMain = (ListView) findViewById(R.id.listInfo);
        listMain.setOnItemClickListener(this);
        listMain.setOnScrollListener(this);
        listMain.setAdapter(quickLocationListAdapter);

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
        // Only the first back event, not auto-repeats, finishes the activity; the event is still
        // passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancle:
                // Rebuilds arrayList in place from contacts whose name contains the typed text, so
                // an empty query matches everyone. The map is left as it is because it already
                // holds every key. A new adapter replaces the old one.
                arrayList.clear();
                for (int i = 0; i < contactsList.size(); i++) {
                    if (contactsList.get(i).getEmp_name().contains(et_search_key.getText().toString())) {
                        String s = ContactsListAdapter.key(contactsList.get(i));
                        arrayList.add(s);
                        Collections.sort(arrayList, new MixComparator());

                    }
                }
                if (arrayList != null) {
                    quickLocationListAdapter = new ContactsListAdapter(this, arrayList, this, map);
                    listMain.setAdapter(quickLocationListAdapter);
                }

                break;
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        title.setVisibility(View.VISIBLE);
        if (firstVisibleItem != 0) {
            // Shows the first character of the first visible key; at position 0 the title is "a"
            // and the overlay keeps its previous text.
            title.setText(String.valueOf(arrayList.get(firstVisibleItem).toString().charAt(0)));
            txtOverlay.setText(String.valueOf(arrayList.get(firstVisibleItem).toString().charAt(0)));

        } else {
            title.setText("a");

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // When idle, cancel any pending hide and post a new one 1000 ms later; any other scroll
        // state shows the overlay.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            handler.removeCallbacks(disapearThread);
            handler.postDelayed(disapearThread, 1000);
        } else {
            txtOverlay.setVisibility(View.VISIBLE);
        }

    }

    /**

     　　* 条目被点击后回调接口

     　　*/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arrayList directly; the key is looked up in map to get the name and id,
        // which go back to the caller with result code 1.
        String Emp_name = map.get(arrayList.get(position).toString()).getEmp_name();
        String Emp_id = map.get(arrayList.get(position).toString()).getEmp_id();
        Intent data = new Intent();
        data.putExtra("Emp_name", Emp_name);
        data.putExtra("Emp_id", Emp_id);
        setResult(1, data);
        finish();
    }


    // 停止滑动后隐藏浮层字母
    private class DisapearThread implements Runnable {

        @Override
        public void run() {
            // Re-checks the state when it runs, so if scrolling restarted within the second the
            // overlay stays visible.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                txtOverlay.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeView needs the overlay to have been added, which textOverlayout does during
        // initView.
        txtOverlay.setVisibility(View.INVISIBLE);
        title.setVisibility(View.INVISIBLE);
        //移除自定义view
        windowManager.removeView(txtOverlay);

    }

    private boolean isEmpty(String str) {// 判断是否为空白
        // Blank means empty after trim; a null argument throws.
        return "".equals(str.trim());
    }

    //是否是数字
    public boolean isNumeric(String str) {
        // The * quantifier means an empty string also counts as numeric.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    //是否全是字母
    public boolean isWord(String str) {

        // One or more ASCII letters only; a Chinese character does not match.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    //是否是字母数字
    public boolean isAllWord(String str) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public class LetterListViewListener implements ContactsActivtiyRightTool.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // "a" and "#" go to position 0 and "*" to position arrayList.size(). Any other letter
            // counts the keys whose first character is a letter with a character2ASCII value below
            // that of the touched letter plus 32, and that count becomes the position. An empty
            // list always gives 0.
            int num = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                if ("a".equals(s) || "#".equals(s)) {
                    num = 0;
                } else if ("*".equals(s)) {
                    num = arrayList.size();
                } else {
                    if (isWord((String) arrayList.get(i).toString().substring(0, 1)) && (WordsUtils.character2ASCII((String) arrayList.get(i).toString().substring(0, 1)) < (WordsUtils.character2ASCII(s) + 32))
                            ) {

                        num++;
                    }
                }
            }
            // Positions 0 and 1 are placed flush with the top; later positions sit 5 pixels down.
            if (num < 2) {
                listMain.setSelectionFromTop(num, 0);
            } else {
                listMain.setSelectionFromTop(num, 5);
            }
        }
    }

    /**
     * 按首字符排序 自定义比较器
     *
     */

    public class MixComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {

            // Blank strings sort before everything else, and two blanks compare equal.
            if (isEmpty(o1) || isEmpty(o2)) {
                if (isEmpty(o1) && isEmpty(o2)) {
                    return 0;
                }
                return isEmpty(o1) ? -1 : 1;
            } else {
                String str1 = "";
                String str2 = "";
                try {
                    str1 = o1.toUpperCase().substring(0, 1);// 转换大小写
                    str2 = o2.toUpperCase().substring(0, 1);
                } catch (Exception e) {
                    System.out.println("某个str为\" \" 空");
                }
                // Only the upper-cased first characters are compared. Letters sort alphabetically
                // and come before digits, digits are ordered by value, and letters or digits come
                // before other characters. For example, "b" against "3" gives "B" and "3": the
                // first two tests fail and the third returns -1, so the "b" key comes first. "张"
                // against "a" reaches the sixth test and returns 1, so the letter comes first.
                return isWord(str1) && isWord(str2) ? str1.compareTo(str2) :
                        isNumeric(str1) && isWord(str2) ? 1 :
                                isNumeric(str2) && isWord(str1) ? -1 :
                                        isNumeric(str1) && isNumeric(str2) ? (Integer.parseInt(str1) > Integer.parseInt(str2)) ? 1 : -1 :
                                                isAllWord(str1) && !isAllWord(str2) ? -1 :
                                                        !isAllWord(str1) && isWord(str2) ? 1 : 1;

            }
        }
    }
}
