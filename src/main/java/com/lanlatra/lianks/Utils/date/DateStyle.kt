/*
 * Named date patterns, each paired with a flag that keeps show-only entries out of format
 * detection. YYYY_MM_DD1 repeats yyyy-MM-dd but is show-only.
 */
package com.lanlatra.lianks.Utils.date

/**
 * 日期格式；isShowOnly 的格式只用于显示，识别字符串格式时跳过
 */
enum class DateStyle(val value: String, val isShowOnly: Boolean) {
    MM_DD_EN("MM/dd", false),
    MM_DD_CN("MM月dd日", false),
    YYYY_MM_CN("yyyy年MM月", false),
    YYYY_MM_DD("yyyy-MM-dd", false),
    YYYY_MM_DD_EN("yyyy/MM/dd", false),
    YYYY_MM_DD_CN("yyyy年MM月dd日", false),
    //上传接口用的生日格式
    YYYY_MM_DD1("yyyy-MM-dd", true),
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm", false),
    YYYY_MM_DD_HH_MM_EN("yyyy/MM/dd HH:mm", false),
    HH_MM_SS("HH:mm:ss", false);
}
