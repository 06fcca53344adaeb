package com.lanlatra.lianks.event

/**
 * 搜索结果页切换到 position 页签：1 系列课，2 课程，3 导师
 */
class ChangeFragmentPositionEvent(val position: Int)
