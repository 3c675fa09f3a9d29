/*
 * Binds the two avatars, message text, date and image row of an
 * RVAdapterMessageDetail.MessageHolder to views found by id. unbind later nulls them so the holder
 * no longer points at the layout. Each lookup requires the view to exist with the stated type, so
 * both message layouts must carry all five ids.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterMessageDetail$MessageHolder_ViewBinding implements Unbinder {
  private RVAdapterMessageDetail.MessageHolder target;

  @UiThread
  public RVAdapterMessageDetail$MessageHolder_ViewBinding(RVAdapterMessageDetail.MessageHolder target,
      View source) {
    this.target = target;

    target.rlAdminAvatar = Utils.findRequiredViewAsType(source, R.id.rlAdminAvatar, "field 'rlAdminAvatar'", CircleImageView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rlUserAvatar, "field 'rlUserAvatar'", CircleImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.ptvPubdate = Utils.findRequiredViewAsType(source, R.id.ptvPubdate, "field 'ptvPubdate'", TextView.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterMessageDetail.MessageHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw rather than act on a holder that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAdminAvatar = null;
    target.rlUserAvatar = null;
    target.tvMessage = null;
    target.ptvPubdate = null;
    target.llImages = null;
  }
}
