package com.lanlatra.lianks.bean

class Page<T> {
    var pageNum = 0 //第页
    var pageSize = 0 //每页的数量
    var pages = 0 //总页数
    var size = 0 //当前页的数量
    var dataList: List<T>? = null //结果集合
    var totalRows //总数量
            = 0

    /**
     * 首页 --- Banner
     */
    var bannerList: List<T>? = null

    /**
     * 首页 --- 直播
     */
    var living:CourBean? = null
    var livingCount:String? = ""

    /**
     * 列表 --- 基本信息
     */
    var baseInfo: T? = null

    /**
     * 列表 --- 上课信息
     */
    var classInfo: List<T>? = null

    /**
     * 列表 --- tag说明信息
     */
    var selfInfo: List<T>? = null

    /**
     * 列表 --- 购物说明信息
     */
    var marketInfo: List<T>? = null
    companion object {
        var PAGE_SIZE = 10
            private set
    }
}
