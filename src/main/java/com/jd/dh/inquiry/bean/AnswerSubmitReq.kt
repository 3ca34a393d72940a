/*
 * Holds a consultation id with problem-analysis and recommendation texts.
 */
package com.jd.dh.inquiry.bean

class AnswerSubmitReq{
    var diagId: Long? = null //diagId
    var problemContent: String? = null //问题分析内容
    var recommendationsContent: String? = null //建议内容
}
