/*
 * Shows the lines of one order fetched from the server and lets the user confirm receipt. initData
 * reads the order id and state from the launching intent, requests the order detail list, and
 * binds it to the list view through an adapter that also receives the state. Confirming receipt is
 * only acted on for state "2": it reads rows back from the local database, joins them into one
 * materdata string and posts them. On success the static refresh_flag becomes 1, the local order
 * table is emptied and the screen closes; the back button empties the same table and sets
 * refresh_flag to 0.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.OrderDetailsAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultOrderDetails;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener
{

    XListView listview;
    Button orderDetails_back;
    TextView orderDetails_top;
	Button confirm_receipt;
    String order_ID;
    String order_state;

    OrderDetailsAdapter orderDetailsAdapter;
    List<HttpResultOrderDetails> list = new ArrayList<HttpResultOrderDetails>();

    LaucherDataBase database = new LaucherDataBase(this);

    /**
     * Static so it outlives this screen: 1 after a successful acceptance, 0 after leaving with the
     * back button.
     */
    public static  int  refresh_flag = 0;

    /**
     * Pull refresh and pull load are both disabled in initView, so this and onLoadMore have
     * nothing to do.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {

    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.btn_back:
                // Back empties the local order table before closing, the same cleanup done after a
                // successful acceptance, but leaves the flag at 0.
                refresh_flag = 0;
                database.open();
                database.deleteORDER();
                database.close();
                finish();

                break;
            case R.id.bt_confirm_receipt:

                // The rows submitted for acceptance come from the local database, not from the
                // server list that the adapter was built with.
                list.clear();

                // Only state "2" is acted on; for any other state the button does nothing, and
                // states "1" and "3" hide it in initData.
                if (order_state.equals("2"))
                {
                    database.open();
                    // An empty result from getOrderDetails("0") shows a toast instead of posting,
                    // so initOrderOk is only reached with at least one row.
                    list = database.getOrderDetails("0");
                    database.close();

                    if (list.size()>0)
                    {
                         initOrderOk(order_ID,list);
                    }
                    else
                     {
                         ToastUtil.showShort(this,"验收数量必须大于1");
                     }
                }

                break;
        }

    }

    @Override
    public void initContentView()
    {
        setContentView(R.layout.activity_order_details);

    }

    @Override
    public void initView()
    {
        listview = (XListView) findViewById(R.id.listview);
        orderDetails_back = (Button) findViewById(R.id.btn_back);
        orderDetails_top = (TextView)findViewById(R.id.tv_top_text);
		confirm_receipt = (Button) findViewById(R.id.bt_confirm_receipt);

        orderDetails_back = (Button)findViewById(R.id.btn_back);
        orderDetails_back.setVisibility(View.VISIBLE);
        orderDetails_top.setText("订单详情");

        
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
		
    }

    @Override
    public void initListener()
    {
        orderDetails_back.setOnClickListener(this);
		confirm_receipt.setOnClickListener(this);
		
    }

    /**
     * Signs the request with the MD5 of account id + imei + timestr and posts the order id. The
     * adapter is built even when handleError rejects the result, so the list view shows whatever
     * list already holds; onFailure binds no adapter at all.
     */
    private void initOrderInfo(String order_ID,final String order_state)
    {

        final String timestr = RequestParamterUtils.getTimestr();
        final String imei = RequestParamterUtils.getImei(this);
        String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

        RequestParams params = new RequestParams();
        params.put("useraccount", Settings.getAccountId());
        params.put("timestr", timestr);
        params.put("imei", imei);
        params.put("md5text", md5text);
        params.put("orderId", order_ID);
        HttpClient.post("/app/appOrder/getOrderDetail", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultOrderDetails>>(this)
        {

            @Override
            public void onSuccess(ReturnListInfo<HttpResultOrderDetails> result)
            {
                if (handleError(OrderDetailsActivity.this, result))
                {
                    if (result.data != null && !"".equals(result.data))
                    {
                        list = result.data;
                    }

                }

                orderDetailsAdapter = new OrderDetailsAdapter(OrderDetailsActivity.this, R.layout.item_public_listview, list,order_state);
                listview.setAdapter(orderDetailsAdapter);
            }

            @Override
            public void onFailure()
            {

            }
        });
    }

    /**
     * The list parameter shadows the field of the same name; only the parameter's rows are
     * encoded.
     */
    private void initOrderOk(String order_ID,List<HttpResultOrderDetails> list)
    {

        final String timestr = RequestParamterUtils.getTimestr();
        final String imei = RequestParamterUtils.getImei(this);
        String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
        RequestParams params = new RequestParams();
        params.put("useraccount", Settings.getAccountId());
        params.put("timestr", timestr);
        params.put("imei", imei);
        params.put("md5text", md5text);
        params.put("order_id", order_ID);
        params.put("order_acceptor", Settings.getEmpid());

        String  datastr1 = "";

        //拼接物料数据: mgId-resNum-mgUnit, 以冒号分隔
        if(list.size()>0){
            for (int i = 0; i <list.size(); i++) {
                // Example: rows (mgId 5, resNum 3, mgUnit kg) and (mgId 7, resNum 1, mgUnit box)
                // build "5-3-kg:7-1-box:".
                datastr1 = datastr1+list.get(i).getMgId()+"-"+list.get(i).getResNum()+"-"+list.get(i).getMgUnit()+":";

            }

            // Drops the trailing colon, giving "5-3-kg:7-1-box"; the size check guarantees a colon
            // exists, so lastIndexOf never returns -1 here.
            datastr1 = datastr1.substring(0, datastr1.lastIndexOf(":"));

        }

        // For an empty list materdata is sent as "".
        params.put("materdata", datastr1);




        HttpClient.post("/app/appOrder/orderAcceptance", params, new MyJsonHttpResponseHandler<ReturnObjectInfo>(this)
        {

            @Override
            public void onSuccess(ReturnObjectInfo result)
            {
                // Only an accepted response sets the flag, clears the local table and closes; an
                // error or failure leaves the screen open and the table untouched.
                if (handleError(OrderDetailsActivity.this, result))
                {
                    refresh_flag = 1;
                    database.open();
                    database.deleteORDER();
                    database.close();
                    finish();
                }

            }

            @Override
            public void onFailure()
            {

            }
        });
    }

    @Override
    public void initData()
    {

        // Both extras must be present; a missing key makes toString throw a NullPointerException.
        order_ID = getIntent().getExtras().get("order_id").toString();
		order_state = getIntent().getExtras().get("order_state").toString();
        initOrderInfo(order_ID,order_state);

        // States "1" and "3" hide the confirm button; other states keep it visible.
        if (order_state.equals("1") || order_state.equals("3"))
        {
            confirm_receipt.setVisibility(View.GONE);
        }

    }
}
