/*
 * Keeps the ongoing-consultation list's last-message preview, sender label, time and unread badge
 * in step with incoming IM messages without a full rebind. updateLastMessage finds the rows whose
 * session id or group id matches a message. updateMessageItem rewrites those rows' InquireBean
 * fields and posts a Bundle payload with notifyItemChanged, and the payload branch of
 * onBindViewHolder reads that Bundle back to update only the preview views. Applied message ids
 * stay in updatedMid until clearUpdateMids empties it.
 */
package com.jd.dh.inquiry.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.R;
import com.jd.dh.common.recyclerview.holder.BaseViewHolder;
import com.jd.dh.common.utils.ToolUtil;
import com.jd.dh.inquiry.bean.InquireBean;
import com.jd.dh.inquiry.util.InquiryUtil;
import com.jd.dh.jdh_im.bean.BaseMessage;
import com.jd.dh.jdh_im.bean.CustomMessage;
import com.jd.dh.jdh_im.bean.ImageMessage;
import com.jd.dh.jdh_im.bean.TextMessage;
import com.jd.dh.jdh_im.bean.VideoMessage;

import java.util.ArrayList;
import java.util.List;

public class InquiringRecyclerAdapter extends InquireListRecyclerAdapter {

  /**
   * 记录已经更新的消息id，如果传递过来的消息id在队列中，将不会它进行更新
   */
  private ArrayList<Long> updatedMid = new ArrayList<>();

  public InquiringRecyclerAdapter(Context context, RecyclerView recyclerView) {
    super(context, recyclerView);
  }

  public void updateLastMessage(BaseMessage baseMessage) {
    if (baseMessage == null || updatedMid.contains(baseMessage.msgParam.mid)) {
      return;
    }
    if (mData != null) {
      int count = mData.size();
      // The loop does not stop at the first match, so every row sharing the session id, or the
      // group id when the message has one, is updated.
      for (int i = 0; i < count; i++) {
        InquireBean inquireBean = mData.get(i);
        if (!TextUtils.isEmpty(baseMessage.msgParam.sessionId)
          && TextUtils.equals(inquireBean.sid, baseMessage.msgParam.sessionId)) {
          updateMessageItem(baseMessage, inquireBean, i);
        } else if (!TextUtils.isEmpty(baseMessage.msgParam.gid)
          && (TextUtils.equals(inquireBean.sid, baseMessage.msgParam.sessionId)
          || TextUtils.equals(inquireBean.gid, baseMessage.msgParam.gid))) {
          updateMessageItem(baseMessage, inquireBean, i);
        }
      }
    }
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
    // Only the first payload is read, and it is taken to be the Bundle built in updateMessageItem;
    // a bind without payloads keeps just the full bind done by super.
    if (payloads != null && payloads.size() > 0) {
      Bundle bundle = (Bundle) payloads.get(0);
      int unreadNum = bundle.getInt("unreadNum", -1);
      String content = bundle.getString("content");
      final String author = bundle.getString("author");
      long date = bundle.getLong("dateTime");
      int state = bundle.getInt("state", -1);
      String time = InquiryUtil.formatTime(date);
      holder.setVisible(R.id.message_layout, true);
      holder.setVisible(R.id.top_split_line_in_bottom_handle, false);
      // An empty preview never shows a count: with unreadNum 3 and no content the badge is hidden
      // and the preview row collapses.
      if(unreadNum > 0 && TextUtils.isEmpty(content)){
        unreadNum = 0;
      }
      // state carries isRead, so the badge appears only for an unread row: unreadNum 4 with state
      // 0 shows it, while state 1 or the missing-key default of -1 hides it.
      if (unreadNum > 0 && state == 0) {
        holder.setVisible(R.id.msg_count_tv, true);
        holder.setText(R.id.msg_count_tv, mContext.getString(R.string.inquiry_unread_msg_count_template, ToolUtil.formatMsgCountMore99(unreadNum)));
      } else {
        holder.setVisible(R.id.msg_count_tv, false);
      }
      if (TextUtils.isEmpty(content)) {
        holder.setVisible(R.id.top_split_line_in_bottom_handle, true);
        holder.setVisible(R.id.message_layout, false);
      } else {
        holder.setText(R.id.lastMessage, author + "：" + content);
        holder.setText(R.id.msg_time, time);
      }
    }
  }

  public void clearUpdateMids() {
    updatedMid.clear();
  }

  /**
   * Each mid is applied once (updateLastMessage skips a recorded one), so a redelivered message
   * neither bumps unReadNum twice nor resends the payload.
   */
  private void updateMessageItem(BaseMessage message, InquireBean inquireBean, int position) {
    updatedMid.add(message.msgParam.mid);
    if (message instanceof TextMessage) {
      inquireBean.unreadFirstContent = ((TextMessage) message).content;
    } else if (message instanceof ImageMessage) {
      inquireBean.unreadFirstContent = "[图片]";
    } else if (message instanceof VideoMessage) {
      inquireBean.unreadFirstContent = "[视频]";
    } else if (message instanceof CustomMessage) {
      // A CustomMessage with any other nativeId leaves the previous unreadFirstContent in place.
      CustomMessage customMessage = ((CustomMessage) message);
      if ("00010001".equals(customMessage.nativeId) || "00010012".equals(customMessage.nativeId)) {
        inquireBean.unreadFirstContent = "[患者详情]";
      } else if ("00010002".equals(customMessage.nativeId)) {
        inquireBean.unreadFirstContent = "[开具处方]";
      }
    } else {
      inquireBean.unreadFirstContent = "[收到一条新消息]";
    }
    // The one listed senderApp value labels the message 我; any other sender is labelled 患者 plus
    // the patientName from chatInfo when present.
    switch (message.msgParam.senderApp) {
      case "jd.dyf":
        inquireBean.profix = "我";
        break;
      default:
        inquireBean.profix = "患者";
        if (message.chatInfo != null && !TextUtils.isEmpty((CharSequence) message.chatInfo.get("patientName"))) {
          inquireBean.profix += (CharSequence) message.chatInfo.get("patientName");
        }
        break;
    }
    //如果是系统发出的消息，发件人显示为系统
    if (message.msgParam.msgType == 1 || message.msgParam.msgType == 0 || message.msgParam.msgType == 2) {
      // Runs after the sender switch, so msgType 0, 1 or 2 replaces whatever label the switch
      // chose.
      inquireBean.profix = "系统";
    }
    inquireBean.unreadFirstTime = message.msgParam.timestamp;
    // Any readState other than 2 marks the row unread and adds one to its count, so 3 becomes 4;
    // readState 2 marks it read and keeps the count.
    if (message.msgParam.readState != 2) {
      inquireBean.isRead = 0;
      inquireBean.unReadNum++;
    } else {
      inquireBean.isRead = 1;
    }
    Bundle bundle = new Bundle();
    bundle.putInt("unreadNum", inquireBean.unReadNum);
    bundle.putString("content", inquireBean.unreadFirstContent);
    bundle.putString("author", inquireBean.profix);
    bundle.putLong("dateTime", inquireBean.unreadFirstTime);
    bundle.putInt("state", inquireBean.isRead);
    // The Bundle keys must match those read in the payload branch of onBindViewHolder.
    notifyItemChanged(position, bundle);
  }
}
