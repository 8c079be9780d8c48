/*
 * Rail item view: supplies the rail layout and icon-margin resources to the inherited item logic,
 * and lets an unbounded height grow to the spec size.
 */
package navigation.rail;

import com.google.android.material.R;
import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

public final class NavigationRailItemView extends NavigationBarItemView {

  public NavigationRailItemView(Context context) {
    super(context);
  }

  @Override
  public final int getItemLayoutResId() {
    return R.layout.mtrl_navigation_rail_item;
  }

  @Override
  public final int getItemDefaultMarginResId() {
    return R.dimen.mtrl_navigation_rail_icon_margin;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    // With an UNSPECIFIED height the spec size acts as a floor. A measured 40 px against a spec of
    // 56 px gives 56 px, and the width and its state flags are kept.
    if (heightMode == MeasureSpec.UNSPECIFIED) {
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      int height = Math.max(getMeasuredHeight(), heightSize);
      setMeasuredDimension(getMeasuredWidthAndState(), height);
    }
  }
}
