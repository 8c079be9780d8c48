package com.vivo.walkietalkie.biz_common.notification

/**
 * Marks a [BaseNotification] that may also post as a "superx" island card (see
 * BaseNotification.isIslandCapable); the island bundles come from BaseNotification.
 */
interface IslandNotification
