/*
 * Has no members, so implementing it only adds this type.
 */
package com.vivo.walkietalkie.biz_common.container;

public interface MarkerInterface {}
