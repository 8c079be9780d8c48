/*
 * Holds Android style resource ids for privacy buttons, checkbox text, dialogs and views, with
 * domestic, overseas, Vos7_0 and Rom13_5 variants kept as separate ids.
 */
package com.vivo.privacycompliance;

public final class R$style {
    public static int PrivacyButton = 2132017585;
    public static int PrivacyButton_Negative = 2132017586;
    public static int PrivacyButton_Negative_Vos7_0 = 2132017587;
    public static int PrivacyButton_Positive_Vos7_0 = 2132017588;
    /**
     * VCheckBoxTextAppearance is the only style here whose name is not built on Privacy.
     */
    public static int VCheckBoxTextAppearance = 2132018067;
    public static int VPrivacyComplianceDialog = 2132018094;
    public static int VPrivacyComplianceDialog_Domestic_Rom13_5 = 2132018095;
    public static int VPrivacyComplianceDialog_Overseas_Vos7_0 = 2132018096;
    public static int VPrivacyComplianceViewDomestic = 2132018097;
    public static int VPrivacyComplianceViewOverseas = 2132018098;
    public static int VPrivacyComplianceViewOverseasInPad = 2132018099;

    private R$style() {
    }
}
