/*
 * Treats an EditText as empty when its text is blank after trimming.
 */
package com.solreno.idauthme.utils;

import android.widget.EditText;

public class EditTextUtils {

    public static boolean isEmpty(EditText editText){
        return editText.getText().toString().trim().length() == 0;
    }
}
