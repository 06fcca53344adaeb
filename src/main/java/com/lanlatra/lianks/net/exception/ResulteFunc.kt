/*
 * Passes a value through unchanged, throwing HttpTimeException when it is null or its toString()
 * is empty.
 */
package com.lanlatra.lianks.net.exception

import rx.functions.Func1

/**
 * 描述:判断返回的data是否为空
 */

class ResulteFunc : Func1<Any, Any> {
    override fun call(o: Any?): Any {
        if (o == null || "" == o.toString()) {
            throw HttpTimeException("数据错误")
        }
        return o
    }
}
