package com.lanlatra.lianks.net.exception

/**
 * 描述: 返回数据有误时抛出
 */
class HttpTimeException(message: String) : RuntimeException(message)
