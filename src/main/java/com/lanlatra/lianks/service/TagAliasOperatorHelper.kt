/*
 * Sends JPush tag and alias requests and logs their outcome. Each request gets the next number in
 * sequence and is kept in pending under that number. The JPush result callbacks forwarded here
 * carry the same number, so onResult can look up and drop the matching request. Example: two calls
 * use sequences 1 and 2, and a result with sequence 2 removes only the second entry.
 */
package com.lanlatra.lianks.service

import android.content.Context
import android.util.Log
import android.util.SparseArray
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage

/**
 * JPush tag/alias 操作：每次请求带一个 sequence 记下，JPush 的结果经 PushMessageReceiver 转到这里，
 * 按 sequence 取回请求并记录成败（errorCode 0 为成功）。
 */
class TagAliasOperatorHelper private constructor() {

    companion object {
        private const val TAG = "TagAliasOperatorHelper"

        /** 增加 tag；alias 请求则为设置 alias */
        private const val ACTION_ADD = 1

        /**
         * Eager single instance, so pending and sequence are shared by every caller.
         */
        private val instance = TagAliasOperatorHelper()

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = instance

        /**
         * Lets Java callers read the action value, which is 1.
         */
        @JvmStatic
        fun getACTION_ADD(): Int = ACTION_ADD
    }

    /**
     * isAliasAction decides whether alias or tags is sent; toString feeds the result log.
     */
    class TagAliasBean {
        var action: Int = 0
        var tags: Set<String>? = null
        var alias: String? = null
        var isAliasAction: Boolean = false

        override fun toString(): String =
            "TagAliasBean{action=$action, tags=$tags, alias=$alias, isAliasAction=$isAliasAction}"
    }

    private var sequence = 0

    /** 已发出、结果未回的请求，按 sequence */
    private val pending = SparseArray<TagAliasBean>()

    fun handleAction(context: Context, action: Int, tagAliasBean: TagAliasBean) {
        // Incremented before use, so the first request carries 1.
        sequence++
        pending.put(sequence, tagAliasBean)
        // Only ACTION_ADD sends anything; another action stores the request in pending and sends
        // nothing.
        when (action) {
            ACTION_ADD -> if (tagAliasBean.isAliasAction) {
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias)
            } else {
                JPushInterface.addTags(context, sequence, tagAliasBean.tags)
            }
        }
    }

    fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) = onResult("tag", jPushMessage)

    fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) = onResult("check tag", jPushMessage)

    fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) = onResult("alias", jPushMessage)

    fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) = onResult("mobile number", jPushMessage)

    private fun onResult(kind: String, jPushMessage: JPushMessage) {
        // An unknown sequence yields null, and the log then shows null for the request.
        val bean = pending.get(jPushMessage.sequence)
        pending.remove(jPushMessage.sequence)
        // errorCode 0 means success; every other value is logged as a failure.
        if (jPushMessage.errorCode == 0) {
            Log.i(TAG, "$kind 操作成功: $bean $jPushMessage")
        } else {
            Log.e(TAG, "$kind 操作失败: $bean $jPushMessage")
        }
    }
}
