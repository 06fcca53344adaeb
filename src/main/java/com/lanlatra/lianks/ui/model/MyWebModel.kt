/*
 * Declares an empty BaseModel implementation; it defines no requests.
 */
package com.lanlatra.lianks.ui.model

import com.lanlatra.common.ui.contract.BaseModel

class MyWebModel : BaseModel {
}
