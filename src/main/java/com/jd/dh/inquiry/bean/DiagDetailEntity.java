package com.jd.dh.inquiry.bean;

/***
 * @describe 诊疗详情页面数据处理
 */
public class DiagDetailEntity {
    //诊疗基础信息
    public DiagInfoRes diagInfoDTO;
    //诊疗延伸信息
    public DiagExtendsInfoRes diagExtendsInfoDTO;

    /**
     * @describe 诊疗基础信息
     */
    public class DiagInfoRes {
        /**
         * DiagInfoRes is a non-static inner class, so building one by hand needs an outer
         * instance: outer.new DiagInfoRes(). A phone number stored as a long cannot keep leading
         * zeros or a plus sign.
         */
        public long userPhone;  //患者手机号
        public String titleLabels;
        public int timeoutSecond;   //超时时间，单位秒。为小于等于0的数时，表示不设置超时，如果小于0且大于-10，显示超时，大于等于0显示
        public int diagLimitTimes;   //（0：默认 1:已触顶 2:20位疑难杂症）
        public String shareMoney = "";   //分享赚优惠
        public String userPin;  //用户pin
        public long patientId;  //就诊人id
        public int diagType;    //1:图文，3:语音，4:视频
        /**
         * 660000 ms is 660 s, or 11 minutes.
         */
        public int timeOut; //自动关闭时长660000 单位 毫秒
        public long orderId; //订单id
        public long orderTime;//下单时间
        public String orderDueSum;  //    String	应收
        public String orderSum; //String	实收
        public int orderType;   //int	订单类型 1:预约、4：”诊加药“'
        public int inquiryStatus;   //int	问诊状态 0:未付款, 5:进行中，10已完成
        public String patientAgeString; //String	患者年龄文字描述
        public long patientBirthday;//patientBirthday
        public int patientSex;  //男1 女2 未知8 int
        public String patientImg;   // String 患者头像地址
        public String patientName;  //患者姓名
        public String diseaseDesc;  //病情描述
        public long patientPhone;  //患者手机号
        public long platformDiagId; //平台诊疗Id
        public int serviceType; //服务类型：1 呼叫 2 接诊 8 无
        public long created;    //    Date	创建时间
    }

    /**
     * @describe 诊疗延伸信息
     */
    public class DiagExtendsInfoRes {
        /**
         * This is also a non-static inner class; build it with outer.new DiagExtendsInfoRes().
         */
        public long diagId;
        public long orderId;
        public String diseasePic;
        public long created;    //    Date	创建时间
    }
}
