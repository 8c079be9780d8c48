/*
 * Maps each styled view or preference type to the attribute IDs it reads from XML, plus the
 * position of each attribute inside that list. Each int[] is the attribute set passed to
 * Context.obtainStyledAttributes, and the matching Name_attr int is the index to read from the
 * returned TypedArray. The two kinds of field work only as pairs: the array fixes the order, and
 * the index constants must agree with it. Nothing here changes at runtime, and there are no
 * methods, only static data.
 */
package androidx.preference;

/**
 * A holder of static fields only; it is never meant to be instantiated.
 */
public final class R$styleable {
  /**
   * Every array below lists its IDs in ascending numeric order, which is the order
   * obtainStyledAttributes expects, so entries must not be reordered by name.
   */
  public static int[] BackgroundStyle = {
    0x0101030e, 0x7f040545  };
  /**
   * Index 0 selects the first ID in BackgroundStyle and index 1 selects the second; reading a
   * TypedArray at any other index would pick up no attribute from this set.
   */
  public static int BackgroundStyle_android_selectableItemBackground = 0;
  public static int BackgroundStyle_selectableItemBackground = 1;
  /**
   * The ascending order puts the three android_-prefixed IDs first, so these index constants do
   * not follow the alphabetical order of their names.
   */
  public static int[] CheckBoxPreference = {
    0x010101ef, 0x010101f0, 0x010101f1,
    0x7f040234, 0x7f0405cf, 0x7f0405d0  };
  /**
   * For example, android_summaryOn is 0, android_summaryOff is 1 and
   * android_disableDependentsState is 2, matching the first three array slots, while the
   * unprefixed variants take slots 3 to 5.
   */
  public static int CheckBoxPreference_android_disableDependentsState = 2;
  public static int CheckBoxPreference_android_summaryOff = 1;
  public static int CheckBoxPreference_android_summaryOn = 0;
  public static int CheckBoxPreference_disableDependentsState = 3;
  public static int CheckBoxPreference_summaryOff = 4;
  public static int CheckBoxPreference_summaryOn = 5;
  /**
   * Twelve IDs, so valid indices run from 0 to 11. Each dialog setting appears twice, once in
   * slots 0 to 5 and once in slots 6 to 11.
   */
  public static int[] DialogPreference = {
    0x010101f2, 0x010101f3, 0x010101f4,
    0x010101f5, 0x010101f6, 0x010101f7,
    0x7f0401ea, 0x7f0401ec, 0x7f040201,
    0x7f040226, 0x7f04048a, 0x7f0404d0  };
  public static int DialogPreference_android_dialogIcon = 2;
  public static int DialogPreference_android_dialogLayout = 5;
  public static int DialogPreference_android_dialogMessage = 1;
  public static int DialogPreference_android_dialogTitle = 0;
  public static int DialogPreference_android_negativeButtonText = 4;
  public static int DialogPreference_android_positiveButtonText = 3;
  public static int DialogPreference_dialogIcon = 6;
  public static int DialogPreference_dialogLayout = 7;
  public static int DialogPreference_dialogMessage = 8;
  public static int DialogPreference_dialogTitle = 9;
  public static int DialogPreference_negativeButtonText = 10;
  public static int DialogPreference_positiveButtonText = 11;
  /**
   * A one-entry set, so its only valid index is 0.
   */
  public static int[] EditTextPreference = {
    0x7f0406a6  };
  public static int EditTextPreference_useSimpleSummaryProvider = 0;
  /**
   * The last ID here is the same value as EditTextPreference's only entry, yet it sits at index 4
   * instead of 0. An index constant is only valid against its own array.
   */
  public static int[] ListPreference = {
    0x010100b2, 0x010101f8, 0x7f040279,
    0x7f04027a, 0x7f0406a6  };
  public static int ListPreference_android_entries = 0;
  public static int ListPreference_android_entryValues = 1;
  public static int ListPreference_entries = 2;
  public static int ListPreference_entryValues = 3;
  public static int ListPreference_useSimpleSummaryProvider = 4;
  /**
   * These four IDs are exactly the first four of ListPreference, so indices 0 to 3 mean the same
   * attribute in both sets.
   */
  public static int[] MultiSelectListPreference = {
    0x010100b2, 0x010101f8, 0x7f040279,
    0x7f04027a  };
  public static int MultiSelectListPreference_android_entries = 0;
  public static int MultiSelectListPreference_android_entryValues = 1;
  public static int MultiSelectListPreference_entries = 2;
  public static int MultiSelectListPreference_entryValues = 3;
  /**
   * The largest set in the file, with 36 IDs and valid indices from 0 to 35. Slots 0 to 15 hold
   * the android_-prefixed IDs and slots 16 to 35 hold the rest.
   */
  public static int[] Preference = {
    0x01010002, 0x0101000d, 0x0101000e,
    0x010100f2, 0x010101e1, 0x010101e6,
    0x010101e8, 0x010101e9, 0x010101ea,
    0x010101eb, 0x010101ec, 0x010101ed,
    0x010101ee, 0x010102e3, 0x0101055c,
    0x01010561, 0x7f040040, 0x7f040042,
    0x7f0401c2, 0x7f0401c5, 0x7f04026a,
    0x7f04026c, 0x7f0402e6, 0x7f040307,
    0x7f040310, 0x7f040340, 0x7f04036c,
    0x7f040378, 0x7f04049c, 0x7f0404b9,
    0x7f040544, 0x7f040563, 0x7f04057f,
    0x7f0405ce, 0x7f040662, 0x7f0408e3  };
  /**
   * The constants are listed alphabetically, not by slot. allowDividerAbove is 16 because it is
   * the first ID after the sixteen android_ entries.
   */
  public static int Preference_allowDividerAbove = 16;
  public static int Preference_allowDividerBelow = 17;
  /**
   * android_defaultValue is 11 and defaultValue is 18. Code that accepts either spelling of an
   * attribute has to read both indices.
   */
  public static int Preference_android_defaultValue = 11;
  public static int Preference_android_dependency = 10;
  public static int Preference_android_enabled = 2;
  public static int Preference_android_fragment = 13;
  public static int Preference_android_icon = 0;
  public static int Preference_android_iconSpaceReserved = 15;
  public static int Preference_android_key = 6;
  public static int Preference_android_layout = 3;
  public static int Preference_android_order = 8;
  public static int Preference_android_persistent = 1;
  public static int Preference_android_selectable = 5;
  public static int Preference_android_shouldDisableView = 12;
  public static int Preference_android_singleLineTitle = 14;
  public static int Preference_android_summary = 7;
  public static int Preference_android_title = 4;
  public static int Preference_android_widgetLayout = 9;
  public static int Preference_defaultValue = 18;
  public static int Preference_dependency = 19;
  public static int Preference_enableCopying = 20;
  public static int Preference_enabled = 21;
  public static int Preference_fragment = 22;
  public static int Preference_icon = 23;
  public static int Preference_iconSpaceReserved = 24;
  public static int Preference_isPreferenceVisible = 25;
  public static int Preference_key = 26;
  public static int Preference_layout = 27;
  public static int Preference_order = 28;
  public static int Preference_persistent = 29;
  public static int Preference_selectable = 30;
  public static int Preference_shouldDisableView = 31;
  public static int Preference_singleLineTitle = 32;
  public static int Preference_summary = 33;
  public static int Preference_title = 34;
  public static int Preference_widgetLayout = 35;
  /**
   * PreferenceFragment and PreferenceFragmentCompat share their first four IDs, so their indices 0
   * to 3 name the same attributes.
   */
  public static int[] PreferenceFragment = {
    0x010100f2, 0x01010129, 0x0101012a,
    0x7f040041  };
  public static int PreferenceFragment_allowDividerAfterLastItem = 3;
  public static int PreferenceFragment_android_divider = 1;
  public static int PreferenceFragment_android_dividerHeight = 2;
  public static int PreferenceFragment_android_layout = 0;
  /**
   * The first four entries repeat PreferenceFragment, and the three further IDs take slots 4 to 6.
   */
  public static int[] PreferenceFragmentCompat = {
    0x010100f2, 0x01010129, 0x0101012a,
    0x7f040041, 0x7f0406d5, 0x7f0406e7,
    0x7f0406ef  };
  public static int PreferenceFragmentCompat_allowDividerAfterLastItem = 3;
  public static int PreferenceFragmentCompat_android_divider = 1;
  public static int PreferenceFragmentCompat_android_dividerHeight = 2;
  public static int PreferenceFragmentCompat_android_layout = 0;
  /**
   * Indices 4 to 6 exist only in this set and are out of range for the four-entry
   * PreferenceFragment array.
   */
  public static int PreferenceFragmentCompat_vIsCardStyle = 4;
  public static int PreferenceFragmentCompat_vItemMargin = 5;
  public static int PreferenceFragmentCompat_vListPadding = 6;
  /**
   * Three IDs with valid indices 0 to 2. android_orderingFromXml and orderingFromXml sit at
   * opposite ends of the array.
   */
  public static int[] PreferenceGroup = {
    0x010101e7, 0x7f04032a, 0x7f04049d  };
  public static int PreferenceGroup_android_orderingFromXml = 0;
  public static int PreferenceGroup_initialExpandedChildrenCount = 1;
  public static int PreferenceGroup_orderingFromXml = 2;
  /**
   * The android_ IDs sort maxWidth before maxHeight, which gives android_maxWidth index 0 and
   * android_maxHeight index 1.
   */
  public static int[] PreferenceImageView = {
    0x0101011f, 0x01010120, 0x7f040436,
    0x7f04043c  };
  public static int PreferenceImageView_android_maxHeight = 1;
  public static int PreferenceImageView_android_maxWidth = 0;
  public static int PreferenceImageView_maxHeight = 2;
  public static int PreferenceImageView_maxWidth = 3;
  /**
   * Eighteen IDs with no android_-prefixed entries, so each index constant counts straight up from
   * 0 to 17 in the same order as the array.
   */
  public static int[] PreferenceTheme = {
    0x7f0400de, 0x7f040220, 0x7f04025b,
    0x7f040262, 0x7f0404d1, 0x7f0404d2,
    0x7f0404d3, 0x7f0404d4, 0x7f0404d5,
    0x7f0404d6, 0x7f0404d7, 0x7f0404d9,
    0x7f0404da, 0x7f0404db, 0x7f040542,
    0x7f0405d3, 0x7f0405d4, 0x7f04069d  };
  public static int PreferenceTheme_checkBoxPreferenceStyle = 0;
  public static int PreferenceTheme_dialogPreferenceStyle = 1;
  public static int PreferenceTheme_dropdownPreferenceStyle = 2;
  public static int PreferenceTheme_editTextPreferenceStyle = 3;
  public static int PreferenceTheme_preferenceCategoryStyle = 4;
  public static int PreferenceTheme_preferenceCategoryTitleTextAppearance = 5;
  public static int PreferenceTheme_preferenceCategoryTitleTextColor = 6;
  public static int PreferenceTheme_preferenceFragmentCompatStyle = 7;
  public static int PreferenceTheme_preferenceFragmentListStyle = 8;
  public static int PreferenceTheme_preferenceFragmentStyle = 9;
  public static int PreferenceTheme_preferenceInformationStyle = 10;
  public static int PreferenceTheme_preferenceScreenStyle = 11;
  public static int PreferenceTheme_preferenceStyle = 12;
  public static int PreferenceTheme_preferenceTheme = 13;
  public static int PreferenceTheme_seekBarPreferenceStyle = 14;
  public static int PreferenceTheme_switchPreferenceCompatStyle = 15;
  public static int PreferenceTheme_switchPreferenceStyle = 16;
  public static int PreferenceTheme_twoTargetPreferenceStyle = 17;
  /**
   * Seven IDs with valid indices 0 to 6. android_layout and android_max take slots 0 and 1 ahead
   * of the other attributes.
   */
  public static int[] SeekBarPreference = {
    0x010100f2, 0x01010136, 0x7f040038,
    0x7f040446, 0x7f040541, 0x7f040573,
    0x7f0406a1  };
  /**
   * adjustable is 2 because it is the first ID after the two android_ entries.
   */
  public static int SeekBarPreference_adjustable = 2;
  public static int SeekBarPreference_android_layout = 0;
  public static int SeekBarPreference_android_max = 1;
  public static int SeekBarPreference_min = 3;
  public static int SeekBarPreference_seekBarIncrement = 4;
  public static int SeekBarPreference_showSeekBarValue = 5;
  public static int SeekBarPreference_updatesContinuously = 6;
  /**
   * Ten IDs with valid indices 0 to 9. The array holds the same values in the same order as
   * SwitchPreferenceCompat.
   */
  public static int[] SwitchPreference = {
    0x010101ef, 0x010101f0, 0x010101f1,
    0x0101036b, 0x0101036c, 0x7f040234,
    0x7f0405cf, 0x7f0405d0, 0x7f0405d7,
    0x7f0405d8  };
  /**
   * android_switchTextOn is 3 and android_switchTextOff is 4, the reverse of the
   * summaryOn/summaryOff order at 0 and 1, because slots follow ID order.
   */
  public static int SwitchPreference_android_disableDependentsState = 2;
  public static int SwitchPreference_android_summaryOff = 1;
  public static int SwitchPreference_android_summaryOn = 0;
  public static int SwitchPreference_android_switchTextOff = 4;
  public static int SwitchPreference_android_switchTextOn = 3;
  public static int SwitchPreference_disableDependentsState = 5;
  public static int SwitchPreference_summaryOff = 6;
  public static int SwitchPreference_summaryOn = 7;
  public static int SwitchPreference_switchTextOff = 8;
  public static int SwitchPreference_switchTextOn = 9;
  /**
   * Same IDs and the same indices as SwitchPreference. Changing one array without the other would
   * make the two index sets disagree.
   */
  public static int[] SwitchPreferenceCompat = {
    0x010101ef, 0x010101f0, 0x010101f1,
    0x0101036b, 0x0101036c, 0x7f040234,
    0x7f0405cf, 0x7f0405d0, 0x7f0405d7,
    0x7f0405d8  };
  public static int SwitchPreferenceCompat_android_disableDependentsState = 2;
  public static int SwitchPreferenceCompat_android_summaryOff = 1;
  public static int SwitchPreferenceCompat_android_summaryOn = 0;
  public static int SwitchPreferenceCompat_android_switchTextOff = 4;
  public static int SwitchPreferenceCompat_android_switchTextOn = 3;
  public static int SwitchPreferenceCompat_disableDependentsState = 5;
  public static int SwitchPreferenceCompat_summaryOff = 6;
  public static int SwitchPreferenceCompat_summaryOn = 7;
  public static int SwitchPreferenceCompat_switchTextOff = 8;
  public static int SwitchPreferenceCompat_switchTextOn = 9;
  /**
   * Thirty-five IDs with valid indices 0 to 34. Only the first two are android_-prefixed, so the
   * v-named attributes start at slot 2.
   */
  public static int[] VPreference = {
    0x01010150, 0x01010220, 0x7f0406a7,
    0x7f0406ab, 0x7f0406b1, 0x7f0406b2,
    0x7f0406b3, 0x7f0406b4, 0x7f0406b5,
    0x7f0406b9, 0x7f0406ba, 0x7f0406c6,
    0x7f0406d0, 0x7f0406d4, 0x7f0406d7,
    0x7f0406d9, 0x7f0406db, 0x7f0406de,
    0x7f04079e, 0x7f0407a0, 0x7f0407a1,
    0x7f0407a2, 0x7f0407c1, 0x7f040843,
    0x7f040854, 0x7f040855, 0x7f040857,
    0x7f040858, 0x7f040859, 0x7f04085a,
    0x7f040896, 0x7f0408bd, 0x7f0408be,
    0x7f0408bf, 0x7f0408c0  };
  /**
   * Since these fields are not final, Java does not inline them into calling code. Callers read
   * the current value each time instead of a copy fixed when they were built.
   */
  public static int VPreference_android_hint = 0;
  public static int VPreference_android_inputType = 1;
  /**
   * From here on the slots follow ID order, which in this set also matches the alphabetical order
   * of the names, so vAccessClickable is 2 and vtextAppearancePreferenceTitle is 34.
   */
  public static int VPreference_vAccessClickable = 2;
  public static int VPreference_vAppIconSize = 3;
  public static int VPreference_vCardMargin = 4;
  public static int VPreference_vCardPadding = 5;
  public static int VPreference_vCardRadius = 6;
  public static int VPreference_vCardSpacing = 7;
  public static int VPreference_vCardType = 8;
  public static int VPreference_vDisFocusDivider = 9;
  public static int VPreference_vDisableReuse = 10;
  public static int VPreference_vFrequentRefresh = 11;
  public static int VPreference_vIsAlertDialog = 12;
  public static int VPreference_vIsCardGroup = 13;
  public static int VPreference_vIsEditTextCache = 14;
  public static int VPreference_vIsGearSeekbar = 15;
  public static int VPreference_vIsItemClick = 16;
  public static int VPreference_vIsNeedSelectedBackground = 17;
  public static int VPreference_veditDialogOutSideCancel = 18;
  public static int VPreference_veditTextButton = 19;
  public static int VPreference_veditTextPreferenceStyle = 20;
  public static int VPreference_veditTextTitle = 21;
  public static int VPreference_viconArrow = 22;
  public static int VPreference_vloadFragment = 23;
  public static int VPreference_vshowArrow = 24;
  public static int VPreference_vshowBadge = 25;
  public static int VPreference_vshowDivider = 26;
  public static int VPreference_vshowIcon = 27;
  public static int VPreference_vshowLoading = 28;
  public static int VPreference_vshowWidget = 29;
  public static int VPreference_vsubtitle = 30;
  public static int VPreference_vtextAppearancePreferenceCategory = 31;
  public static int VPreference_vtextAppearancePreferenceSubtitle = 32;
  public static int VPreference_vtextAppearancePreferenceSummary = 33;
  public static int VPreference_vtextAppearancePreferenceTitle = 34;

  /**
   * The private constructor stops any instance from being created, so the fields are reached only
   * through the class name.
   */
  private R$styleable() {}
}
