/*
 * Holds a dictionary entry's image, name and value, plus a checked flag defaulting false.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class TrainHBean : Serializable {

    var dictImage: String? = null
    var dictName: String? = null
    var dictValue: String? = null
    var checked = false //用来选中
}
