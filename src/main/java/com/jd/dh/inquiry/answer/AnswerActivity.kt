/*
 * Shows and drives one question-and-answer consultation screen, identified by a diag id taken from
 * the launch extras. On each resume it asks AnswerActivityVM for the order detail, and the
 * observed result goes through refreshData into five refresh methods. Those methods set the title,
 * waiting card, patient description, answer inputs and bottom button according to diagnoseStatus
 * and cancelStatus. Two RxJava one-second timers, a count-up waiting clock and a countdown for the
 * answer window, are held in fields, cancelled before each restart and on destroy, and they post
 * their text back to the views. The accept and submit buttons call the view model, whose result
 * LiveData either reloads the detail or closes the screen, and a transfer or recycle result stops
 * both timers and shows a blocking dialog.
 */
package com.jd.dh.inquiry.answer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View

import androidx.lifecycle.Observer

import com.jd.dh.R
import com.jd.dh.common.base.activity.BaseActivity
import com.jd.dh.common.dialog.CustomPromptDialog
import com.jd.dh.common.tools.image.ImageLoader
import com.jd.dh.common.tools.toast.JdToast
import com.jd.dh.common.utils.JfsImgUtil
import com.jd.dh.common.utils.KeyboardChangeListener
import com.jd.dh.inquiry.bean.AnswerResp
import com.jd.dh.inquiry.util.InquiryUtil
import com.jd.dh.video_inquire.utils.updatePadding
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp
import com.weltetia.common.DpiUtil
import com.weltetia.common.unification.statusbar.UnStatusBarTintUtil

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.inquiry_activity_answer.*

import rx.Observable
import rx.Subscription
import rx.functions.Action1

/**
 * Layout views are reached through Kotlin synthetic properties of inquiry_activity_answer, so they
 * can be used only after setContentView in onCreate.
 */
class AnswerActivity : BaseActivity() {

    /**
     * Created directly with its constructor on first use, which is the observer() call in
     * onCreate.
     */
    private val mViewModel: AnswerActivityVM by lazy { AnswerActivityVM() }
    /**
     * Read from the "param_diag_id" extra on every resume, defaulting to 0 when absent, and sent
     * with every request.
     */
    private var diagId: Long = 0
    /**
     * Starts at 0 and is overwritten by each detail response that carries a non-null status;
     * getDetail sends the latest value with the next request.
     */
    private var diagnoseStatus: Int = 0  //当前问诊状态

    /**
     * Count-up timer for the waiting card, held so that refreshWaitCard and onDestroy can cancel
     * it.
     */
    private var waitSubscription: Subscription? = null
    /**
     * Countdown timer for the answer window, cancelled by refreshTitle, by the transfer observer,
     * by its own zero tick and by onDestroy.
     */
    var leftSubscription: Subscription? = null
    /**
     * Set when a transfer or recycle result arrives; while it is true each countdown tick returns
     * early, so that timer posts no more text and no dialog.
     */
    var isTrans: Boolean = false
    /**
     * Written only by the focus listeners in refreshQuestionCard and read by the keyboard listener
     * to choose the bottom padding; losing focus never resets it, so it keeps the last focused
     * field.
     */
    var inputfocus = 0  //0 未focus 1 维度1focus 2维度2focus
    /**
     * Number of description lines shown while collapsed; used both as maxLines and as the
     * threshold for showing the expand row.
     */
    var expandLine = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UnStatusBarTintUtil.setTransparentStatusBar(this)
        setContentView(R.layout.inquiry_activity_answer)

        initTitle()
        observer()

