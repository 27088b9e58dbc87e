// Stand-in for the Newland ME device SDK (not served by any registry): the outcome of a swipe.
package com.newland.mtype.module.common.swiper;

public enum SwipResultType {
	SUCCESS, SWIP_FAILED
}
