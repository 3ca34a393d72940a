package com.jd.dh.inquiry.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jd.dh.R;
import com.jd.dh.common.tools.toast.JdToast;
import com.jd.dh.common.utils.ToolUtil;
import com.jd.dh.inquiry.bean.AppointTimeResEntry;
import com.jd.dh.inquiry.bean.InquiryButtonBean;
import com.jd.dh.inquiry.bean.RxDetailEntity;
import com.jd.dh.inquiry.bean.SingleSelectBean;
import com.jd.dh.inquiry.dialog.DatePickerDialog;
import com.jd.dh.inquiry.manager.InquiryRequestManager;
import com.jd.dh.inquiry.net.InquireServiceRepository;
import com.jd.dh.inquiry.view.SingleSelectDialog;
import com.jd.hdhealth.hdnetwork.HdJsonCommonResponseListener;
import com.jd.hdhealth.hdnetwork.NetErrorException;
import com.jd.health.berlinlib.tool.openapp.BerlinOpenApp;
import com.jd.health.berlinlib.tool.serverconfig.BerlinServerConfig;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.sdk.deeplink.DeepLinkDispatch;

import java.net.URLEncoder;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Description:会话列表按钮跳转类
 */
public class InquiryButtonHelper {

  /**
   * Dispatches a list-button tap. A non-empty action_code_url always wins and is opened as is;
   * otherwise action_code picks a page built from bean fields. Unknown codes fall to the default
   * upgrade toast, so a new server code shows a prompt instead of doing nothing.
   */
  public static void onButtonClicked(@NonNull Context context, String action_code, String action_code_url, InquiryButtonBean bean) {
    // The fast-click guard runs before both branches, so a double tap opens at most one page,
    // whether URL-driven or code-driven.
    if (ToolUtil.isFastClick()) {
      return;
    }

    if (!TextUtils.isEmpty(action_code_url)) {
      BerlinOpenApp.getInstance().openApp(context, action_code_url);
      return;
    }

    // Every case below reads bean fields, so an empty code or a null bean ends here with no
    // feedback.
    if (TextUtils.isEmpty(action_code) || bean == null) {
      return;
    }

    switch (action_code) {
      //订单详情页
      case "1000":
        toGarbOrderDetailPage(bean.diagId, bean.patientId, bean.patientPin, context, "");
        break;
      //进入问诊聊天页
      case "1001":
      case "1009":
        toChattingPage(context, bean.patientId, bean.sid, bean.diagId);
        break;
      //结束详情页
      case "1002":
      case "1013":
      case "1014":
      case "1016":
        toEndInquiryPage(context,bean.diagId, bean.serviceType, bean.inquiryStatus, bean.diagType);
        break;
      //处方查看页面，根据中西处方判断
      case "1003":
      case "1004":
        getPrescriptionType(context, bean);
        break;
      //用药建议查看页面
      case "1005":
        toConsultationDetailPage(context,bean.diagId,bean.patientId);
        break;
      //跳转处方开具页
      case "1006":
        canOpenPrescription(context, bean);
        break;
      //开具用药建议页面
      case "1007":
        toOpenConsultationPage(context,bean.diagId,bean.patientId,bean.sid);
        break;
      //问诊 开始详情页
      case "1010":
        toOrderDetailPage(context, bean.diagId);
        break;
      //暂不处理
      case "1011":
      // These known codes do nothing, but listing them keeps them out of the default upgrade
      // toast.
      case "1012":
      case "1015":
        break;
      //跳转医学摘要
      case "1020":
      case "1021":
        // Only patientPin is URL-encoded, as a query value; diagId is numeric and goes in
        // unencoded. The one-argument encode uses the platform default charset.
        String url = "https://hospital.example/petdoctor/doctocreate/historySummary?userPin=" +
            URLEncoder.encode(bean.patientPin) + "&diagId=" + bean.diagId;
        String uriString = "openApp.jdDoctor://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"" + url +
            "\"}";
        BerlinOpenApp.getInstance().openApp(context, uriString);
        break;
      //题库答题
      case "1022":
      case "1023":
      case "1024":
        toAnswerPage(context, bean.diagId);
        break;
      default:
        JdToast.toast("为保证更好的使用体验，请升级至最新版本");
    }
  }

