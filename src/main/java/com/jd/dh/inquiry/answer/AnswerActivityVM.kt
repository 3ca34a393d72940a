/*
 * Loads a consultation's answer details, accepts a consultation and submits a doctor's reply
 * through named remote calls, posting each outcome to LiveData that observers read. Every method
 * builds a parameter map, wraps the call in handleResponse and subscribes with a success action
 * plus a ColorAction for other codes and errors. transResult is shared by all three methods: code
 * 2001 from the detail or submit call posts 2, code 1 from the accept call posts 1, and any other
 * code goes to ColorAction's default handling.
 */
package com.jd.dh.inquiry.answer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jd.dh.common.tools.network.ColorAction
import com.jd.dh.common.tools.network.ColorResponse
import com.jd.dh.common.tools.network.handleResponse
import com.jd.dh.common.tools.network.HttpSettingsUtils
import com.jd.dh.inquiry.bean.AnswerResp
import rx.functions.Action1

class AnswerActivityVM : ViewModel() {

    var detailResult = MutableLiveData<AnswerResp>()
    var acceptResult = MutableLiveData<Boolean>()
    var transResult = MutableLiveData<Int>()

    /**
     * diagnoseStatus is sent only when it equals 2, so getOrderDetail(5, 2) sends diagId=5 and
     * diagnoseStatus=2, while getOrderDetail(5) or a null status sends diagId alone.
     */
    fun getOrderDetail(diagId: Long, diagnoseStatus: Int? = 0) {
        val map = HashMap<String, Any>()
        map["diagId"] = diagId
        diagnoseStatus?.let {
            if (it == 2) {
                map["diagnoseStatus"] = it
            }
        }

        handleResponse(
            HttpSettingsUtils.httpSettingCall(
                "amos_saas_getAnswerDiagInfo",
                AnswerResp::class.java,
                map
            )
        ).subscribe(Action1<ColorResponse<AnswerResp>> {
            // data may be null here, and afterCall also posts null, so observers must handle an
            // empty result.
            detailResult.postValue(it.data)
        }, object : ColorAction(){
            override fun customCall(code: Int, msg: String?) {
                if (code == 2001) {
                    transResult.postValue(2)
                } else {
                    super.customCall(code, msg)
                }
            }

            override fun afterCall(t: Throwable) {
                super.afterCall(t)
                // Posts null after the default handling so observers still get an update when the
                // call fails.
                detailResult.postValue(null)
            }
        })
    }

    fun acceptDiag(diagId: Long) {
        val map = HashMap<String, Any>()
        map["diagId"] = diagId
        handleResponse(
            HttpSettingsUtils.httpSettingCall(
                "amos_saas_receiveDiag",
                Boolean::class.java,
                map
            )
        ).subscribe(Action1<ColorResponse<Boolean>> {
            acceptResult.postValue(it.data)
        }, object : ColorAction(){
            override fun customCall(code: Int, msg: String?) {
                if (code == 1) {
                    transResult.postValue(1)
                } else {
                    super.customCall(code, msg)
                }
            }

            override fun afterCall(t: Throwable) {
                super.afterCall(t)
                // Posting false lets observers treat a thrown error the same as a refused accept.
                acceptResult.postValue(false)
            }
        })
    }

    fun submitAnswer(diagId: Long, problemContent: String?, recommendationsContent: String?) {
        val map = HashMap<String, Any>()
        map["diagId"] = diagId
        // The !! operators throw NullPointerException before any request is made if either text is
        // null.
        map["problemAnalysisContent"] = problemContent!!
        map["recommendationsContent"] = recommendationsContent!!
        handleResponse(
            HttpSettingsUtils.httpSettingCall(
                "amos_saas_submitDoctorReplyInfo",
                Boolean::class.java,
                map
            )
        ).subscribe(Action1<ColorResponse<Boolean>> {
            // A null data field posts nothing, so submitResult observers get no update for that
            // response.
            it.data?.let { value ->
                submitResult.postValue(value)
            }
        }, object : ColorAction(){
            override fun customCall(code: Int, msg: String?) {
                if (code == 2001) {
                    transResult.postValue(2)
                } else {
                    super.customCall(code, msg)
                }
            }
            override fun afterCall(t: Throwable) {
                super.afterCall(t)
                submitResult.postValue(false)
            }
        })
    }

    /**
     * Set only by submitAnswer, to the server's Boolean or to false from afterCall.
     */
    var submitResult = MutableLiveData<Boolean>()
}
