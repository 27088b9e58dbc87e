/*
 * Serializable order-detail item that declares no data fields, only its fixed serialVersionUID.
 */
package com.zallarel.hualaishi.bean.result;

import java.io.Serializable;

/**
 * 订单明细的一项 (HttpResultQueryOrder.order_detail)
 */
public class HttpResultAppOrderDetail implements Serializable {

	private static final long serialVersionUID = 1L;
}