  //预约时间修改提示框
  private static void toGetAppointTimeList(@NonNull Context mContext, InquiryButtonBean inquireBean) {
    InquiryRequestManager.getAppointTimeList(inquireBean.doctorId, inquireBean.diagId, inquireBean.patientPin,
        inquireBean.serviceType, new HdJsonCommonResponseListener<List<AppointTimeResEntry>>() {
              @Override
              public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

              }

              @Override
              public void onFailed(NetErrorException netError) {
                // The server message is shown only when the error type parses to a positive
                // integer. A null error, an empty type, a non-numeric type or a value of 0 or less
                // falls back to the generic string resource.
                String errorType = netError == null ? "" : netError.getErrorType();
                String msg = "";
                if (!TextUtils.isEmpty(errorType)) {
                  try {
                    int errorTypeCode = Integer.parseInt(errorType);
                    if (errorTypeCode > 0) {
                      msg = netError.getMessage();
                    }
                  } catch (NumberFormatException e) {
                    e.printStackTrace();
                  }
                }
                if (TextUtils.isEmpty(msg)) {
                  JdToast.toast(R.string.inquiry_get_appointment_error);
                } else {
                  JdToast.toast(msg);
                }

              }

          @Override
          public void onNoData() {
            JdToast.toast(R.string.inquiry_get_appointment_empty);
          }

          @Override
          protected void onSuccessData(List<AppointTimeResEntry> data) {
            toChangeAppointmentTimDialog(mContext,data,inquireBean.appointmentTime);
          }
        });
  }

  private static void toChangeAppointmentTimDialog(@NonNull Context mContext, List<AppointTimeResEntry> data, long appointmentTime) {
    // The context must be a FragmentActivity, or this cast throws ClassCastException.
    DatePickerDialog dialog = new DatePickerDialog.Builder(((FragmentActivity) mContext).getSupportFragmentManager())
        .startFrom(data).currentTime(appointmentTime).create();
    dialog.show();
  }

  /**
   * 根据处方详情判断中西处方，查看详情
   */
  private static void getPrescriptionType(Context mContext, InquiryButtonBean inquireBean) {
    // A null entity gives a not-found toast. An rxCategory of 2 opens the TCM detail, keyed by
    // diagId and patientId. Every other category opens the western detail, keyed by sid and rxId.
    Subscription s = InquireServiceRepository.getRx(inquireBean.rxId)
        .subscribe(new Action1<RxDetailEntity>() {
          @Override
          public void call(RxDetailEntity rxDetailEntity) {
            if (rxDetailEntity == null) {
              JdToast.toast("处方不存在");
            } else if (rxDetailEntity.rxCategory == 2) {
              //中药方
              toTcmPrescriptionDetail(mContext, inquireBean.diagId, inquireBean.patientId);
            } else {
              //西药方
              toPrescriptionDetail(mContext, inquireBean.sid, inquireBean.rxId);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
            JdToast.toast("查询处方失败");
          }
        });
    CompositeSubscription compositeSubscription = new CompositeSubscription();
    compositeSubscription.add(s);
  }


  /**
   * This always opens the western prescription page. Unlike handleRxAuth, it never consults
   * openRxAuthType.
   */
  private static void canOpenPrescription(Context context, InquiryButtonBean bean) {
    toOpenPrescriptionPage(context, bean.diagId, bean.patientId, bean.sid);
  }

  /**
   * 根据开方权限类型跳转开具处方
   */
  private static void handleRxAuth(@NonNull Context context, @NonNull InquiryButtonBean bean) {
    // Permission types: 1 opens the western page, 2 the TCM page, and 3 lets the doctor choose. 0
    // and any other value only show the not-supported toast.
    int type = bean.openRxAuthType;
    if (type == 0) {
      JdToast.toast("该订单暂不支持开具处方");
    } else if (type == 1) {
      toOpenPrescriptionPage(context, bean.diagId, bean.patientId, bean.sid);

    } else if (type == 2) {
      toOpenTcmPrescriptionPage(context, bean.diagId, bean.patientId, bean.sid);
    } else if (type == 3) {
      //弹窗选择开方类型
      handleMultiPermissionSelect(context, bean);
    } else {
      JdToast.toast("该订单暂不支持开具处方");
    }
  }

  /**
   * 有多权限（西药 或者 中药）
   */
  private static void handleMultiPermissionSelect(@NonNull final Context mContext, @NonNull final InquiryButtonBean item) {
    SingleSelectDialog dialog = new SingleSelectDialog();
    dialog.setOnSelectListener(new SingleSelectDialog.OnSelectListener() {
      @Override
      public void onSelect(SingleSelectBean bean) {
        if (!TextUtils.isEmpty(bean.selectValue)) {
          // selectValue must be a numeric string, because a NumberFormatException from parseInt is
          // not caught here. Values other than 1 or 2 close without navigating.
          int type = Integer.parseInt(bean.selectValue);
          if (type == 1) {
            //西药
            toOpenPrescriptionPage(mContext, item.diagId, item.patientId, item.sid);

          } else if (type == 2) {
            //中药
            toOpenTcmPrescriptionPage(mContext, item.diagId, item.patientId, item.sid);
          }
        }
      }
    });
    // The context must be an AppCompatActivity, or this cast throws ClassCastException.
    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "SingleSelectDialog");
  }

  /**
   * 跳转患者详情页
   */
  public static void toPatientDetailPage(@NonNull Context context, long diagId, long patientId, String patientPin) {
    Bundle bundle = new Bundle();
    bundle.putLong("diagId", diagId);
    bundle.putLong("patientId", patientId);
    bundle.putString("patientPin", patientPin);
    DeepLinkDispatch.startActivityDirect(context,
        "jingdong://bundle-inquiry/PatientDetailActivity", bundle);
  }

  public static void toChattingPageByGdiagId(@NonNull Context context, long gDiagId) {
    Bundle bundle = new Bundle();
    bundle.putLong("gdiagid", gDiagId);
    toChattingPage(context, bundle);
  }

  public static void toChattingPageByDiagId(@NonNull Context context, long diagId, long patientId) {
    Bundle bundle = new Bundle();
    bundle.putLong("diagId", diagId);
    bundle.putLong("patientId", patientId);
    toChattingPage(context, bundle);
  }

  public static void toChattingPageByGId(@NonNull Context context, String gid) {
    Bundle bundle = new Bundle();
    bundle.putString("gid", gid);
    toChattingPage(context, bundle);
  }

  public static void toChattingPageByPatientId(@NonNull Context context, long patientId, String sid) {
    Bundle bundle = new Bundle();
    bundle.putLong("patientId", patientId);
    bundle.putString("sid", sid);
    toChattingPage(context, bundle);
  }

  public static void toChattingPage(@NonNull Context context, long patientId, String sid, long diagId) {
    Bundle bundle = new Bundle();
    bundle.putLong("patientId", patientId);
    bundle.putString("sid", sid);
    bundle.putLong("diagId", diagId);
    toChattingPage(context, bundle);
  }

  /**
   * Every chat entry point ends here. Each overload fills a different key set, such as "gdiagid",
   * "gid", "diagId" or "patientId"/"sid", and the target reads these exact key names.
   */
  private static void toChattingPage(@NonNull Context context, Bundle bundle) {
    DeepLinkDispatch.startActivityDirect(context,
        "jingdong://bundle-chatting_shougang/IMProxyActivity", bundle);
  }

  private static void toEndInquiryPage(@NonNull Context context,
                                       long diagId, int serviceType, int inquiryStatus, int diagType) {
    Bundle bundle = new Bundle();
    bundle.putLong("diagId", diagId);
    bundle.putInt("serviceType", serviceType);
    bundle.putInt("inquiryStatus", inquiryStatus);
    bundle.putInt("diagType", diagType);
    DeepLinkDispatch.startActivityDirect(context,
        "jingdong://bundle-dhapp/BaseActivityHandleWithReason", bundle);
  }

  /**
   * 患者在某个会话开具处方
   */
  private static void toOpenPrescriptionPage(@NonNull Context context,
                                             long diagId, long patientId, String sid) {
    toPrescriptionPage(context, "createPrescription",
        diagId, patientId, sid, "开具处方");
  }

  /**
   * 患者在某个会话开具处方-中药
   */
  private static void toOpenTcmPrescriptionPage(@NonNull Context context,
                                                long diagId, long patientId, String sid) {
    toPrescriptionPage(context, "tcm",
        diagId, patientId, sid, "开具处方");
  }

  private static void toPrescriptionDetail(@NonNull Context context, String sid, long rxId) {
    toPrescriptionDetailPage(context, "prescriptionDetail", sid, "处方详情", rxId);
  }


  private static void toTcmPrescriptionDetail(@NonNull Context context,
                                              long diagId, long patientId) {
    toPrescriptionPage(context, "tcmDetail",
        diagId, patientId, "", "处方详情");
  }

  /**
   * 患者在某个会话开具用药建议
   */
  private static void toOpenConsultationPage(@NonNull Context context,
                                             long diagId, long patientId, String sid) {
    toPrescriptionPage(context, "createCS",
        diagId, patientId, sid, "开具用药建议");
  }

  /**
   * 某个患者用药建议详情
   */
  private static void toConsultationDetailPage(@NonNull Context context,
                                               long diagId, long patientId) {
    toPrescriptionPage(context, "csDetail",
        diagId, patientId, "", "用药详情");
  }

  /**
   * This is the shared builder for RXProxyActivity. permissionType is stored under the
   * "openRxAuthType" key and selects the mode: "createPrescription", "tcm", "tcmDetail",
   * "createCS" or "csDetail". Detail modes pass an empty sid. rxHasDiag is always 1.
   */
  private static void toPrescriptionPage(@NonNull Context context,
                                         String permissionType,
                                         long diagId, long patientId, String sid, String title) {
    Bundle bundle = new Bundle();
    bundle.putInt("rxHasDiag", 1);
    bundle.putString("openRxAuthType", permissionType);
    bundle.putLong("diagId", diagId);
    bundle.putLong("patientId", patientId);
    bundle.putString("sid", sid);
    bundle.putString("title", title);

    DeepLinkDispatch.startActivityDirect(context, "jingdong://bundle-dhapp/RXProxyActivity", bundle);

  }

  /**
   * This variant keys the page by rxId instead of diagId and patientId, and uses the same
   * rxHasDiag and mode keys.
   */
  private static void toPrescriptionDetailPage(@NonNull Context context,
                                               String permissionType,
                                               String sid, String title, long rxId) {
    Bundle bundle = new Bundle();
    bundle.putInt("rxHasDiag", 1);
    bundle.putString("openRxAuthType", permissionType);
    bundle.putLong("rxId", rxId);
    bundle.putString("sid", sid);
    bundle.putString("title", title);

    DeepLinkDispatch.startActivityDirect(context, "jingdong://bundle-dhapp/RXProxyActivity", bundle);

  }

  /**
   * 进入详情页
   */
  private static void toOrderDetailPage(@NonNull Context context,
                                        long diagId) {
    // This uses the same "param_diag_id" and "from" = 1 keys as toAnswerPage. Only the target
    // activity differs.
    Bundle bundle = new Bundle();
    bundle.putLong("param_diag_id", diagId);
    bundle.putInt("from", 1);
    DeepLinkDispatch.startActivityDirect(context,
        "jingdong://bundle-dhapp/QuickInquiryDetailActivity", bundle);
  }

  public static void toAnswerPage(@NonNull Context context, long diagId) {
    Bundle bundle = new Bundle();
    bundle.putLong("param_diag_id", diagId);
    bundle.putInt("from", 1);

    DeepLinkDispatch.startActivityDirect(context,
        "jingdong://bundle-inquiry/AnswerActivity", bundle);
  }

  /**
   * 进入订单详情页，按服务端开关选择 Flutter 页或原生页
   */
  public static void toGarbOrderDetailPage(Long diagId, Long patientId, String patientPin, Context context, String orderMoney) {
    // The server switch defaults to 0, so the native page opens unless the value is exactly 1. The
    // Flutter route carries no order_money. diagId and patientId are boxed Long and are unboxed by
    // putLong, so a null throws NullPointerException.
    int garbListSwitch = BerlinServerConfig.getInstance()
        .fetchServerIntConfig("flutterConfig", "flutterSwitchConfig", "garbList", 0);
    BerlinServerConfig.getInstance().fetchServerStringConfig("flutterConfig", "flutterSwitchConfig", "appVersion");
    Bundle bundle = new Bundle();
    if (garbListSwitch == 1) {
      bundle.putString("routeName", "garb_detail");
      bundle.putLong("diag_id", diagId);
      bundle.putLong("patient_id", patientId);
      bundle.putString("patient_pin", patientPin);
      DeepLinkDispatch.startActivityDirect(context, "jingdong://bundle-app/JDFlutterMainActivity", bundle);
    } else {
      bundle.putLong("diag_id", diagId);
      bundle.putLong("patient_id", patientId);
      bundle.putString("patient_pin", patientPin);
      bundle.putString("order_money", orderMoney);
      DeepLinkDispatch.startActivityDirect(context, "jingdong://bundle-inquiry/InquiryDetailActivity", bundle);
    }
  }

}
