/*
 * Holds integer resource IDs for the attributes that the badge and its shape and theme settings
 * read. The fields are public static but not final, so they are not compile-time constants and
 * cannot be used as switch case labels. The values only take effect through R$styleable, whose
 * arrays reuse several of these IDs in a fixed order.
 */
package com.torviria.widget.vbadgedrawable;

public final class R$attr {
    /**
     * The cyrefen attributes hold consecutive IDs, and the same values appear in R$styleable.CyreFen
     * at indices 9 to 23.
     */
    public static int cyrefenBackgroundColor = 2130970456;
    public static int cyrefenGravity = 2130970457;
    public static int cyrefenHorizontalOffset = 2130970458;
    public static int cyrefenHorizontalOffsetWithText = 2130970459;
    public static int cyrefenInset = 2130970460;
    public static int cyrefenMaxCharacterCount = 2130970461;
    public static int cyrefenNumber = 2130970462;
    public static int cyrefenOuterAnchorView = 2130970463;
    public static int cyrefenRadius = 2130970464;
    /**
     * cyrefenStyle is the one cyrefen ID that R$styleable.CyreFen lacks. That array goes from
     * 2130970464 at index 17 straight to 2130970466 at index 18, so no styleable index reads this
     * attribute.
     */
    public static int cyrefenStyle = 2130970465;
    public static int cyrefenTextColor = 2130970466;
    public static int cyrefenTextInset = 2130970467;
    public static int cyrefenVerticalOffset = 2130970468;
    public static int cyrefenVerticalOffsetWithText = 2130970469;
    public static int cyrefenWidePadding = 2130970470;
    public static int cyrefenWithTextRadius = 2130970471;
    /**
     * The vcolor, velevation and venableEdgeToEdge IDs and vminTouchTargetSize appear in no
     * R$styleable array.
     */
    public static int vcolorPrimaryVariant = 2130970507;
    public static int vcolorSurface = 2130970508;
    public static int vcolorSurfaceInverse = 2130970509;
    public static int vcolorSurfaceVariant = 2130970510;
    /**
     * vcornerFamily through vcornerSizeTopRight run from 2130970512 to 2130970521, in the same
     * order as R$styleable.VShapeAppearance. The IDs skip 2130970511 before this group, so IDs are
     * not contiguous from one group to the next.
     */
    public static int vcornerFamily = 2130970512;
    public static int vcornerFamilyBottomLeft = 2130970513;
    public static int vcornerFamilyBottomRight = 2130970514;
    public static int vcornerFamilyTopLeft = 2130970515;
    public static int vcornerFamilyTopRight = 2130970516;
    public static int vcornerSize = 2130970517;
    public static int vcornerSizeBottomLeft = 2130970518;
    public static int vcornerSizeBottomRight = 2130970519;
    public static int vcornerSizeTopLeft = 2130970520;
    public static int vcornerSizeTopRight = 2130970521;
    public static int velevationOverlayAccentColor = 2130970533;
    public static int velevationOverlayColor = 2130970534;
    public static int velevationOverlayEnabled = 2130970535;
    public static int venableEdgeToEdge = 2130970536;
    public static int venforceMaterialTheme = 2130970537;
    public static int venforceTextAppearance = 2130970538;
    public static int vminTouchTargetSize = 2130970696;
    public static int vshapeAppearance = 2130970705;
    public static int vshapeAppearanceOverlay = 2130970706;

    private R$attr() {
    }
}
