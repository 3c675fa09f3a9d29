/*
 * When a marker drag ends, stores chosenStoreMarker's position in tempLocation and then calls
 * showDialogRenewLocation; drag start and intermediate drag events are ignored.
 */
package com.torraro.retail.fragment.record;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class CreateRecordFragment$1
  implements GoogleMap.OnMarkerDragListener
{
  final CreateRecordFragment this$0;
  
  CreateRecordFragment$1(CreateRecordFragment fragment)
  {
    this$0 = fragment;
  }
  
  public void onMarkerDrag(Marker marker) {}
  
  public void onMarkerDragEnd(Marker marker)
  {
    this.this$0.tempLocation = this.this$0.chosenStoreMarker.getPosition();
    this.this$0.showDialogRenewLocation();
  }
  
  public void onMarkerDragStart(Marker marker) {}
}
