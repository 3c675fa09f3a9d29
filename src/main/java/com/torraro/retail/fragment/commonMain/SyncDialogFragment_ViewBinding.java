/*
 * Binds SyncDialogFragment's edit texts, labels, progress bar, scroll container, update row and
 * location spinner from source. A tap on rlUpdate calls RlUpdateClicked, and a spinner selection
 * calls spinnerItemSelected with the chosen position. rlUpdate and the spinner are also kept here,
 * so unbind can remove their listeners after it nulls the fragment's fields. unbind throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.torraro.retail.fragment.commonMain;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class SyncDialogFragment_ViewBinding implements Unbinder {
  private SyncDialogFragment target;

  private View rlUpdateView;
  private View spLocationNameView;

  public SyncDialogFragment_ViewBinding(final SyncDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so every
    // field is either bound or construction fails.
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.etMemo, "field 'etMemo'", EditText.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.lnHorizontal = Utils.findRequiredViewAsType(source, R.id.lnHorizontal, "field 'lnHorizontal'", LinearLayout.class);
    target.etLocationName = Utils.findRequiredViewAsType(source, R.id.etLocationName, "field 'etLocationName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.tvNumPerTotal = Utils.findRequiredViewAsType(source, R.id.tvNumPerTotal, "field 'tvNumPerTotal'", TextView.class);
    target.tvCheckinTime = Utils.findRequiredViewAsType(source, R.id.tvCheckinTime, "field 'tvCheckinTime'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tvButton, "field 'tvButton'", TextView.class);

    View view;
    // rlUpdate is both a field and a click target, so a single lookup is cast to RelativeLayout
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.rlUpdate, "field 'rlUpdate' and method 'RlUpdateClicked'");
    target.rlUpdate = Utils.castView(view, R.id.rlUpdate, "field 'rlUpdate'", RelativeLayout.class);
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RlUpdateClicked();
      }
    });

    view = Utils.findRequiredView(source, R.id.spLocationName, "field 'spLocationName' and method 'spinnerItemSelected'");
    target.spLocationName = Utils.castView(view, R.id.spLocationName, "field 'spLocationName'", Spinner.class);
    spLocationNameView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the selected row view and row id are dropped, so the
        // fragment must map the position to its own data.
        target.spinnerItemSelected(p2);
      }

      // Losing the selection calls nothing on the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SyncDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMemo = null;
    target.horizontalScrollView = null;
    target.lnHorizontal = null;
    target.etLocationName = null;
    target.etAddress = null;
    target.tvNumPerTotal = null;
    target.tvCheckinTime = null;
    target.tvButton = null;
    target.rlUpdate = null;
    target.spLocationName = null;
    target.progressBar = null;

    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;

    ((AdapterView<?>) spLocationNameView).setOnItemSelectedListener(null);
    spLocationNameView = null;
  }
}
