/*
 * ButterKnife binding that finds the subtitle text and the OK button in the given view and fails
 * if either id is missing; unbind clears both of the activity's fields.
 */
package com.solreno.idauthme.view.biometry;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solreno.idauthme.R;

public class ThankYouActivity_ViewBinding implements Unbinder {
    private ThankYouActivity target;

    public ThankYouActivity_ViewBinding(ThankYouActivity target, View view) {
        this.target = target;

        target.tvSubtitle = Utils.findRequiredViewAsType(view, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(view, R.id.btnOk, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        ThankYouActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvSubtitle = null;
        target.btnOk = null;
    }
}
