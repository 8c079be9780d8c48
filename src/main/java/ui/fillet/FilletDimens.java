/*
 * Holds four dimension resource IDs, in small, medium, large and extra large steps, as constants
 * that callers can pass to resource lookups.
 */
package ui.fillet;

import com.torviria.vbaseres.R;

public abstract class FilletDimens {
    public static final int filletSmallSize = R.dimen.torviria_vbaseres_fillet_s_value_rom15_0;

    public static final int filletMediumSize = R.dimen.torviria_vbaseres_fillet_m_value_rom15_0;

    public static final int filletLargeSize = R.dimen.torviria_vbaseres_fillet_l_value_rom15_0;

    public static final int filletXLargeSize = R.dimen.torviria_vbaseres_fillet_xl_value_rom15_0;
}
