/*
 * Applies system-theme colors to a VPopupTextView through the ISystemColorRom14 callbacks. Kind 0
 * writes each resolved color into the view's field b, and any other kind sets the view's text
 * color. Which callback fires decides whether the color comes from a resource, from the supplied
 * color array, or from SystemColors.primaryColor.
 */
package app.fastscroll;

import com.torviria.widget.scrollbar.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.SystemColors;
import com.torviria.widget.scrollbar.VPopupTextView;

import app.util2.ReflectUtils;
import app.ui.theme.CompatUtils;

public final class ThemeColorApplier
  implements VThemeIconUtils.ISystemColorRom14
{
  /**
   * 0 selects field b as the target; every other value selects the text color.
   */
  public final int kind;
  public final VPopupTextView popupView;

  public ThemeColorApplier(VPopupTextView popupView, int kind) {
    this.kind = kind;
    this.popupView = popupView;
  }

  @Override
  public final void setMyDynamicColor() {
    VPopupTextView  view = popupView;
    switch (kind) {
      case 0: {
        Context context = view.a;
        boolean enabled = SystemColors.systemColorsOn;
        boolean enabledAgain = SystemColors.systemColorsOn;
        // Dynamic-color mode sets the target to 0 in both the day and the night callback.
        view.b = 0;
        return;
      }
      default: {
        Context context = view.a;
        boolean enabled = SystemColors.systemColorsOn;
        view.setTextColor(0);
        return;
      }
    }
  }

  @Override
  public final void setMyDynamicColorNightMode() {
    VPopupTextView view = popupView;
    switch (kind) {
      case 0: {
        Context context = view.a;
        boolean enabled = SystemColors.systemColorsOn;
        boolean enabledAgain = SystemColors.systemColorsOn;
        view.b = 0;
        return;
      }
      default: {
        Context localContext1 = view.a;
        boolean enabled = SystemColors.systemColorsOn;
        boolean enabledAgain = SystemColors.systemColorsOn;
        view.setTextColor(0);
        return;
      }
    }
  }

  @Override
  public final void setSystemColorByDayModeRom14(int[] colors) {
    VPopupTextView  popupView;
    Resources resources;
    switch (kind) {
      case 0: {
        // Day mode takes index 2 of the array and night mode takes index 1, so the array needs at
        // least three entries here, or this throws ArrayIndexOutOfBoundsException.
        int j = colors[2];
        this.popupView.b = j;
        return;
      }
      default: {
        popupView = this.popupView;
        resources = popupView.a.getResources();
        // The text variant ignores the array in day mode and uses a fixed resource color.
        int i = R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0;
        int k = resources.getColor(i);
        popupView.setTextColor(k);
        return;
      }
    }
  }

  @Override
  public final void setSystemColorNightModeRom14(int[] colors) {
    switch (kind) {
      case 0: {
        int i = colors[1];
        this.popupView.b = i;
        return;
      }
      default: {
        VPopupTextView popupView = this.popupView;
        Resources resources = popupView.a.getResources();
        int j = R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0;
        int k = resources.getColor(j);
        popupView.setTextColor(k);
        // In night mode the resource color is set first and is then replaced by a fixed color when
        // isSpecialColorSet accepts the array.
        boolean bool = SystemColors.isSpecialColorSet(colors);
        if (bool)
        {
          int l = -16777216;
          popupView.setTextColor(l);
        }
        return;
      }
    }
  }

  @Override
  public final void setSystemColorRom13AndLess(float romVersion) {
    VPopupTextView  view = popupView;
    switch (kind) {
      case 0: {
        Resources resources = view.a.getResources();
        // The resource color is the fallback. It stays in b below ROM 13 (for example, romVersion
        // 12.5), when the system color is not followed, or when primaryColor is -1.
        int j = R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5;
        int k = resources.getColor(j);
        boolean enabled = SystemColors.systemColorsOn;
        view.b = k;
        if (romVersion >= 13.0F) {
          boolean isEnable = SystemColors.followsSystemColor();
          // refresh comes before primaryColor is read; reversing them would read the value as it
          // stood before the refresh.
          SystemColors.refresh();
          int color = SystemColors.primaryColor;
          if (isEnable && color != -1) {
            view.b = color;
          }
        }
        return;
      }
      default:
        // The text variant sets nothing unless the system color applies, and otherwise keeps the
        // current text color.
        if (romVersion >= 13.0F) {
          boolean isEnable = SystemColors.followsSystemColor();
          SystemColors.refresh();
          int color = SystemColors.primaryColor;
          if (isEnable && color != -1) {
            // Each channel must be at most 70. For example, rgb(40, 60, 70) gives white text, but
            // rgb(40, 60, 71) does not, and neither does any color in night mode.
            int red = Color.red(color);
            int green = Color.green(color);
            // Switch to white text only on a dark system color outside dark mode.
            if (((Color.blue(color) <= 70) & (green <= 70)) && red <= 70 && !CompatUtils.isNightMode(view.a)) {
              view.setTextColor( -1);
            }
          }
        }
        return;
    }
  }

  @Override
  public final void setViewDefaultColor() {
    switch (kind) {
      case 0: {
        // This is the same resource fallback that setSystemColorRom13AndLess uses for b.
        int i = this.popupView.a.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5);
        boolean enabled = SystemColors.systemColorsOn;
        popupView.b = i;
        return;
      }
      default: {
        // The default text color depends on the device check: the vos6 resource when it passes,
        // and the rom13_5 resource otherwise.
        boolean isVos6Device = ReflectUtils.isVos6Device();
        int k;
        if (isVos6Device)
        {
          k = popupView.a.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_vos6_0);
          boolean enabled = SystemColors.systemColorsOn;
          popupView.setTextColor(k);
        }
        else
        {
          k = popupView.a.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5);
          boolean enabled = SystemColors.systemColorsOn;
          popupView.setTextColor(k);
        }
        return;
      }
    }
  }
}
