package com.lanlatra.lianks.bean

import java.io.Serializable

/**
 * Serializable. Both URLs are nullable and default to null.
 */
class LunBoBean : Serializable {

    var imgUrl: String? = null
    var linkUrl: String? = null
}
