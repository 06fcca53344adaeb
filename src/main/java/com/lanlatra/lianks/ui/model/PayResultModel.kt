/*
 * Holds no requests and only declares a BaseModel implementation.
 */
package com.lanlatra.lianks.ui.model

import com.lanlatra.common.ui.contract.BaseModel

class PayResultModel : BaseModel {
}
