/*
 * Holds one province record as four nullable strings; a null field prints as the text null.
 */
package com.vivo.libmap.com.vivo.libmap.entry

data class VProvince(
    val jianPin: String?,
    val pinYin: String?,
    val provinceCode: String?,
    val provinceName: String?
){
    override fun toString(): String {
        return "VProvince(jianPin=$jianPin, pinYin=$pinYin, provinceCode=$provinceCode, provinceName=$provinceName)"
    }
}
