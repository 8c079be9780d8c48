package com.vivo.walkietalkie.biz_find.viewmodel

/**
 * One stored body-condition pick: the chip's position in the list, as text ("0" is the first).
 */
typealias CodeEntry = String
