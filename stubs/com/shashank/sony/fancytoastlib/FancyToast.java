/*
 * Stand-in for the FancyToast styled toast library (not served): it makes a plain Toast with the
 * message. The style (SUCCESS, WARNING, ERROR) is taken but not drawn.
 */
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    public static Toast makeText(Context context, CharSequence message, int duration, int style, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
