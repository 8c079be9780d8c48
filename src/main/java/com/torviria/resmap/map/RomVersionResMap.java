/*
 * Maps a resource whose entry name ends in a ROM-version suffix, such as _rom12 or _rom13_5
 * (styles use .Rom12), to a sibling entry whose suffix is closer to this instance's version.
 * Siblings are found by walking resource ids one step at a time away from the requested id while
 * names keep the same base and a version suffix, so only entries at adjacent ids are considered.
 * Suffixes are compared as strings against the instance's target suffix. Two singletons exist, one
 * per version source; results are cached per instance, loadIsolateResourceXml preloads ids to
 * leave unmapped, and setDemesticPattern switches the shared static patterns.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.SparseIntArray;

import androidx.preference.LogBuilderUtils;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.attr.ParserUtil;

import app.sps.DisplayUtils;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.unsigned.StringBuilderUtils;

import app.util2.ReflectUtils;

public class RomVersionResMap implements MapInterface {

    private static final String TAG = "vresmap_6.0.0.6";

    /**
     * When true, names are matched only against the domestic _rom and .Rom forms, so the overseas
     * fallback branches below are skipped.
     */
    private boolean mIsDemesticPattern;
    /**
     * Per-instance version despite the prefix; set once in the constructor.
     */
    private float sRomVersion;
    private static volatile RomVersionResMap INSTANCE_MERGED = null;
    private static volatile RomVersionResMap INSTANCE = null;

    /**
     * Chosen at class load: overseas builds match _vos plus one digit, others _rom plus two
     * digits, each optionally followed by _ and one digit at the end of the name; these static
     * fields are reassigned by setDemesticPattern for both instances.
     */
    private static String romPatternStr =  ReflectUtils.isOverSeas() ?"_vos\\d{1}(_\\d)?$" : "_rom\\d{2}(_\\d)?$";
    private static String romPatternDemesticStr = "_rom\\d{2}(_\\d)?$";
    private static Pattern romPattern = Pattern.compile(romPatternStr);
    private static Pattern romPatternDemestic = Pattern.compile(romPatternDemesticStr);

    private static String styleRomPatternStr=  ReflectUtils.isOverSeas() ?"\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
    private static String stylePatternDemesticStr = "\\.Rom\\d{2}(_\\d)?$";
    private static Pattern styleRomPattern = Pattern.compile(styleRomPatternStr);
    private static Pattern stylePatternDemestic = Pattern.compile(stylePatternDemesticStr);
    private String targetSuffix;
    private String styleTargetSuffix;

    private final SparseIntArray targetResMap = new SparseIntArray();
    private final Set<Integer> noTargetResMap = new HashSet<>();
    private final Set<Integer> noTargetXmlMap = new HashSet<>();

    /**
     * Writes this instance's version and suffixes. Each instance (via get or getRealVer) compares
     * against its own suffix.
     */
    public RomVersionResMap(float sysVersion) {
        this.sRomVersion = sysVersion;
        if (ReflectUtils.isOverSeas()) {
            // 海外版本最高按7.0处理
            if (this.sRomVersion > 7.0f) {
                // For example an overseas 9.0 is treated as 7.0, giving the suffix _vos7_0.
                this.sRomVersion = 7.0f ;
            }
        }
        String ver = String.valueOf(this.sRomVersion);
        // String.valueOf(float) always includes a fractional part, so 13.0f gives _rom13_0 and
        // 13.5f gives _rom13_5.
        targetSuffix = (ReflectUtils.isOverSeas() ?"_vos":"_rom") + ver.replace('.', '_');
        styleTargetSuffix = (ReflectUtils.isOverSeas() ?".Vos":".Rom") + ver.replace('.', '_');
        LogUtils.logInfo(TAG, "RomVersionResMap<>(), romVer:" + targetSuffix);
    }

    public static RomVersionResMap get(Context context) {
        if (INSTANCE_MERGED == null) {
            synchronized (RomVersionResMap.class) {
                if (INSTANCE_MERGED == null) {
                    // The package name used by loadIsolateResourceXml is recorded only here, on
                    // the first get(context) call.
                    sPackageName = context.getPackageName();
                    INSTANCE_MERGED = new RomVersionResMap(DisplayUtils.getRomVersion(context));
                }
            }
        }
        return INSTANCE_MERGED;
    }

    public static RomVersionResMap getRealVer() {
        if (INSTANCE == null) {
            synchronized (RomVersionResMap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RomVersionResMap(DisplayUtils.getRealRomVersion());
                }
            }
        }
        return INSTANCE;
    }

    private Boolean findBigger(String currentSuffix, boolean isStyle) {
        // Plain string comparison, not numeric: with target _rom13_0, _rom12 gives a positive
        // result, _rom14 a negative one, and _rom13 is a prefix so it is also positive; only
        // _rom13_0 itself is equal.
        int compare = (isStyle ? styleTargetSuffix : targetSuffix).compareTo(currentSuffix);
        if (LogUtils.debug) {
            LogUtils.logInfo(TAG, "findBigger(), currentSuffix:" + currentSuffix + ", targetSuffix:" + (isStyle ? styleTargetSuffix : targetSuffix) + "  compare:" + compare);
        }
        // Three states: TRUE when the target suffix sorts after the current one, so larger ids are
        // searched; null when equal; FALSE when it sorts before, so smaller ids are searched.
        return (compare > 0) ? Boolean.TRUE : ((compare == 0) ? null : Boolean.FALSE);
    }

    private int getTarget(Resources resources, int resId, String name, Boolean findBigger, boolean isStyle) {
        // Patterns are built on each call from the base name plus the current static suffix
        // pattern strings; the base name is inserted as regex text.
        Pattern allSuffixPattern = Pattern.compile((isStyle ? (name + styleRomPatternStr) : (name + romPatternStr)));
        Pattern allSuffixDemesticPattern = Pattern.compile((isStyle ? (name + stylePatternDemesticStr) : (name + romPatternDemesticStr)));
        Pattern romPattern = isStyle ? styleRomPattern : this.romPattern;
        Pattern romPatternDomastic = isStyle ? stylePatternDemestic : this.romPatternDemestic;
        String resNameCurrent;
        Boolean findBiggerCurrent;
        int resIdTmp = resId;
        int offset = 0;
        // Example with target _rom13_0 and title_rom12, title_rom14, title_rom15 at consecutive
        // ids: asking for title_rom15 searches smaller, keeps title_rom14 as a candidate, then
        // takes title_rom12 as the first entry below the target.
        do {
            // findBigger=true，向更大的资源id搜索
            // findBigger=false，向更小的资源id搜索
            int step = findBigger ? (++offset) : (--offset);
            try {
                // Steps run 1, 2, 3 or -1, -2, -3 from the requested id; the walk ends at the
                // first id that has no resource.
                resNameCurrent = resources.getResourceEntryName(resId + step);
            }catch (Resources.NotFoundException notFoundException) {
                break;
            }

            // A neighbour without the same base name and a version suffix ends the walk; overseas
            // lookups without mIsDemesticPattern also accept the domestic form.
            if (!allSuffixPattern.matcher(resNameCurrent).find()) {
                if (!ReflectUtils.isOverSeas() || mIsDemesticPattern){
                    break;
                }else {
                    if (!allSuffixDemesticPattern.matcher(resNameCurrent).find()) {
                        break;
                    }
                }
            }
            Matcher romMatcher = romPattern.matcher(resNameCurrent);
            if (!romMatcher.find()) {
                if (!ReflectUtils.isOverSeas() || mIsDemesticPattern){
                    break;
                }else {
                    romMatcher = romPatternDomastic.matcher(resNameCurrent);
                    if (!romMatcher.find()) {
                        break;
                    }
                }
            }
            String suffixRomVersion = romMatcher.group();
            findBiggerCurrent = findBigger(suffixRomVersion, isStyle);
            if (LogUtils.debug) {
                LogUtils.logInfo(TAG, "getTarget(), bigger:" + findBiggerCurrent + ", findBigger:" + findBigger + "  current:" + resNameCurrent);
            }
            // 命中与当前rom版本一致的资源，返回该资源
            if (null == findBiggerCurrent) {
                resIdTmp = resId + step;
                break;
            }
            // 当前资源对齐，且仍适配当前版本号，继续寻找
            else if (findBiggerCurrent.equals(findBigger)) {
                resIdTmp = resId + step;
            }
            // 下一个资源高于当前rom版本，返回上一个候选
            else if (findBigger) {
                // Example searching larger from title_rom11 with title_rom12 and title_rom14 next:
                // title_rom12 becomes the candidate, title_rom14 sorts past the target and stops
                // the walk, so title_rom12 is returned.
                break;
            }
            // 向更小版本搜索，发现第一个低于当前rom版本的资源，返回该资源
            else {
                resIdTmp = resId + step;
                break;
            }
        } while (true);
        // Equals resId when no neighbour qualified; getMapId treats that as a miss.
        return resIdTmp;
    }

    @Override
    public int getMapId(Resources resources, int resId) {
        if (LogUtils.debug) {
            try {
                LogUtils.logDebug(TAG, resId + "resName=" + resources.getResourceName(resId) + ",resId=" + Integer.toHexString(resId) + ",mIsDemesticPattern=" + mIsDemesticPattern);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, "resName error=" + Integer.toHexString(resId));
            }
        }
        // Domestic lookups are mapped only for version 10 and above; overseas lookups for any
        // version.
        if (!(sRomVersion >= 10 || ReflectUtils.isOverSeas())) {
            if (LogUtils.debug) {
                LogBuilderUtils.appendAndLog(new StringBuilder("sRomVersion="), sRomVersion, TAG);
            }
            return resId;//海外版本可以在其他版本生效,解开限制
        }
        if (!ParserUtil.isValidResId(resId)) {
            return resId;//无效的资源id不处理
        }
        if (noTargetResMap.contains(resId)) {
            return resId;
        }
        try {
            // The cache is read through the synchronized accessor; any failure there returns the
            // id unmapped.
            int targetResMap = getTargetResMap(resId);
            if (0 != targetResMap) {
                return targetResMap;
            }
        } catch (Exception e) {
            return resId ;
        }
        String resName = resources.getResourceEntryName(resId);
        // Entry names containing a dot are treated as styles and use the .Rom or .Vos patterns.
        boolean isStyle = resName.contains(".");
        String currentSuffix;
        // 1.use find() instead of matches(), so long as the input sequence contains the pattern.
        Matcher romMatcher = (isStyle ? styleRomPattern : romPattern).matcher(resName);
        if (!romMatcher.find()) {
            if (!ReflectUtils.isOverSeas() || mIsDemesticPattern){
                noTargetResMap.add(resId);
                LogUtils.logDebug(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
                return resId;
            }else {
                romMatcher = (isStyle ? stylePatternDemestic: romPatternDemestic).matcher(resName);
                if (!romMatcher.find()) {
                    noTargetResMap.add(resId);
                    LogUtils.logDebug(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
                    return resId;
                }
            }
        }
        currentSuffix = romMatcher.group();

        // String.replace removes every occurrence of the suffix text, so title_rom12 becomes
        // title.
        String baseName = resName.replace(currentSuffix, "");

        Boolean findBigger = findBigger(currentSuffix, isStyle);
        if (LogUtils.debug) {
            LogUtils.logDebug(TAG, "getMapId(), resName:" + resName + ", findBigger:" + findBigger);
        }
        // 资源后缀与当前rom版本一致，无需映射
        if (null == findBigger) {
            noTargetResMap.add(resId);
            return resId;
        }
        // findBigger=true，向更大搜索
        // findBigger=false，向更小搜索
        int resIdTmp = getTarget(resources, resId, baseName, findBigger, isStyle);
        if (resIdTmp == resId) {
            noTargetResMap.add(resId);
        } else {
            // A neighbouring id of a different resource type is rejected and the source is cached
            // as a miss, so a mapping never changes the type.
            if (Objects.equals(resources.getResourceTypeName(resId), resources.getResourceTypeName(resIdTmp))) {
                targetResMap.put(resId, resIdTmp);
            } else {
                noTargetResMap.add(resId);
                resIdTmp = resId;
            }
        }
        if (LogUtils.debug) {
            StringBuilderUtils.logWithFlag(TAG, LogBuilderUtils.buildLog("getMapId(), resName:",resName,", target:").append(resources.getResourceEntryName(resIdTmp)).append(",  find?:"), (resId != resIdTmp));
        }
        return resIdTmp;
    }

    /**
     * Returns 0 when the id has no cached target; 0 is never a valid resource id.
     */
    public synchronized int getTargetResMap(int resId) {
        int index = targetResMap.indexOfKey(resId);
        return index >= 0 ? targetResMap.valueAt(index) : 0;
    }

    private static String sPackageName;

    @Override
    public void loadIsolateResourceXml(Resources resources, int xmlId) {
        // 2.Good practice: use resources.getXml plus right value returns from Resources' public methods.
        if (noTargetXmlMap.contains(xmlId)) {
            // Already parsed, whether it succeeded or not, since the finally block records every
            // xmlId.
            LogUtils.logDebug(TAG, "has load IsolateResourceXml");
            return;
        }

        XmlResourceParser xmlResourceParser = resources.getXml(xmlId);
        try {
            while (xmlResourceParser.next() != XmlResourceParser.END_DOCUMENT) {
                if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG) {
                    if ("item".equals(xmlResourceParser.getName())) {
                        String name = null;
                        String type = null;
                        boolean resMap = true;
                        // Attributes may come in any order: the exclusion is recorded as soon as
                        // name, type and resMap false have all been seen, and the Set absorbs
                        // repeats from later attributes.
                        for (int i = 0; i < xmlResourceParser.getAttributeCount(); i++) {
                            if ("name".equals(xmlResourceParser.getAttributeName(i))) {
                                name = xmlResourceParser.getAttributeValue(i);
                            } else if ("type".equals(xmlResourceParser.getAttributeName(i))) {
                                type = xmlResourceParser.getAttributeValue(i);
                            }

                            if ("resMap".equals(xmlResourceParser.getAttributeName(i))) {
                                resMap = Boolean.parseBoolean(xmlResourceParser.getAttributeValue(i));
                            }
                            // resMap为false且name和type都已读到时，记录不映射的资源
                            if (!resMap && name != null && type != null) {
                                // The id is resolved in the package recorded by get(context);
                                // getMapId then returns it unchanged.
                                noTargetResMap.add(resources.getIdentifier(name, type, sPackageName));
                            }
                        }

                    }
                }

            }
        } catch (Exception exception) {
            // Parse errors are logged only in debug builds; items read before the error stay
            // recorded.
            if (LogUtils.debug) {
                LogUtils.logException(exception, TAG, "Error parsing ResourceXml:");
            }
        } finally {
            // 记录处理过的resId，避免重复解析
            noTargetXmlMap.add(xmlId);
            xmlResourceParser.close();
        }
    }

    @Override
    public void setDemesticPattern(boolean demesticPattern) {
        // Patterns are recompiled only when the value changes; they are static, so this switches
        // matching for every instance, while mIsDemesticPattern belongs to this one.
        if (mIsDemesticPattern != demesticPattern) {
            mIsDemesticPattern = demesticPattern;
            if (mIsDemesticPattern){
                romPatternStr = "_rom\\d{2}(_\\d)?$";
                romPattern = Pattern.compile(romPatternStr);

                styleRomPatternStr ="\\.Rom\\d{2}(_\\d)?$";
                styleRomPattern = Pattern.compile(styleRomPatternStr);
            }else {
                // Restores the class-load choice between the overseas and domestic forms.
                romPatternStr = ReflectUtils.isOverSeas() ?"_vos\\d{1}(_\\d)?$" : "_rom\\d{2}(_\\d)?$";
                romPattern = Pattern.compile(romPatternStr);

                styleRomPatternStr =  ReflectUtils.isOverSeas() ?"\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
                styleRomPattern = Pattern.compile(styleRomPatternStr);
            }
        }
    }
}
