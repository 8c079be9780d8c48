/*
 * Converts AMap offline map city and province objects into plain data classes. The offline
 * converters also call the base converters on the same object, so the nested VCity or VProvince
 * carries that object's identifiers. Each province's cities are converted one by one into a new
 * mutable list.
 */
@file:JvmName("OfflineMapEntryKt")

package com.vivo.libmap.com.vivo.libmap.entry

import com.amap.api.maps.offlinemap.City
import com.amap.api.maps.offlinemap.OfflineMapCity
import com.amap.api.maps.offlinemap.OfflineMapProvince
import com.amap.api.maps.offlinemap.Province

val LIST_FOR_OFFLINE_NO_DATA = mutableListOf<String>()

fun City.toVCity(): VCity {
    return VCity(adcode, city, code, jianpin, pinyin)
}

fun Province.toVProvince(): VProvince {
    return VProvince(jianpin, pinyin, provinceCode, provinceName)
}

fun OfflineMapCity.toVMapCity(): VMapCity {
    return VMapCity(getcompleteCode(), size, state, url, version, this.toVCity())
}

fun OfflineMapProvince.toVMapProvince(): VMapProvince {
    return VMapProvince(cityList.map { it.toVMapCity() }.toMutableList(), getcompleteCode(), size, state, url, version, this.toVProvince())
}
