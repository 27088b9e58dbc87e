// Stand-in for the Newland ME device SDK (not served by any registry): which tracks a swipe reads.
package com.newland.mtype.module.common.swiper;

public enum SwiperReadModel {
	READ_FIRST_TRACK, READ_SECOND_TRACK, READ_IC_SECOND_TRACK, READ_THIRD_TRACK
}
