/*
 * Marker interface with no methods; implementing it makes a request Serializable.
 */
package com.zallarel.hualaishi.bean.request;

import java.io.Serializable;

public interface HttpParams extends Serializable{
}
