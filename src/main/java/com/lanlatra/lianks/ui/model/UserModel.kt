/*
 * Declares a model type that only implements BaseModel and adds no requests.
 */
package com.lanlatra.lianks.ui.model

import com.lanlatra.common.ui.contract.BaseModel

class UserModel:BaseModel{
}
