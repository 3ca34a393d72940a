package com.jd.dh.inquiry.bean

/**
 * Parsed from the amos_saas_getAnswerDiagInfo response. Every field except cancelStatus is
 * nullable; cancelStatus stays 0 unless a value is assigned.
 */
class AnswerResp{
    var orderId: Long? = null //订单id
    var diagId: Long? = null //问诊id
    var diagType: Int? = null //问诊类型
    var diagTypeTitle: String? = null //问诊类型标题
    var patientId: Long? = null //患者id
    var patientName: String? = null //患者名称
    var headPortrait: String? = null //头像
    var payTime: String? = null
    var cancelStatus: Int = 0 //问诊取消状态
    var remainingTime: Int? = null //剩余时间
    var patientDescription: String? = null //患者情况描述
    var uploadPictures: List<String>? = null //填写图片
    var skuId: Long? = null //skuId
    var skuName: String? = null //skuName
    var skuImg: String? = null //商品图片
    var diagLimitTimes: Int? = null //问诊时限
    var conditionAnalysisContent: String? = null //病情分析
    var problemAnalysisContent: String? = null //问题分析
    var recommendationsContent: String? = null //推荐内容
    var diagnoseStatus: Int? = null //问诊状态
    var shareMoney: String? = null //分享赚
    var submitStatus: Int? = null //选填答案是否提交
    var userWaitTime: Int? = null //用户已等待时间
}
