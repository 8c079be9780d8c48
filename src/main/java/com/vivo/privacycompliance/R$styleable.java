/*
 * Groups attribute ids from R$attr into three arrays, one per styleable, each followed by int
 * index constants that give an attribute's slot in its array. Context.obtainStyledAttributes
 * returns a TypedArray in the same order as the array it is given, so a reader pairs the array
 * with the matching index constant to fetch one attribute's value.
 */
package com.vivo.privacycompliance;

public final class R$styleable {
    /**
     * The thirteen entries are the vPrivacyDialog attr ids in ascending order; for example index
     * 5, the vPrivacyDialogCheckboxTextSize constant, selects 2130970376, which is that attr's id
     * in R$attr.
     */
    public static int[] VPrivacyComplianceDialog = {2130970371, 2130970372, 2130970373, 2130970374, 2130970375, 2130970376, 2130970377, 2130970378, 2130970379, 2130970380, 2130970381, 2130970382, 2130970383};
    /**
     * The index constants count from 0 to 12 in array order, so reordering the array without
     * renumbering them would make each constant fetch a different attribute.
     */
    public static int VPrivacyComplianceDialog_vPrivacyDialogCheckboxAreaMarginTop = 0;
    public static int VPrivacyComplianceDialog_vPrivacyDialogCheckboxMarginBottom = 1;
    public static int VPrivacyComplianceDialog_vPrivacyDialogCheckboxMarginTop = 2;
    public static int VPrivacyComplianceDialog_vPrivacyDialogCheckboxPaddingStart = 3;
    public static int VPrivacyComplianceDialog_vPrivacyDialogCheckboxTextColor = 4;
    public static int VPrivacyComplianceDialog_vPrivacyDialogCheckboxTextSize = 5;
    public static int VPrivacyComplianceDialog_vPrivacyDialogMarginStartEnd = 6;
    public static int VPrivacyComplianceDialog_vPrivacyDialogOperateMarginBottom = 7;
    public static int VPrivacyComplianceDialog_vPrivacyDialogOperateMarginTop = 8;
    public static int VPrivacyComplianceDialog_vPrivacyDialogStateLineSpacing = 9;
    public static int VPrivacyComplianceDialog_vPrivacyDialogStateMarginTop = 10;
    public static int VPrivacyComplianceDialog_vPrivacyDialogStateTextColor = 11;
    public static int VPrivacyComplianceDialog_vPrivacyDialogStateTextSize = 12;
    /**
     * The 24 entries are the vPrivacy view attr ids in ascending order, skipping the thirteen
     * dialog ids that lie between 2130970370 and 2130970384.
     */
    public static int[] VPrivacyComplianceView = {2130970357, 2130970358, 2130970359, 2130970360, 2130970361, 2130970362, 2130970363, 2130970364, 2130970365, 2130970366, 2130970367, 2130970368, 2130970369, 2130970370, 2130970384, 2130970385, 2130970386, 2130970387, 2130970388, 2130970389, 2130970390, 2130970391, 2130970392, 2130970393};
    public static int VPrivacyComplianceView_vPrivacyAppContentTop = 0;
    public static int VPrivacyComplianceView_vPrivacyAppIconWidthHeight = 1;
    public static int VPrivacyComplianceView_vPrivacyAppNameTextSize = 2;
    public static int VPrivacyComplianceView_vPrivacyAppNameTop = 3;
    public static int VPrivacyComplianceView_vPrivacyButtonAreaBottom = 4;
    public static int VPrivacyComplianceView_vPrivacyButtonAreaMinHeight = 5;
    public static int VPrivacyComplianceView_vPrivacyButtonMarginStartEnd = 6;
    public static int VPrivacyComplianceView_vPrivacyButtonStyle = 7;
    public static int VPrivacyComplianceView_vPrivacyCheckboxAreaTop = 8;
    public static int VPrivacyComplianceView_vPrivacyCheckboxPaddingStart = 9;
    public static int VPrivacyComplianceView_vPrivacyCheckboxTextColor = 10;
    public static int VPrivacyComplianceView_vPrivacyCheckboxTextSize = 11;
    public static int VPrivacyComplianceView_vPrivacyCheckboxTopMargin = 12;
    public static int VPrivacyComplianceView_vPrivacyContentTop = 13;
    /**
     * From index 14 on, a slot no longer equals its attr id minus the first id: index 14 holds
     * 2130970384, not 2130970357 plus 14, which is 2130970371.
     */
    public static int VPrivacyComplianceView_vPrivacyNegativeButtonStyle = 14;
    public static int VPrivacyComplianceView_vPrivacyOperateTop = 15;
    public static int VPrivacyComplianceView_vPrivacyPositiveButtonStyle = 16;
    public static int VPrivacyComplianceView_vPrivacyScrollViewBottom = 17;
    public static int VPrivacyComplianceView_vPrivacyScrollViewTop = 18;
    public static int VPrivacyComplianceView_vPrivacySloganTop = 19;
    public static int VPrivacyComplianceView_vPrivacyStateLineSpacing = 20;
    public static int VPrivacyComplianceView_vPrivacyStateTextColor = 21;
    public static int VPrivacyComplianceView_vPrivacyStateTextSize = 22;
    public static int VPrivacyComplianceView_vPrivacyViewMarginStartEnd = 23;
    /**
     * Five entries: the four is_ attr ids in order, then start_anim_bottom, whose larger id still
     * keeps the array ascending.
     */
    public static int[] privacy_compliance_view = {2130969416, 2130969417, 2130969418, 2130969419, 2130970018};
    public static int privacy_compliance_view_is_adapter_text_size = 0;
    public static int privacy_compliance_view_is_layout_no_limits = 1;
    public static int privacy_compliance_view_is_observer_navigationBar = 2;
    public static int privacy_compliance_view_is_observer_taskBar = 3;
    public static int privacy_compliance_view_start_anim_bottom = 4;

    private R$styleable() {
    }
}
