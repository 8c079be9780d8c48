/*
 * No-argument click callback whose body does nothing when invoked.
 */
package com.vivo.walkietalkie.biz_setting.offlinemap

internal val SampleDownloadClick: () -> Unit = {}
