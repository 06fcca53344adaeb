package com.lanlatra.lianks.event

/**
 * 搜索词被修改
 */
class ModifySearchEvent(val modify: String)
