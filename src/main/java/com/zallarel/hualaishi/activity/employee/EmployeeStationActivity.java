/*
 * Lets the user pick a post (station) within a department and hands the choice back to the calling
 * screen. initData reads the department id from the "depId" extra and posts a signed query. The
 * response fills stationList and an adapter is built over it. Tapping a row puts that post's id
 * and name in the result intent, sets result code 1 and closes the screen.
 */
package com.zallarel.hualaishi.activity.employee;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.employee.EmployeeAddAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeStation;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class EmployeeStationActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    List<HttpResultEmployeeStation> stationList;
    XListView listview;
    EmployeeAddAdapter adapter;
    TextView back, top_name, no_address;
    TextView ensure;

    public EmployeeStationActivity() {
        // The list starts empty so the adapter built after a response with no data still has a
        // non-null list.
        stationList = new ArrayList<>();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_xinshili_place);
    }

    @Override
    public void initView() {
        back = (TextView) findViewById(R.id.btn_back);
        top_name = (TextView) findViewById(R.id.tv_top_text);
        top_name.setText("岗位选择");
        listview = (XListView) findViewById(R.id.listview_attr);
        no_address = (TextView) findViewById(R.id.no_address);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        listview.setXListViewListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The caller must start this screen with a "depId" string extra; without any extras
        // getExtras() returns null and this line throws.
        String depid = getIntent().getExtras().getString("depId").toString();
        getStation(depid);
        // Pull-to-refresh and load-more are turned off, which leaves the two listener callbacks
        // below with nothing to do.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is taken as the index into stationList.
                HttpResultEmployeeStation station = stationList.get((int) id);
                Intent intent = new Intent();
                intent.putExtra("postId", station.getPostId());
                intent.putExtra("postName", station.getPostName());
                // Result code 1 carries postId and postName back to the calling activity.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void getStation(String depId) {
        String timestr = RequestParamterUtils.getTimestr();
        String imei = RequestParamterUtils.getImei(this);
        // Signed the same way as the other org requests: MD5 of account id, IMEI and timestamp
        // concatenated in that order.
        String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

        RequestParams params = new RequestParams();
        params.put("timestr", timestr);
        params.put("imei", imei);
        params.put("md5text", md5text);
        params.put("useraccount", Settings.getAccountId());
        params.put("depId", depId);
        HttpClient.post1("/app/org/post/query", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultEmployeeStation>>(this) {
            @Override
            public void onSuccess(ReturnListInfo<HttpResultEmployeeStation> result) {
                if (handleError(EmployeeStationActivity.this, result)) {
                    // A missing or empty list shows the no_address notice and keeps stationList as
                    // it was, which is empty on the first load.
                    if (result.data == null || "".equals(result.data) || result.data.size() == 0) {
                        no_address.setVisibility(View.VISIBLE);
                    } else {
                        stationList = result.data;
                    }
                }
                // The adapter is set whether or not handleError passed, so the list always
                // reflects stationList after a response.
                adapter = new EmployeeAddAdapter(stationList, EmployeeStationActivity.this);
                listview.setAdapter(adapter);
            }

            @Override
            public void onFailure() {

            }
        });

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is the only view registered with this listener.
            case R.id.btn_back:
                finish();
                break;
        }

    }
}
