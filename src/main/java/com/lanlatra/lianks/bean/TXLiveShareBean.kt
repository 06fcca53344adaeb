/*
 * Holds a share description, image, title and URL, each nullable.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class TXLiveShareBean : Serializable {

    var shareDesc: String? = null
    var shareImg: String? = null
    var shareTitle: String? = null
    var shareURL: String? = null
}
