/*
 * Describes a version with its link, change type and content lines, all nullable.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class VersionBean : Serializable {

    var version: String? = null
    var linkUrl: String? = null
    var changeType: String? = null
    var content: List<String>? = null
}
