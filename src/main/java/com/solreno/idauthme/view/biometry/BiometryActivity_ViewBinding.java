/*
 * Binds four views of a BiometryActivity layout into the activity's fields by id. Each lookup uses
 * ButterKnife's required-view check, so a missing id or a view of another type fails in the
 * constructor with the quoted field name. unbind only drops the target reference; the activity's
 * fields keep their views.
 */
package com.solreno.idauthme.view.biometry;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solreno.idauthme.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class BiometryActivity_ViewBinding implements Unbinder {
  private BiometryActivity target;

  public BiometryActivity_ViewBinding(BiometryActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'btnPublish'", Button.class);
    target.spin_kit = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'spin_kit'", SpinKitView.class);
    target.overlayView = Utils.findRequiredViewAsType(source, R.id.overlayView, "field 'overlayView'", OvalView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
