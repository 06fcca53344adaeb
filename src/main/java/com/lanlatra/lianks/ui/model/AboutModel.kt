/*
 * Empty model class implementing BaseModel, declaring no members.
 */
package com.lanlatra.lianks.ui.model

import com.lanlatra.common.ui.contract.BaseModel

class AboutModel: BaseModel{
}
