/*
 * Groups search results into three lists that start empty, though each may later be set null.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class SearchBean : Serializable {
    var liveProduct: ArrayList<CourBean>? = ArrayList<CourBean>()
    var livePack: ArrayList<CourBean>? = ArrayList<CourBean>()
    var teacher: ArrayList<TutorBean>? = ArrayList<TutorBean>()
}
