/*
 * Binds the views of a record-creation screen onto a CreateRecordFragment and routes six clickable
 * views to its click handlers. Every lookup is required. Construction therefore throws as soon as
 * the inflated layout lacks one of the ids or holds it as a different view type; fields assigned
 * before the failing lookup stay set on the fragment. unbind releases the fragment's view fields,
 * then detaches every listener, and may be called only once.
 */
package com.torraro.retail.fragment.record;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomMapView;
import com.torraro.retail.view.CustomSpinner;

public class CreateRecordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private CreateRecordFragment target;
  
  /**
   * References kept so unbind can remove the listeners; after construction all six are non-null,
   * which is why unbind detaches them without checks.
   */
  private View btnStoreCloseView;
  private View imgSelectSelfView;
  private View imgSelectView;
  private View btnCheckOutView;
  private View btnCheckInView;
  private View ivMapInstructionView;
  
  public CreateRecordFragment_ViewBinding(final CreateRecordFragment target, View source)
  {
    this.target = target;
    
    target.etChannel = Utils.findRequiredViewAsType(source, R.id.etChannel, "field 'etChannel'", EditText.class);
    target.spChannel = Utils.findRequiredViewAsType(source, R.id.spChannel, "field 'spChannel'", CustomSpinner.class);
    target.sv_parent_scroller = Utils.findRequiredViewAsType(source, R.id.sv_parent_scroller, "field 'sv_parent_scroller'", ScrollView.class);
    // mMapView is bound like any other view; this binding calls no map lifecycle methods on it.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", CustomMapView.class);
    target.rl_mapView = Utils.findRequiredViewAsType(source, R.id.rl_mapView, "field 'rl_mapView'", RelativeLayout.class);
    target.rlChannel = Utils.findRequiredViewAsType(source, R.id.rlChannel, "field 'rlChannel'", RelativeLayout.class);
    View btnStoreClose;
    // One lookup serves both the field and the listener; the description string names the field
    // and the storeClosed method and appears in the exception if the id is missing.
    target.btnStoreClose = Utils.castView(btnStoreClose = Utils.findRequiredView(source, R.id.btnStoreClose, "field 'btnStoreClose' and method 'storeClosed'"), R.id.btnStoreClose, "field 'btnStoreClose'", TextView.class);
    btnStoreCloseView = btnStoreClose;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a quick double tap calls storeClosed once.
    btnStoreClose.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.storeClosed();
      }
    });
    target.rlSelf = Utils.findRequiredViewAsType(source, R.id.rlSelf, "field 'rlSelf'", RelativeLayout.class);
    View imgSelectSelf;
    target.imgSelectSelf = Utils.castView(imgSelectSelf = Utils.findRequiredView(source, R.id.imgSelectSelf, "field 'imgSelectSelf' and method 'onImgSelectSelfClicked'"), R.id.imgSelectSelf, "field 'imgSelectSelf'", ImageView.class);
    imgSelectSelfView = imgSelectSelf;
    imgSelectSelf.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onImgSelectSelfClicked();
      }
    });
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", ImageView.class);
    View imgSelect;
    // imgSelect and imgSelectSelf route to separate handlers, while btnCancel and imgDelSelf next
    // to them are bound without listeners.
    target.imgSelect = Utils.castView(imgSelect = Utils.findRequiredView(source, R.id.imgSelect, "field 'imgSelect' and method 'onImgSelectStoreImageClicked'"), R.id.imgSelect, "field 'imgSelect'", ImageView.class);
    imgSelectView = imgSelect;
    imgSelect.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.onImgSelectStoreImageClicked();
      }
    });
    target.imgDelSelf = Utils.findRequiredViewAsType(source, R.id.imgDelSelf, "field 'imgDelSelf'", ImageView.class);
    target.imgSelf = Utils.findRequiredViewAsType(source, R.id.imgSelf, "field 'imgSelf'", ImageView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.lnInput = Utils.findRequiredViewAsType(source, R.id.lnInput, "field 'lnInput'", LinearLayout.class);
    target.rlMemo = Utils.findRequiredViewAsType(source, R.id.rlMemo, "field 'rlMemo'", RelativeLayout.class);
    target.etLocationName = Utils.findRequiredViewAsType(source, R.id.etLocationName, "field 'etLocationName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.etMemo, "field 'etMemo'", EditText.class);
    target.lnHorizontal = Utils.findRequiredViewAsType(source, R.id.lnHorizontal, "field 'lnHorizontal'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id satisfies the lookup.
    target.spLocationName = Utils.findRequiredView(source, R.id.spLocationName, "field 'spLocationName'");
    target.rlRefreshGPS = Utils.findRequiredViewAsType(source, R.id.rlRefreshGPS, "field 'rlRefreshGPS'", RelativeLayout.class);
    target.tvOffline = Utils.findRequiredViewAsType(source, R.id.tvOffline, "field 'tvOffline'", TextView.class);
    View btnCheckOut;
    target.btnCheckOut = Utils.castView(btnCheckOut = Utils.findRequiredView(source, R.id.btnCheckOut, "field 'btnCheckOut' and method 'btnCheckOutClicked'"), R.id.btnCheckOut, "field 'btnCheckOut'", TextView.class);
    btnCheckOutView = btnCheckOut;
    btnCheckOut.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.btnCheckOutClicked();
      }
    });
    View btnCheckIn;
    // Check-in and check-out are separate views with separate handlers; the binding itself imposes
    // no order between them.
    target.btnCheckIn = Utils.castView(btnCheckIn = Utils.findRequiredView(source, R.id.btnCheckIn, "field 'btnCheckIn' and method 'btnCheckInClick'"), R.id.btnCheckIn, "field 'btnCheckIn'", TextView.class);
    btnCheckInView = btnCheckIn;
    btnCheckIn.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.btnCheckInClick();
      }
    });
    target.tvInputInfo = Utils.findRequiredViewAsType(source, R.id.tvInputInfo, "field 'tvInputInfo'", TextView.class);
    // Bound only for its click; the fragment gets no field for this view, so unbind has only the
    // listener reference to clear.
    ivMapInstructionView = Utils.findRequiredView(source, R.id.iv_map_instruction, "method 'ivMapInstruction'");
    ivMapInstructionView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.ivMapInstruction();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    CreateRecordFragment target = this.target;
    // A second unbind fails here, since the first one set this.target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    // Nulling these drops the fragment's references to the view hierarchy; each field assigned in
    // the constructor is cleared here.
    target.etChannel = null;
    target.spChannel = null;
    target.sv_parent_scroller = null;
    target.mMapView = null;
    target.rl_mapView = null;
    target.rlChannel = null;
    target.btnStoreClose = null;
    target.rlSelf = null;
    target.imgSelectSelf = null;
    target.btnCancel = null;
    target.imgSelect = null;
    target.imgDelSelf = null;
    target.imgSelf = null;
    target.horizontalScrollView = null;
    target.lnInput = null;
    target.rlMemo = null;
    target.etLocationName = null;
    target.etAddress = null;
    target.etComment = null;
    target.etMemo = null;
    target.lnHorizontal = null;
    target.spLocationName = null;
    target.rlRefreshGPS = null;
    target.tvOffline = null;
    target.btnCheckOut = null;
    target.btnCheckIn = null;
    target.tvInputInfo = null;
    
    // The listeners capture the fragment, so removing them drops the views' references to it; no
    // null checks are needed because the constructor either set all six references or threw.
    btnStoreCloseView.setOnClickListener(null);
    btnStoreCloseView = null;
    imgSelectSelfView.setOnClickListener(null);
    imgSelectSelfView = null;
    imgSelectView.setOnClickListener(null);
    imgSelectView = null;
    btnCheckOutView.setOnClickListener(null);
    btnCheckOutView = null;
    btnCheckInView.setOnClickListener(null);
    btnCheckInView = null;
    ivMapInstructionView.setOnClickListener(null);
    ivMapInstructionView = null;
  }
}
