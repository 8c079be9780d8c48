package com.vivo.walkietalkie.biz_common.offlinemap.models

/** One expandable row of the city list tab: a province (its title) and its cities. */
open class ExpandableGroup<T>(val title: String?, val items: List<T>?)
