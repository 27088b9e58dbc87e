// Stand-in for the Newland ME device SDK (not served by any registry): the reader modules of the device.
package com.newland.mtype;

public enum ModuleType {
	COMMON_SWIPER, COMMON_ICCARD, COMMON_NCCARD
}
