/*
 * Keeps a reference to one BottomSheetDragHandleView.
 */
package app.sheet;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class DragHandleHolder {
   public final BottomSheetDragHandleView handle;

   public DragHandleHolder(BottomSheetDragHandleView handle) {
      this.handle = handle;
   }
}
