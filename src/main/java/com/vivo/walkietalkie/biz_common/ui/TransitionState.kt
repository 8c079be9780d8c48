package com.vivo.walkietalkie.biz_common.ui

/**
 * Marks the home screens (the launcher entry and its twin HomePage2): the settings tab checks it
 * before it hides the launcher icon.
 */
interface TransitionState
