/*
 * Holds four TextView references for a header row; callers assign and read the public fields
 * directly.
 */
package com.zallarel.hualaishi.bean.request;

import android.widget.TextView;

/**
 * 我的订单头部item
 */
public class QueryHorder {
    public TextView query_order_all;
    public TextView query_order_confirmed;  //已审核
    public TextView query_order_received;   //已配送
    public TextView query_order_shipped;
}
