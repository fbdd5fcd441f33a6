/*
 * Stand-in for the styled toast library the app calls as b.g.a.a.a_2 (not served): it makes a
 * plain Toast with the message. The style (a success, b_4 error, c warning) is taken but not drawn.
 */
package b.g.a.a;

import android.content.Context;
import android.widget.Toast;

public class a_2 {

    public static final int a = 1;
    public static final int b_4 = 2;
    public static final int c = 3;

    public static Toast a(Context context, CharSequence message, int duration, int style, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
