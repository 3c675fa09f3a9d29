/*
 * Connects MessageCreateNewFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and wires the take-picture, cancel and submit
 * views to the matching fragment methods. unbind reverses this by clearing those fields and click
 * listeners, and it can be called only once.
 */
package com.torraro.retail.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class MessageCreateNewFragment_ViewBinding implements Unbinder {
  private MessageCreateNewFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296698;

  private View view2131296346;

  private View view2131296358;

  @UiThread
  public MessageCreateNewFragment_ViewBinding(final MessageCreateNewFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type. The quoted
    // text names the field in that error.
    target.spBrand = Utils.findRequiredViewAsType(source, R.id.spBrand, "field 'spBrand'", Spinner.class);
    target.spLocationName = Utils.findRequiredViewAsType(source, R.id.spLocationName, "field 'spLocationName'", Spinner.class);
    target.llMessageImages = Utils.findRequiredViewAsType(source, R.id.llMessageImages, "field 'llMessageImages'", LinearLayout.class);
    target.etBrand = Utils.findRequiredViewAsType(source, R.id.etBrand, "field 'etBrand'", EditText.class);
    target.etLocationName = Utils.findRequiredViewAsType(source, R.id.etLocationName, "field 'etLocationName'", EditText.class);
    target.etMessageBox = Utils.findRequiredViewAsType(source, R.id.etMessageBox, "field 'etMessageBox'", EditText.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tvLable, "field 'tvLable'", TextView.class);
    view2131296698 = Utils.findRequiredView(source, R.id.imgTakePic, "method 'imgTakePicClick'");
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run again after the first one, so a fast double tap runs the fragment method once.
    view2131296698.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgTakePicClick();
      }
    });
    view2131296346 = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnCancelClick'");
    view2131296346.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancelClick();
      }
    });
    view2131296358 = Utils.findRequiredView(source, R.id.btnSubmit, "method 'btnSubmitClick'");
    view2131296358.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCreateNewFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spBrand = null;
    target.spLocationName = null;
    target.llMessageImages = null;
    target.etBrand = null;
    target.etLocationName = null;
    target.etMessageBox = null;
    target.tvLable = null;

    // Clearing the listeners drops the references to target that the anonymous listeners hold.
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