        // When the keyboard appears, the scroll container gets bottom padding equal to the
        // keyboard height minus an offset that depends on the last focused input, so the content
        // can scroll above the keyboard. For example, a 900 px keyboard at 3x density with the
        // analysis field focused gives 900 − 600 = 300 px.
        KeyboardChangeListener(this).setKeyBoardListener(object : KeyboardChangeListener.KeyBoardListener {
            override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                //弹出键盘滚到最底部
                if (isShow) {
                    if (inputfocus == 1) {
                        activity_answer_scroll_ll.updatePadding(bottom = keyboardHeight - DpiUtil.dip2px(this@AnswerActivity, 200f))
                    } else if (inputfocus == 2) {
                        activity_answer_scroll_ll.updatePadding(bottom = keyboardHeight - DpiUtil.dip2px(this@AnswerActivity, 30f))
                    }

                    // For the advice field, focus is requested again 200 ms after the padding
                    // change and the scroll below.
                    if (inputfocus == 2) {
                        activity_answer_scroll_ll.postDelayed(object : Runnable {
                            override fun run() {
                                activity_answer_ack_input.requestFocus()
                            }
                        }, 200)
                    }
                    // Scrolls to the bottom straight away; this also happens when inputfocus is 0
                    // and the padding was left unchanged.
                    activity_answer_scroll_ll.fullScroll(View.FOCUS_DOWN)
                } else {
                    // When the keyboard is hidden, the padding goes back to a fixed 10 dp
                    // whichever field had focus.
                    activity_answer_scroll_ll.updatePadding(bottom = DpiUtil.dip2px(this@AnswerActivity, 10f))
                }
            }
        })


    }

    /**
     * Extras are read again and the detail is fetched again on every resume, so coming back to the
     * screen redraws every card and restarts the timers through the refresh methods.
     */
    override fun onResume() {
        super.onResume()
        intent.extras?.apply {
            diagId = getLong("param_diag_id", 0)
        }
        getDetail()
    }

    private fun observer() {
        // Each observer hides the loading indicator started by its request; a null value only
        // hides it.
        mViewModel.detailResult.observe(this, Observer {
            dismissLoading()
            it?.run { refreshData(this) }
        })

        // Only a true result closes the screen; false or null leaves the form open for another
        // try.
        mViewModel.submitResult.observe(this, Observer {
            dismissLoading()
            it?.run {
                if (this) {
                    JdToast.toast("成功")
                    finish()
                }
            }
        })

        // After a successful accept the detail is fetched again, and the new response redraws
        // every card for the returned status.
        mViewModel.acceptResult.observe(this, Observer {
            dismissLoading()
            it?.run {
                if (this) {
                    getDetail()
                }
            }
        })

        // A value of 1 shows the dialog for an order transferred because it was not accepted in
        // time; any other value, null included, shows the recycled state in the title and wait
        // text.
        mViewModel.transResult.observe(this, Observer {
            dismissLoading()
            isTrans = true
            waitSubscription?.unsubscribe()
            leftSubscription?.unsubscribe()
            if (it == 1) {
                showTipDialog("提示：因您未能及时接单，订单已被转诊")
            } else {
                activity_answer_title_tv.text = "已超时"
                activity_answer_wait_tv.visibility = View.VISIBLE
                activity_answer_wait_tv.text = "由于您超时未回复，订单已被回收"
                activity_answer_title_iv.visibility = View.VISIBLE
                showTipDialog("提示：因您未能及时回复患者提问，订单已被回收")
            }
        })
    }


    /**
     * Shows loading first; the detail observer's dismissLoading hides it when the result arrives.
     */
    private fun getDetail() {
        showLoading("")
        mViewModel.getOrderDetail(diagId, diagnoseStatus)
    }

    private fun initTitle() {
        activity_answer_back_iv.setOnClickListener { onBackPressed() }
    }


    /**
     * Stores the status first so the next getDetail sends it, then redraws every section in a
     * fixed order. Each refresh method checks cancelStatus 42 before diagnoseStatus, and a status
     * other than 1, 2 or 11 leaves that section's views as they were.
     */
    private fun refreshData(detail: AnswerResp) {
        detail.diagnoseStatus?.run { diagnoseStatus = this }

        refreshTitle(detail)
        refreshWaitCard(detail)
        refreshDescCard(detail)
        refreshQuestionCard(detail)
        refreshBottom(detail)
    }

    private fun refreshBottom(detail: AnswerResp) {
        // With cancelStatus 42 the button is hidden and the method returns before the click
        // listener is replaced.
        if (detail.cancelStatus == 42) {
            activity_answer_submit_fl.visibility = View.GONE
            return
        }
        when (detail.diagnoseStatus) {
            1 -> {
                activity_answer_submit_fl.visibility = View.VISIBLE
                activity_answer_submit_tv.text = "确认接诊"
            }
            2 -> {
                activity_answer_submit_fl.visibility = View.VISIBLE
                activity_answer_submit_tv.text = "提交诊断"
            }
            11 -> {
                activity_answer_submit_fl.visibility = View.GONE
            }
        }

        // The listener captures this detail, so the action follows the status of the latest
        // refresh: status 1 accepts, and status 2 validates and submits.
        activity_answer_submit_fl.setOnClickListener {
            when (detail.diagnoseStatus) {
                1 -> {
                    showLoading("")
                    mViewModel.acceptDiag(diagId)
                }
                2 -> {
                    // Each text is checked for emptiness first, then for at least 20 characters on
                    // the untrimmed text, while the counters show the trimmed length. With the
                    // 500-character filter a submitted text has 20 to 500 characters; for example,
                    // 19 characters gets the minimum-length toast and nothing is sent.
                    val questionPart = activity_answer_question_desc_input.text.toString()
                    val ackPart = activity_answer_ack_input.text.toString()

                    if (TextUtils.isEmpty(questionPart)) {
                        JdToast.toast("问题分析未填写")
                        return@setOnClickListener
                    }
                    if (questionPart.length < 20) {
                        JdToast.toast("问题分析最少不得少于20字")
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(ackPart)) {
                        JdToast.toast("指导建议未填写")
                        return@setOnClickListener
                    }
                    if (ackPart.length < 20) {
                        JdToast.toast("指导建议最少不得少于20字")
                        return@setOnClickListener
                    }

                    showLoading("")
                    mViewModel.submitAnswer(diagId, questionPart, ackPart)
                }
            }
        }

    }

    private fun refreshQuestionCard(detail: AnswerResp) {
        // cancelStatus 42 shows both answers read-only from the detail, the same way as status 11.
        if (detail.cancelStatus == 42) {
            activity_answer_question_ll.visibility = View.VISIBLE
            activity_answer_question_desc_ll.visibility = View.GONE
            activity_answer_question_desc_over_tv.visibility = View.VISIBLE
            activity_answer_question_desc_over_tv.text = detail.conditionAnalysisContent

            activity_answer_ack_ll.visibility = View.GONE
            activity_answer_ack_over_tv.visibility = View.VISIBLE
            activity_answer_ack_over_tv.text = detail.recommendationsContent
            return
        }
        when (detail.diagnoseStatus) {
            1 -> {
                activity_answer_question_ll.visibility = View.GONE
            }
            2 -> {
                //问题描述
                activity_answer_question_ll.visibility = View.VISIBLE
                activity_answer_question_desc_ll.visibility = View.VISIBLE
                activity_answer_question_desc_over_tv.visibility = View.GONE
                // Each call replaces the field's filter array with a single 500-character cap.
                activity_answer_question_desc_input.filters = createLengthInputFilter(500)
                // Records which input has focus for the keyboard listener set up in onCreate.
                activity_answer_question_desc_input.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            inputfocus = 1
                        }
                    }
                })
                // The counter shows the trimmed length and switches to the darker colour once that
                // length is non-zero; for example, "  ab " shows 2.
                activity_answer_question_desc_input.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        s?.run {
                            val num_str = s.toString().trim()
                            if (num_str.length == 0) {
                                activity_answer_question_desc_text_num_tv.setTextColor(Color.parseColor("#FF969799"))
                            } else {
                                activity_answer_question_desc_text_num_tv.setTextColor(Color.parseColor("#FF646566"))
                            }
                            activity_answer_question_desc_text_num_tv.text = num_str.length.toString()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                })
                //指导问题建议
                activity_answer_ack_ll.visibility = View.VISIBLE
                activity_answer_ack_over_tv.visibility = View.GONE
                activity_answer_ack_input.filters = createLengthInputFilter(500)
                activity_answer_ack_input.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            inputfocus = 2
                        }
                    }
                })
                // Same counter logic as the analysis field, applied to the advice field and its
                // own counter.
                activity_answer_ack_input.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        s?.run {
                            val num_str = s.toString().trim()
                            if (num_str.length == 0) {
                                activity_answer_ack_text_num_tv.setTextColor(Color.parseColor("#FF969799"))
                            } else {
                                activity_answer_ack_text_num_tv.setTextColor(Color.parseColor("#FF646566"))
                            }
                            activity_answer_ack_text_num_tv.text = num_str.length.toString()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                })
            }
            11 -> {
                //问题描述
                activity_answer_question_ll.visibility = View.VISIBLE
                activity_answer_question_desc_ll.visibility = View.GONE
                activity_answer_question_desc_over_tv.visibility = View.VISIBLE
                activity_answer_question_desc_over_tv.text = detail.conditionAnalysisContent
                //指导问题建议
                activity_answer_ack_ll.visibility = View.GONE
                activity_answer_ack_over_tv.visibility = View.VISIBLE
                activity_answer_ack_over_tv.text = detail.recommendationsContent
            }
        }
    }

    /**
     * Returns a new one-element array; assigning it to filters drops any filter set earlier on the
     * field.
     */
    private fun createLengthInputFilter(maxSize: Int): Array<InputFilter> {
        return arrayOf(InputFilter.LengthFilter(maxSize))
    }

    private fun refreshDescCard(detail: AnswerResp) {
        //头像
        val url = JfsImgUtil.getHttpUrl(detail.headPortrait)
        // The avatar path is turned into a full URL by JfsImgUtil before loading; the product
        // image below is handled the same way.
        ImageLoader.getInstance().displayHeadImage(
                this,
                activity_answer_question_head_iv,
                url,
                R.drawable.avatar_pet_im)
        //名字
        activity_answer_question_name_tv.text = detail.patientName

        //商品
        val skuurl = JfsImgUtil.getHttpUrl(detail.skuImg)
        ImageLoader.getInstance().displayHeadImage(
                this,
                activity_answer_question_drug_pic_iv,
                skuurl,
                R.drawable.avatar_pet_im)
        activity_answer_question_drug_desc_tv.text = detail.skuName
        // Tapping the product opens its item page through BerlinOpenApp, passing a page URL built
        // from skuId inside the JSON params string of a deep link.
        activity_answer_question_drug_ll.setOnClickListener {
            val url = "https://item.jd.com/${detail.skuId}.html"
            val args = "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"$url\"}"
            BerlinOpenApp.getInstance().openApp(this, args)
        }
        //描述
        activity_answer_question_desc_tv.maxLines = expandLine
        // The description is shown first as plain text limited to expandLine lines; the collapse
        // link is added only when the text is expanded.
        val descText = detail.patientDescription
        activity_answer_question_desc_tv.text = descText
        val builder = SpannableStringBuilder()
        // " 收起 " 紧跟在描述文本之后，最后一个字符位置放箭头图标
        val start = if (TextUtils.isEmpty(descText)) 0 else descText!!.length
        val end = start + 4
        with(builder) {
            append(descText ?: "")
                    .append(" 收起 ")
            // Tapping the collapse link brings back the expand row and the short plain text.
            setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            activity_answer_question_expand_ll.visibility = View.VISIBLE
                            activity_answer_question_desc_tv.maxLines = expandLine
                            activity_answer_question_desc_tv.text = descText
                        }

                        // The link is drawn with no underline and no shadow; its colour comes from
                        // the ForegroundColorSpan below.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.clearShadowLayer()
                        }
                    },
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF0C0D0D")),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The last character, the trailing space, is drawn as the arrow icon, for example
            // range 13..14 for a 10-character description.
            setSpan(
                    ImageSpan(this@AnswerActivity, R.drawable.inquiry_ic_arrow_top),
                    end - 1,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // A transparent highlight keeps a tap on the link from painting a selection background.
        activity_answer_question_desc_tv.highlightColor = resources.getColor(android.R.color.transparent)

        // Posted so that lineCount is read after the TextView has been laid out; before layout it
        // reads 0.
        activity_answer_question_desc_tv.post(object : Runnable {
            override fun run() {
                val lineCount = activity_answer_question_desc_tv.lineCount
                if (lineCount > expandLine) {
                    activity_answer_question_expand_ll.visibility = View.VISIBLE
                } else {
                    activity_answer_question_expand_ll.visibility = View.GONE
                }

                // Expanding shows the built text with the collapse link, raises the line limit to
                // 999 and sets LinkMovementMethod, without which the ClickableSpan would not
                // receive taps.
                activity_answer_question_expand_ll.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity_answer_question_expand_ll.visibility = View.GONE
                        activity_answer_question_desc_tv.maxLines = 999
                        activity_answer_question_desc_tv.text = builder
                        activity_answer_question_desc_tv.movementMethod = LinkMovementMethod.getInstance()
                    }
                })
            }
        })
    }

    /**
     * Cancels any earlier countdown first, so a refresh does not leave an older timer running
     * alongside a new one.
     */
    private fun refreshTitle(detail: AnswerResp) {
        //清除定时器
        leftSubscription?.unsubscribe()

        // cancelStatus 42 shows the finished title and icon and starts no countdown.
        if (detail.cancelStatus == 42) {
            activity_answer_title_tv.text = "已完成"
            activity_answer_wait_tv.visibility = View.GONE
            activity_answer_title_iv.setBackgroundResource(R.drawable.inquiry_ic_answer_over)
            return
        }
        when (detail.diagnoseStatus) {
            1 -> {
                activity_answer_title_tv.text = "问答详情"
                activity_answer_wait_tv.visibility = View.GONE
                activity_answer_title_iv.visibility = View.GONE
            }
            2 -> {
                activity_answer_title_tv.text = "进行中"
                activity_answer_wait_tv.visibility = View.VISIBLE
                activity_answer_title_iv.visibility = View.VISIBLE
                activity_answer_title_iv.setBackgroundResource(R.drawable.inquiry_ic_answer_going)

                // A null remainingTime leaves the wait text unchanged and starts no timer.
                detail.remainingTime?.run {

                    var second = this
                    var left_str = InquiryUtil.leftTimeShow(this@AnswerActivity, second)
                    var wait_str = "问答将在<font color='#0C0D0D'>${left_str}分钟</font>后结束，请抓紧回答"
                    activity_answer_wait_tv.text = Html.fromHtml(wait_str)
                    // Observable.interval emits on RxJava's computation scheduler by default, so
                    // each tick posts its text change to the view instead of setting the TextView
                    // directly.
                    leftSubscription = Observable
                            .interval(1, TimeUnit.SECONDS)
                            .subscribe(object : Action1<Long> {
                                override fun call(aLong: Long?) {
                                    if (isTrans) {
                                        return
                                    }
                                    // Counts down from remainingTime. For example, 3 gives ticks
                                    // at 2, 1 and 0, and the tick that reaches 0 posts the
                                    // unsubscribe and the timeout dialog about three seconds after
                                    // the start.
                                    second--
                                    left_str = InquiryUtil.leftTimeShow(this@AnswerActivity, second)
                                    wait_str = "问答将在<font color='#0C0D0D'>${left_str}分钟</font>后结束，请抓紧回答"

                                    activity_answer_wait_tv.post(object : Runnable {
                                        override fun run() {
                                            activity_answer_wait_tv.text = Html.fromHtml(wait_str)
                                        }
                                    })

                                    if (second == 0) {
                                        activity_answer_wait_tv.post(object : Runnable {
                                            override fun run() {
                                                leftSubscription?.unsubscribe()
                                                showTipDialog("提示：因您未能及时回复患者提问，订单已被回收")
                                            }

                                        })
                                    }
                                }

                            })
                }
            }
            // Status 11 only sets the title text, the hidden wait text and the icon background;
            // the icon's visibility stays as it was before.
            11 -> {
                activity_answer_title_tv.text = "已完成"
                activity_answer_wait_tv.visibility = View.GONE
                activity_answer_title_iv.setBackgroundResource(R.drawable.inquiry_ic_answer_over)
            }
        }
    }

    /**
     * Cancels the previous waiting timer before the card is redrawn, so only one count-up runs at
     * a time.
     */
    private fun refreshWaitCard(detail: AnswerResp) {
        //清除定时器
        waitSubscription?.unsubscribe()

        // cancelStatus 42 hides both the waiting card and the order number row.
        if (detail.cancelStatus == 42) {
            activity_answer_wait_card_fl.visibility = View.GONE
            activity_answer_question_order_num_ll.visibility = View.GONE
            return
        }
        when (detail.diagnoseStatus) {
            1 -> {
                //待接单
                activity_answer_wait_card_fl.visibility = View.VISIBLE
                activity_answer_wait_card_title_tv.text = detail.diagTypeTitle
                // The price row is shown only when shareMoney is non-empty.
                if (TextUtils.isEmpty(detail.shareMoney)) {
                    activity_answer_wait_card_price_ll.visibility = View.GONE
                } else {
                    activity_answer_wait_card_price_ll.visibility = View.VISIBLE
                    activity_answer_wait_card_price_tv.text = detail.shareMoney
                }
                activity_answer_question_order_num_ll.visibility = View.VISIBLE
                // A null orderId sets null text, which the TextView shows as empty.
                activity_answer_question_order_num_tv.text = detail.orderId?.toString()
                activity_answer_question_order_copy_tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Copies whatever the order number view shows at tap time, as plain text
                        // with an empty label.
                        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 将文本内容放到系统剪贴板里。
                        val cd = ClipData.newPlainText("", activity_answer_question_order_num_tv.text)
                        cm.setPrimaryClip(cd)
                        JdToast.toast("内容已复制到剪切板")
                    }
                })

                // A null userWaitTime shows no waiting time and starts no timer.
                detail.userWaitTime?.run {
                    var second = this

                    var wait_str = InquiryUtil.waitTimeShow(this@AnswerActivity, second)
                    activity_answer_wait_card_time_tv.text = wait_str

                    // Counts up once per second from userWaitTime; for example, 120 is shown as
                    // 121 after the first tick. It has no stop condition of its own and ends only
                    // through refreshWaitCard or onDestroy.
                    waitSubscription = Observable
                            .interval(1, TimeUnit.SECONDS)
                            .subscribe(object : Action1<Long> {
                                override fun call(aLong: Long?) {
                                    second++
                                    wait_str = InquiryUtil.waitTimeShow(this@AnswerActivity, second)

                                    activity_answer_wait_card_time_tv.post(object : Runnable {
                                        override fun run() {
                                            activity_answer_wait_card_time_tv.text = wait_str
                                        }

                                    })
                                }

                            })
                }
            }
            2 -> {
                //进行中 隐藏
                activity_answer_wait_card_fl.visibility = View.GONE
                activity_answer_question_order_num_ll.visibility = View.GONE
            }
            11 -> {
                //已完成 隐藏
                activity_answer_wait_card_fl.visibility = View.GONE
                activity_answer_question_order_num_ll.visibility = View.GONE
            }
        }
    }

    /**
     * Stops both timers so that their ticks no longer post to this screen's views once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        waitSubscription?.unsubscribe()
        leftSubscription?.unsubscribe()
    }

    /**
     * The dialog cannot be cancelled, so its single button, which dismisses it and goes back, is
     * the only way out of it.
     */
    fun showTipDialog(msg: String) {
        CustomPromptDialog.Builder(this)
                .setTitleShow(false)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("返回", DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    onBackPressed()
                }).show()
    }


}
