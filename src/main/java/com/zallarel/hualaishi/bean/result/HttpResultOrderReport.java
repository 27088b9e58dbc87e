/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zallarel.hualaishi.bean.result;

public class HttpResultOrderReport {
}
