/*
 * Two public fields, an int return code and a message text.
 */
package com.zallarel.hualaishi.bean.result;

/**
 * 功能：解析后台服务器返回码
 */
public class BaseReturnInfo {
    public int ret;
    public String msg;
}
