/*
 * Serializable pair of two nullable URL strings.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class LunBoBean : Serializable {

    var imgUrl: String? = null
    var linkUrl: String? = null
}
