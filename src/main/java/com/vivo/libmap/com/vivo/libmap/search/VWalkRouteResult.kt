/*
 * Keeps only the first path, so callers must pass a result with at least one path.
 */
package com.vivo.libmap.com.vivo.libmap.search

import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResultV2

class VWalkRouteResult(private val walkRouteResult: WalkRouteResultV2) {
    internal val workPath: WalkPath = walkRouteResult.paths[0] as WalkPath
}
