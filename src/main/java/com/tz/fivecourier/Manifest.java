/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.tz.fivecourier;

public final class Manifest {
    public static final class permission {
        public static final String fivecourier = "getui.permission.GetuiService.com.tz.fivecourier";
    }
}
