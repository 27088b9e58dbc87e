/*
 * Holds eight TextView references for one header row; callers assign and read the public fields
 * directly.
 */
package com.zallarel.hualaishi.bean.request;

import android.widget.TextView;

public class UnderingHorder {

    public TextView undering_all;
    public TextView normal;
    public TextView sign_out;
    public TextView leave_early;
    public TextView late;
    public TextView leave;
    public TextView business;
    public TextView unusual;

}
