/*
 * Payment outcome as text fields; Serializable lets it travel in Intent extras, and isSuccess
 * stays false until set.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class PayResultBean : Serializable {
    var isSuccess = false
    var payType: String? = null
    var orderMoney: String? = null
    var orderNumber: String? = null
    var orderTime: String? = null
    var url: String? = null
}
