/*
 * Describes one order entry: store name, order time, product text, quantity and an int flag. The
 * two constructors differ only in whether the quantity is given.
 */
package com.zallarel.hualaishi.bean.request;

public class RequestOrderManager implements HttpParams{


    private static final long serialVersionUID = -2784102438649091191L;
    private String order_StoreName;//商家名称
    private String order_DateTime;//下单时间
    private String order_Content;//商品名称
    private int order_Quantity;//商品数量
    /**
     * Plain int, and both constructors require it, so it is never left unset.
     */
    private int order_flag;//订单传值的标示符

    public int getOrder_flag() {
        return order_flag;
    }

    public void setOrder_flag(int order_flag) {
        this.order_flag = order_flag;
    }

    /**
     * Leaves order_Quantity at Java's int default of 0; for example, new RequestOrderManager(name,
     * time, text, 2) gives getOrder_Quantity() == 0 and getOrder_flag() == 2.
     */
    public RequestOrderManager(String order_StoreName, String order_DateTime, String order_Content, int order_flag) {
        this.order_StoreName = order_StoreName;
        this.order_DateTime = order_DateTime;
        this.order_Content = order_Content;
        this.order_flag = order_flag;

    }

    /**
     * Full form; the argument order is quantity then flag, and both are int, so swapping them
     * compiles without error.
     */
    public RequestOrderManager(String order_StoreName, String order_DateTime, String order_Content, int order_Quantity, int order_flag) {
        this.order_StoreName = order_StoreName;
        this.order_DateTime = order_DateTime;
        this.order_Content = order_Content;
        this.order_Quantity = order_Quantity;
        this.order_flag = order_flag;
    }

    public String getOrder_StoreName() {
        return order_StoreName;
    }

    public void setOrder_StoreName(String order_StoreName) {
        this.order_StoreName = order_StoreName;
    }

    public String getOrder_DateTime() {
        return order_DateTime;
    }

    public void setOrder_DateTime(String order_DateTime) {
        this.order_DateTime = order_DateTime;
    }

    public String getOrder_Content() {
        return order_Content;
    }

    public void setOrder_Content(String order_Content) {
        this.order_Content = order_Content;
    }

    public int getOrder_Quantity() {
        return order_Quantity;
    }

    public void setOrder_Quantity(int order_Quantity) {
        this.order_Quantity = order_Quantity;
    }
}
