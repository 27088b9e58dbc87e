/*
 * Three public fields: a message, an int code and an info text.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpHtmlBaseInfo {
    public String message;
    public int code;
    public String info;
}
