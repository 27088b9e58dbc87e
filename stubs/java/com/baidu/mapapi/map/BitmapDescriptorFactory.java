// Stand-in for the Baidu map SDK (not served by any registry): makes BitmapDescriptors.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	/** 图片由 MapView 在绘制时从资源中读取 */
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
