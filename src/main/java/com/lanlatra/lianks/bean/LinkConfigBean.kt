package com.lanlatra.lianks.bean

import java.io.Serializable

class LinkConfigBean : Serializable {
    /**
     * commonProblem : 常见问题
     * exerciseRisk : 练习风险
     * settled : 入驻
     * disclaimer : 法律免责
     * risk : 风险说明
     * userAgreement : 用户协议
     * liveBroadcastServiceAgreement : 直播服务协议
     */

    var commonProblem: String? = null
    var exerciseRisk: String? = null
    var settled: String? = null
    var disclaimer: String? = null
    var risk: String? = null
    var userAgreement: String? = null
    var liveBroadcastServiceAgreement: String? = null
}
