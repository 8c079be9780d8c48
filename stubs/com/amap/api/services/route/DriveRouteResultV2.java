// Stand-in for the AMap search SDK (com.amap.api:search): its cloud routing cannot be reached here; a walking route is the straight line between the two points.
package com.amap.api.services.route;

/**
 * Empty here; the real result carries the routes found.
 */
public class DriveRouteResultV2 {
}
