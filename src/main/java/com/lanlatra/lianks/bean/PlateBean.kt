/*
 * Pairs a drawable value with an optional id and name, which default to 0 and null when a
 * constructor omits them.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class PlateBean : Serializable {
    var id = 0
    var name: String? = null
    var drawable = 0

    /**
     * Only drawable is set here, so id stays 0 and name null.
     */
    constructor(drawable: Int) {
        this.drawable = drawable
    }

    constructor(name: String, drawable: Int) {
        this.name = name
        this.drawable = drawable
    }

    constructor(id: Int, name: String, drawable: Int) {
        this.id = id
        this.name = name
        this.drawable = drawable
    }

}
