/*
 * Holds the Android attribute resource ids that R$styleable gathers into its three attribute
 * arrays. The four is_ flags and start_anim_bottom belong to privacy_compliance_view, the thirteen
 * vPrivacyDialog ids to VPrivacyComplianceDialog, and every other vPrivacy id to
 * VPrivacyComplianceView.
 */
package com.vivo.privacycompliance;

public final class R$attr {
    /**
     * The fields are static but not final, so they are not compile-time constants: each use reads
     * the field at run time, and none can serve as a switch case label.
     */
    public static int is_adapter_text_size = 2130969416;
    public static int is_layout_no_limits = 2130969417;
    public static int is_observer_navigationBar = 2130969418;
    public static int is_observer_taskBar = 2130969419;
    /**
     * Its value does not follow on from the four is_ ids, yet privacy_compliance_view lists it
     * right after them, at index 4.
     */
    public static int start_anim_bottom = 2130970018;
    public static int vPrivacyAppContentTop = 2130970357;
    public static int vPrivacyAppIconWidthHeight = 2130970358;
    public static int vPrivacyAppNameTextSize = 2130970359;
    public static int vPrivacyAppNameTop = 2130970360;
    public static int vPrivacyButtonAreaBottom = 2130970361;
    public static int vPrivacyButtonAreaMinHeight = 2130970362;
    public static int vPrivacyButtonMarginStartEnd = 2130970363;
    public static int vPrivacyButtonStyle = 2130970364;
    public static int vPrivacyCheckboxAreaTop = 2130970365;
    public static int vPrivacyCheckboxPaddingStart = 2130970366;
    public static int vPrivacyCheckboxTextColor = 2130970367;
    public static int vPrivacyCheckboxTextSize = 2130970368;
    public static int vPrivacyCheckboxTopMargin = 2130970369;
    public static int vPrivacyContentTop = 2130970370;
    /**
     * The thirteen dialog ids run in steps of one from 2130970371 to 2130970383, so
     * VPrivacyComplianceView, which leaves them out, jumps from the vPrivacyContentTop id to the
     * vPrivacyNegativeButtonStyle id.
     */
    public static int vPrivacyDialogCheckboxAreaMarginTop = 2130970371;
    public static int vPrivacyDialogCheckboxMarginBottom = 2130970372;
    public static int vPrivacyDialogCheckboxMarginTop = 2130970373;
    public static int vPrivacyDialogCheckboxPaddingStart = 2130970374;
    public static int vPrivacyDialogCheckboxTextColor = 2130970375;
    public static int vPrivacyDialogCheckboxTextSize = 2130970376;
    public static int vPrivacyDialogMarginStartEnd = 2130970377;
    public static int vPrivacyDialogOperateMarginBottom = 2130970378;
    public static int vPrivacyDialogOperateMarginTop = 2130970379;
    public static int vPrivacyDialogStateLineSpacing = 2130970380;
    public static int vPrivacyDialogStateMarginTop = 2130970381;
    public static int vPrivacyDialogStateTextColor = 2130970382;
    public static int vPrivacyDialogStateTextSize = 2130970383;
    public static int vPrivacyNegativeButtonStyle = 2130970384;
    public static int vPrivacyOperateTop = 2130970385;
    public static int vPrivacyPositiveButtonStyle = 2130970386;
    public static int vPrivacyScrollViewBottom = 2130970387;
    public static int vPrivacyScrollViewTop = 2130970388;
    public static int vPrivacySloganTop = 2130970389;
    public static int vPrivacyStateLineSpacing = 2130970390;
    public static int vPrivacyStateTextColor = 2130970391;
    public static int vPrivacyStateTextSize = 2130970392;
    public static int vPrivacyViewMarginStartEnd = 2130970393;

    private R$attr() {
    }
}
