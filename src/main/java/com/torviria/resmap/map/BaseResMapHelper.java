/*
 * Resolves a resource id to a sibling resource of the same type and package whose entry name comes
 * from the subclass's getTargetResName. Both hits and misses are cached per instance, so the name
 * lookup runs once per id.
 */
package com.torviria.resmap.map;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.attr.ParserUtil;

import java.util.HashSet;
import java.util.Set;

import kotlin.collections.unsigned.StringBuilderUtils;

public abstract class BaseResMapHelper implements MapInterface {

    private static final String TAG = "BaseResMap";
    /**
     * Found mappings; SparseIntArray.get returns 0 for a missing key, so 0 below means not cached
     * yet.
     */
    private final SparseIntArray targetResMap = new SparseIntArray();
    /**
     * Ids known to have no target, checked before the cache so misses skip the name lookup.
     */
    private final Set<Integer> noTargetResMap = new HashSet<>();

    public boolean enableMap() {
        // 资源映射总开关，返回false时资源将不映射
        return true;
    }

    public abstract String getTargetResName(String resName);

    @Override
    public final int getMapId(Resources resources, int resId) {
        if (!enableMap()) {
            return resId;
        }
        if (!ParserUtil.isValidResId(resId)) {
            return resId;
        }
        if (noTargetResMap.contains(resId)) {
            return resId;
        }
        int target = targetResMap.get(resId);
        if (0 != target) {
            return target;
        }

        String resName = resources.getResourceEntryName(resId);
        String targetResName = getTargetResName(resName);
        if (TextUtils.isEmpty(targetResName)) {
            // 没有定义对应的其他资源
            noTargetResMap.add(resId);
            return resId;
        }
        // The target is looked up under the source's type and package: a color named title with
        // target name title_x resolves to color/title_x, and 0 means no such entry, cached as a
        // miss.
        int resIdMap = resources.getIdentifier(targetResName, resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
        if (0 != resIdMap) {
            targetResMap.put(resId, resIdMap);
        } else {
            noTargetResMap.add(resId);
            resIdMap = resId;
        }
        if (LogUtils.debug) {
            StringBuilderUtils.logWithFlag(TAG, new StringBuilder("getMapId(), resName:").append(resName).append(", target:").append(targetResName).append(",  find?:"), (resId != resIdMap));
        }
        return resIdMap;
    }
}
