package com.lanlatra.common.ui.contract;

/**
 * MVP 中 Model 层的标记接口
 */
public interface BaseModel {
}
