/*
 * Declares an empty BaseModel implementation with no requests of its own.
 */
package com.lanlatra.lianks.ui.model

import com.lanlatra.common.ui.contract.BaseModel

class MyOrderModel : BaseModel {
}
