package com.jd.dh;

public final class R {
  private R() {}

  public static final class array {
    public static final int inquiry_tab_page_text = 0x78010000;

    private array() {}
  }
  public static final class attr {
    public static final int animation_duration = 0x78020000;

    /**
     * 标签选中的下划线颜色
     */
    public static final int tabsIndicatorColor = 0x78020001;

    /**
     * 标签选中的下划线高
     */
    public static final int tabsIndicatorHeight = 0x78020002;

    /**
     * 标签选中的下划线宽
     */
    public static final int tabsIndicatorWidth = 0x78020003;

    /**
     * 标签选中的字体颜色
     */
    public static final int tabsSelectTextColor = 0x78020004;

    /**
     * 标签的字体颜色
     */
    public static final int tabsTextColor = 0x78020005;

    /**
     * 标签的字体大小
     */
    public static final int tabsTextSize = 0x78020006;

    /**
     * 标签的模式，固定或者可滑动
     */
    public static final int tabs_Mode = 0x78020007;

    private attr() {}
  }
  public static final class color {
    public static final int app_color_auxiliary_text = 0x78030000;

    public static final int app_filling_color = 0x78030001;

    public static final int cl_B5B5B5 = 0x78030002;

    public static final int color_FF0C0D0D = 0x78030003;

    public static final int color_FF646566 = 0x78030004;

    public static final int color_FF969799 = 0x78030005;

    public static final int color_FF999BAA = 0x78030006;

    public static final int color_FFECECEC = 0x78030007;

    public static final int color_FFFA341E = 0x78030008;

    public static final int color_FFFCA627 = 0x78030009;

    public static final int inquiry_app_color_auxiliary_warn = 0x7803000a;

    public static final int inquiry_app_color_important_text = 0x7803000b;

    public static final int inquiry_app_color_stress_text = 0x7803000c;

    public static final int inquiry_blueColor = 0x7803000d;

    public static final int inquiry_colorBlackPrimary = 0x7803000e;

    public static final int inquiry_colorBluePrimary = 0x7803000f;

    public static final int inquiry_colorBluePrimaryDark = 0x78030010;

    public static final int inquiry_colorLightBlack = 0x78030011;

    public static final int inquiry_colorLightRed = 0x78030012;

    public static final int inquiry_colorMediumBlack = 0x78030013;

    public static final int inquiry_colorYellowPrimary = 0x78030014;

    public static final int inquiry_color_black = 0x78030015;

    public static final int inquiry_color_brand = 0x78030016;

    public static final int inquiry_color_brand_green = 0x78030017;

    public static final int inquiry_color_brand_yellow = 0x78030018;

    public static final int inquiry_color_global_division_line = 0x78030019;

    public static final int inquiry_detail_title = 0x7803001a;

    public static final int inquiry_division_block_bg = 0x7803001b;

    public static final int inquiry_split_line_gray = 0x7803001c;

    public static final int inquiry_tab_list_bg = 0x7803001d;

    public static final int write = 0x7803001e;

    private color() {}
  }
  public static final class dimen {
    public static final int inquiry_global_title_height = 0x78040000;

    public static final int inquiry_outer_radius = 0x78040001;

    public static final int inquiry_patient_avatar_width = 0x78040002;

    private dimen() {}
  }
  public static final class drawable {
    public static final int avatar_pet_im = 0x78050000;

    public static final int color_switch_tint = 0x78050001;

    public static final int ic_arrow_down = 0x78050002;

    public static final int ic_arrow_down_gray = 0x78050003;

    public static final int ic_arrow_up = 0x78050004;

    public static final int ic_cartoon_female_portrait = 0x78050005;

    public static final int ic_cartoon_male_portrait = 0x78050006;

    public static final int ic_close = 0x78050007;

    public static final int ic_current_inquire = 0x78050008;

    public static final int ic_data_empty = 0x78050009;

    public static final int ic_inquiry_back = 0x7805000a;

    public static final int ic_inquiry_back_black = 0x7805000b;

    public static final int ic_inquiry_filter = 0x7805000c;

    public static final int ic_inquiry_tip = 0x7805000d;

    public static final int ic_launcher = 0x7805000e;

    public static final int ic_network_error = 0x7805000f;

    public static final int ic_patient_avatar = 0x78050010;

    public static final int ic_pictures = 0x78050011;

    public static final int icon_garb_order_refresh = 0x78050012;

    public static final int img_back_black = 0x78050013;

    public static final int inquire_garb_order_item_bg = 0x78050014;

    public static final int inquire_garb_order_item_check_detail_bg = 0x78050015;

    public static final int inquire_garb_order_item_inquiry_type_bg = 0x78050016;

    public static final int inquire_ic_buy_drug = 0x78050017;

    public static final int inquire_ic_normal = 0x78050018;

    public static final int inquire_ic_video = 0x78050019;

    public static final int inquire_layout_item_bg = 0x7805001a;

    public static final int inquire_page_select_red_point = 0x7805001b;

    public static final int inquire_tab_layout_bg = 0x7805001c;

    public static final int inquire_tab_list_chatt_bg = 0x7805001d;

    public static final int inquiry_arrow_right = 0x7805001e;

    public static final int inquiry_bg_state_roof_state_tooltip = 0x7805001f;

    public static final int inquiry_circle_unread = 0x78050020;

    public static final int inquiry_current_time_bg = 0x78050021;

    public static final int inquiry_date_picker_bg = 0x78050022;

    public static final int inquiry_expand_bg = 0x78050023;

    public static final int inquiry_ic_answer_desc = 0x78050024;

    public static final int inquiry_ic_answer_going = 0x78050025;

    public static final int inquiry_ic_answer_over = 0x78050026;

    public static final int inquiry_ic_answer_title_bg = 0x78050027;

    public static final int inquiry_ic_arrow_bottom = 0x78050028;

    public static final int inquiry_ic_arrow_top = 0x78050029;

    public static final int inquiry_icon_answer = 0x7805002a;

    public static final int inquiry_icon_flag = 0x7805002b;

    public static final int inquiry_msg_bg = 0x7805002c;

    public static final int inquiry_plus_bg = 0x7805002d;

    public static final int inquiry_question_analysis = 0x7805002e;

    public static final int inquiry_question_ic_guid = 0x7805002f;

    public static final int inquiry_selector_inquire_fitter_no_selected = 0x78050030;

    public static final int inquiry_selector_inquire_fitter_selected = 0x78050031;

    public static final int inquiry_selector_outer_blue_inner_white = 0x78050032;

    public static final int inquiry_selector_outer_gray_inner_black = 0x78050033;

    public static final int inquiry_selector_outer_red_inner_white = 0x78050034;

    public static final int inquiry_shape_blue_bg = 0x78050035;

    public static final int shape_00_corner_6dp = 0x78050036;

    public static final int shape_accept_corner_18dp = 0x78050037;

    public static final int shape_expand_bg = 0x78050038;

    public static final int shape_f5_corner_6dp = 0x78050039;

    public static final int shape_f5_corner_with_stroke_6dp = 0x7805003a;

    public static final int shape_f9_corner_6dp = 0x7805003b;

    public static final int shape_fff_bottom_corner_10dp = 0x7805003c;

    public static final int shape_fff_corner_10dp = 0x7805003d;

    public static final int shape_fff_corner_12dp = 0x7805003e;

    public static final int shape_fff_corner_16dp = 0x7805003f;

    public static final int shape_fff_corner_18dp = 0x78050040;

    public static final int shape_fff_top_corner_12dp = 0x78050041;

    private drawable() {}
  }
  public static final class id {
    public static final int accept_tv = 0x78060000;

    public static final int actionRefresh = 0x78060001;

    public static final int actionRegister = 0x78060002;

    public static final int activity_answer_ack_input = 0x78060003;

    public static final int activity_answer_ack_ll = 0x78060004;

    public static final int activity_answer_ack_over_tv = 0x78060005;

    public static final int activity_answer_ack_text_num_tv = 0x78060006;

    public static final int activity_answer_back_iv = 0x78060007;

    public static final int activity_answer_question_desc_input = 0x78060008;

    public static final int activity_answer_question_desc_ll = 0x78060009;

    public static final int activity_answer_question_desc_over_tv = 0x7806000a;

    public static final int activity_answer_question_desc_text_num_tv = 0x7806000b;

    public static final int activity_answer_question_desc_tip_tv = 0x7806000c;

    public static final int activity_answer_question_desc_tv = 0x7806000d;

    public static final int activity_answer_question_drug_desc_tv = 0x7806000e;

    public static final int activity_answer_question_drug_ll = 0x7806000f;

    public static final int activity_answer_question_drug_pic_iv = 0x78060010;

    public static final int activity_answer_question_expand_arrow_iv = 0x78060011;

    public static final int activity_answer_question_expand_ll = 0x78060012;

    public static final int activity_answer_question_expand_name_tv = 0x78060013;

    public static final int activity_answer_question_head_iv = 0x78060014;

    public static final int activity_answer_question_ll = 0x78060015;

    public static final int activity_answer_question_name_tv = 0x78060016;

    public static final int activity_answer_question_order_copy_tv = 0x78060017;

    public static final int activity_answer_question_order_num_ll = 0x78060018;

    public static final int activity_answer_question_order_num_tv = 0x78060019;

    public static final int activity_answer_question_pic_rv = 0x7806001a;

    public static final int activity_answer_scroll_ll = 0x7806001b;

    public static final int activity_answer_submit_fl = 0x7806001c;

    public static final int activity_answer_submit_tv = 0x7806001d;

    public static final int activity_answer_title_iv = 0x7806001e;

    public static final int activity_answer_title_tv = 0x7806001f;

    public static final int activity_answer_wait_card_fl = 0x78060020;

    public static final int activity_answer_wait_card_ll = 0x78060021;

    public static final int activity_answer_wait_card_price_ll = 0x78060022;

    public static final int activity_answer_wait_card_price_tv = 0x78060023;

    public static final int activity_answer_wait_card_time_tv = 0x78060024;

    public static final int activity_answer_wait_card_title_tv = 0x78060025;

    public static final int activity_answer_wait_tv = 0x78060026;

    public static final int adapter_pic_num_tv = 0x78060027;

    public static final int appointment_timeLimit = 0x78060028;

    public static final int arrow = 0x78060029;

    public static final int bottom_handle_view = 0x7806002a;

    public static final int button_layout = 0x7806002b;

    public static final int button_text = 0x7806002c;

    public static final int buttons = 0x7806002d;

    public static final int call_back_tv = 0x7806002e;

    public static final int completeReason = 0x7806002f;

    public static final int completeReasonContainer = 0x78060030;

    public static final int confirm = 0x78060031;

    public static final int consultationDoctors = 0x78060032;

    public static final int consultationDoctorsContainer = 0x78060033;

    public static final int consultationDoctorsView = 0x78060034;

    public static final int consultationPurpose = 0x78060035;

    public static final int consultationPurposeContainer = 0x78060036;

    public static final int consultationPurposeView = 0x78060037;

    public static final int current_date = 0x78060038;

    public static final int current_inquiry_label_layout = 0x78060039;

    public static final int dateWheel = 0x7806003a;

    public static final int date_picker_close = 0x7806003b;

    public static final int ddtl_layout_inquire = 0x7806003c;

    public static final int emptyNotice = 0x7806003d;

    public static final int enhance_tab_view = 0x7806003e;

    public static final int expandableTextView = 0x7806003f;

    public static final int filter_point = 0x78060040;

    public static final int filter_tv = 0x78060041;

    public static final int filter_view = 0x78060042;

    public static final int finish_tv = 0x78060043;

    public static final int flTitleBar = 0x78060044;

    public static final int fl_error_frame = 0x78060045;

    public static final int fragment_container = 0x78060046;

    public static final int garb_list_top_line = 0x78060047;

    public static final int garb_order_dispatch = 0x78060048;

    public static final int garb_order_dispatch_switch = 0x78060049;

    public static final int garb_order_dispatch_tip = 0x7806004a;

    public static final int garb_order_dispatch_tv = 0x7806004b;

    public static final int garb_order_item_avatar = 0x7806004c;

    public static final int garb_order_item_check_detail = 0x7806004d;

    public static final int garb_order_item_desc = 0x7806004e;

    public static final int garb_order_item_earn = 0x7806004f;

    public static final int garb_order_item_earn_money = 0x78060050;

    public static final int garb_order_item_earn_money_unit = 0x78060051;

    public static final int garb_order_item_inquiry_type = 0x78060052;

    public static final int garb_order_item_line = 0x78060053;

    public static final int garb_order_item_name = 0x78060054;

    public static final int garb_order_item_read_point = 0x78060055;

    public static final int garb_order_item_time = 0x78060056;

    public static final int garb_order_list_refresh = 0x78060057;

    public static final int garb_order_list_rv = 0x78060058;

    public static final int garb_order_refresh = 0x78060059;

    public static final int garb_title = 0x7806005a;

    public static final int handle_btn = 0x7806005b;

    public static final int history_inquiry_label_layout = 0x7806005c;

    public static final int illnessDescContainer = 0x7806005d;

    public static final int illnessDescription = 0x7806005e;

    public static final int illnessDescriptionLable = 0x7806005f;

    public static final int inquireFitterLayout = 0x78060060;

    public static final int inquireFitterList1 = 0x78060061;

    public static final int inquireFitterList2 = 0x78060062;

    public static final int inquireFitterOK = 0x78060063;

    public static final int inquireFitterReset = 0x78060064;

    public static final int inquireFitterType = 0x78060065;

    public static final int inquireId = 0x78060066;

    public static final int inquireType = 0x78060067;

    public static final int inquire_detail_tv = 0x78060068;

    public static final int inquire_item = 0x78060069;

    public static final int inquire_item_plus_tv = 0x7806006a;

    public static final int inquire_label_content_tv = 0x7806006b;

    public static final int inquire_label_icon_iv = 0x7806006c;

    public static final int inquire_label_ll = 0x7806006d;

    public static final int inquire_name = 0x7806006e;

    public static final int inquire_pet_age_tv = 0x7806006f;

    public static final int inquire_pet_info_ll = 0x78060070;

    public static final int inquire_pet_kind_tv = 0x78060071;

    public static final int inquire_pet_line = 0x78060072;

    public static final int inquire_pet_name_tv = 0x78060073;

    public static final int inquire_pet_sex_tv = 0x78060074;

    public static final int inquire_pet_sterilization_tv = 0x78060075;

    public static final int inquiryCaseDescription = 0x78060076;

    public static final int inquiryCaseView = 0x78060077;

    public static final int inquiry_buttons_layout = 0x78060078;

    public static final int inquiry_detail_accept_inquiry = 0x78060079;

    public static final int inquiry_detail_avatar = 0x7806007a;

    public static final int inquiry_detail_bottom_cl = 0x7806007b;

    public static final int inquiry_detail_condition = 0x7806007c;

    public static final int inquiry_detail_desc = 0x7806007d;

    public static final int inquiry_detail_earn = 0x7806007e;

    public static final int inquiry_detail_earn_money = 0x7806007f;

    public static final int inquiry_detail_earn_money_ll = 0x78060080;

    public static final int inquiry_detail_inquiry_type = 0x78060081;

    public static final int inquiry_detail_limit_time = 0x78060082;

    public static final int inquiry_detail_line = 0x78060083;

    public static final int inquiry_detail_name = 0x78060084;

    public static final int inquiry_detail_order_num = 0x78060085;

    public static final int inquiry_detail_order_time = 0x78060086;

    public static final int inquiry_detail_pic = 0x78060087;

    public static final int inquiry_detail_pic_tv = 0x78060088;

    public static final int inquiry_detail_refuse_inquiry = 0x78060089;

    public static final int inquiry_detail_rv = 0x7806008a;

    public static final int inquiry_detail_title = 0x7806008b;

    public static final int inquiry_detail_top = 0x7806008c;

    public static final int inquiry_history_tv = 0x7806008d;

    public static final int item_division = 0x7806008e;

    public static final int ivBack = 0x7806008f;

    public static final int ivRight = 0x78060090;

    public static final int iv_back = 0x78060091;

    public static final int iv_error_pic = 0x78060092;

    public static final int iv_toggle = 0x78060093;

    public static final int lastMessage = 0x78060094;

    public static final int llRoot = 0x78060095;

    public static final int ll_label_list = 0x78060096;

    public static final int ll_notice = 0x78060097;

    public static final int message_layout = 0x78060098;

    public static final int mode_fixed = 0x78060099;

    public static final int mode_scrollable = 0x7806009a;

    public static final int modify_prescription_2_tv = 0x7806009b;

    public static final int modify_prescription_tv = 0x7806009c;

    public static final int msg_count_tv = 0x7806009d;

    public static final int msg_time = 0x7806009e;

    public static final int pager = 0x7806009f;

    public static final int patientAge = 0x780600a0;

    public static final int patientName = 0x780600a1;

    public static final int patientSex = 0x780600a2;

    public static final int patient_info_view = 0x780600a3;

    public static final int patient_type_icon_iv = 0x780600a4;

    public static final int pic_layout = 0x780600a5;

    public static final int picture = 0x780600a6;

    public static final int picturesRecycler = 0x780600a7;

    public static final int portrait_iv = 0x780600a8;

    public static final int prescription_detail_tv = 0x780600a9;

    public static final int recyclerView = 0x780600aa;

    public static final int regCode = 0x780600ab;

    public static final int regCodeContainer = 0x780600ac;

    public static final int registerNotice = 0x780600ad;

    public static final int reject_tv = 0x780600ae;

    public static final int reservation_location = 0x780600af;

    public static final int reservation_locationContainer = 0x780600b0;

    public static final int reservation_locationView = 0x780600b1;

    public static final int roofStateTip = 0x780600b2;

    public static final int roofStateTipText = 0x780600b3;

    public static final int rv = 0x780600b4;

    public static final int rxStatus = 0x780600b5;

    public static final int state = 0x780600b6;

    public static final int statusBar = 0x780600b7;

    public static final int swipeRefreshLayout = 0x780600b8;

    public static final int tabLayout = 0x780600b9;

    public static final int tab_item_indicator = 0x780600ba;

    public static final int tab_item_text = 0x780600bb;

    public static final int tempValue = 0x780600bc;

    public static final int timeLimit = 0x780600bd;

    public static final int timeLimitContainer = 0x780600be;

    public static final int timeLimitTip = 0x780600bf;

    public static final int timeWheel = 0x780600c0;

    public static final int title = 0x780600c1;

    public static final int toolbar = 0x780600c2;

    public static final int top_split_line_in_bottom_handle = 0x780600c3;

    public static final int tvIllnessDescTitle = 0x780600c4;

    public static final int tvName = 0x780600c5;

    public static final int tvRight = 0x780600c6;

    public static final int tvTitle = 0x780600c7;

    public static final int tv_error_tips = 0x780600c8;

    public static final int tv_label = 0x780600c9;

    public static final int tv_touch_refresh = 0x780600ca;

    public static final int vLine = 0x780600cb;

    public static final int view_divider = 0x780600cc;

    public static final int write_prescription_tv = 0x780600cd;

    public static final int write_prescription_un_enable_tv = 0x780600ce;

    private id() {}
  }
  public static final class layout {
    public static final int enhance_tab_layout = 0x78070000;

    public static final int inquiry_activity_answer = 0x78070001;

    public static final int inquiry_activity_detail = 0x78070002;

    public static final int inquiry_activity_garb_order_list = 0x78070003;

    public static final int inquiry_activity_page = 0x78070004;

    public static final int inquiry_date_picker_date_wheel_item = 0x78070005;

    public static final int inquiry_date_picker_time_wheel_item = 0x78070006;

    public static final int inquiry_dialog_date_picker = 0x78070007;

    public static final int inquiry_dialog_single_select = 0x78070008;

    public static final int inquiry_fragment_inquire_pages = 0x78070009;

    public static final int inquiry_fragment_list = 0x7807000a;

    public static final int inquiry_item_button = 0x7807000b;

    public static final int inquiry_item_diag_type = 0x7807000c;

    public static final int inquiry_item_garb_order = 0x7807000d;

    public static final int inquiry_item_inquire_pages_tab = 0x7807000e;

    public static final int inquiry_item_inquiry_detail = 0x7807000f;

    public static final int inquiry_item_single_select = 0x78070010;

    public static final int inquiry_layout_inquire_detail_picture = 0x78070011;

    public static final int inquiry_layout_inquire_item = 0x78070012;

    public static final int inquiry_layout_inquire_item_button_array = 0x78070013;

    public static final int inquiry_layout_list_empty = 0x78070014;

    public static final int inquiry_layout_list_error = 0x78070015;

    public static final int inquiry_list_item_label = 0x78070016;

    public static final int inquiry_list_item_quick_inquiry_label = 0x78070017;

    public static final int inquiry_roof_state_tooltip = 0x78070018;

    public static final int inquiry_title_bar = 0x78070019;

    public static final int patient_fragment_patient_detail = 0x7807001a;

    public static final int patient_item_patient_inquiry_history = 0x7807001b;

    public static final int patient_layout_expandable_textview = 0x7807001c;

    public static final int patient_layout_patient_infor = 0x7807001d;

    public static final int tab_item_layout = 0x7807001e;

    public static final int view_quick_inquiry_recycler_empty = 0x7807001f;

    private layout() {}
  }
  public static final class string {
    public static final int doctor_test_service_illness_desc = 0x78080000;

    public static final int inquiry_accept_success = 0x78080001;

    public static final int inquiry_accept_success_to_list = 0x78080002;

    public static final int inquiry_all_inquire = 0x78080003;

    public static final int inquiry_appointment_reservation_location = 0x78080004;

    public static final int inquiry_appointment_time_template = 0x78080005;

    public static final int inquiry_call_back_again = 0x78080006;

    public static final int inquiry_call_back_again_tip = 0x78080007;

    public static final int inquiry_call_back_cancel = 0x78080008;

    public static final int inquiry_call_back_ok = 0x78080009;

    public static final int inquiry_case = 0x7808000b;

    public static final int inquiry_change_appointment_confirm = 0x7808000c;

    public static final int inquiry_change_appointment_current = 0x7808000d;

    public static final int inquiry_change_appointment_title = 0x7808000e;

    public static final int inquiry_consultation_doctors_template = 0x78080010;

    public static final int inquiry_consultation_purpose_template = 0x78080011;

    public static final int inquiry_disease_desc_template = 0x78080019;

    public static final int inquiry_empty = 0x7808001c;

    public static final int inquiry_fitter_label = 0x7808001e;

    public static final int inquiry_order_id_template = 0x78080027;

    public static final int inquiry_patient_detail_title = 0x78080028;

    public static final int inquiry_permission_audio_failer = 0x78080029;

    public static final int inquiry_permission_camera_failer = 0x7808002a;

    public static final int inquiry_permission_cancle = 0x7808002b;

    public static final int inquiry_permission_phone_stated_failer = 0x7808002c;

    public static final int inquiry_permission_sd_failed = 0x7808002d;

    public static final int inquiry_reg_code_template = 0x78080030;

    public static final int inquiry_request_failed_try_again_later = 0x78080031;

    public static final int inquiry_rx_stu_audited = 0x78080032;

    public static final int inquiry_rx_stu_reject = 0x78080033;

    public static final int inquiry_rx_stu_to_be_audited = 0x78080034;

    public static final int inquiry_tip_network_not_available = 0x7808003a;

    public static final int inquiry_tip_server_disabled = 0x7808003b;

    public static final int inquiry_tip_try_to_connect = 0x7808003c;

    public static final int inquiry_title_name = 0x7808003d;

    public static final int inquiry_type_template = 0x7808003e;

    public static final int inquiry_unread_msg_count_template = 0x7808003f;

    public static final int inquiry_cancle_reason = 0x7808000a;

    public static final int inquiry_complete_reason_template = 0x7808000f;

    public static final int inquiry_day = 0x78080012;

    public static final int inquiry_detail_desc_template = 0x78080013;

    public static final int inquiry_diag_stu_cancle = 0x78080014;

    public static final int inquiry_diag_stu_finish = 0x78080015;

    public static final int inquiry_diag_stu_questioning = 0x78080016;

    public static final int inquiry_diag_stu_quit = 0x78080017;

    public static final int inquiry_diag_stu_refused = 0x78080018;

    public static final int inquiry_disease_describe = 0x7808001a;

    public static final int inquiry_disease_name = 0x7808001b;

    public static final int inquiry_finish_reason = 0x7808001d;

    public static final int inquiry_get_appointment_empty = 0x7808001f;

    public static final int inquiry_get_appointment_error = 0x78080020;

    public static final int inquiry_hour = 0x78080021;

    public static final int inquiry_min = 0x78080022;

    public static final int inquiry_no_finished_empty_content = 0x78080023;

    public static final int inquiry_no_inquring_empty_content = 0x78080024;

    public static final int inquiry_no_waiting_empty_content = 0x78080025;

    public static final int inquiry_one_min = 0x78080026;

    public static final int inquiry_quit_reason = 0x7808002e;

    public static final int inquiry_refused_reason = 0x7808002f;

    public static final int inquiry_second = 0x78080035;

    public static final int inquiry_sex_female = 0x78080036;

    public static final int inquiry_sex_male = 0x78080037;

    public static final int inquiry_sure_appoint = 0x78080038;

    public static final int inquiry_time_limit_template = 0x78080039;

    private string() {}
  }
  public static final class style {
    public static final int inquire_detail_item_des_text = 0x78090000;

    public static final int inquire_item_des_text = 0x78090001;

    public static final int inquiry_BottomMenuStyle = 0x78090002;

    public static final int inquiry_horizontal_split_block = 0x78090003;

    public static final int inquiry_horizontal_split_line = 0x78090004;

    public static final int inquiry_list_item_des_text = 0x78090005;

    public static final int inquiry_outer_blue_inner_white_text = 0x78090006;

    public static final int inquiry_outer_gray_inner_blach_text = 0x78090007;

    public static final int inquiry_outer_gray_inner_gray_text = 0x78090008;

    public static final int inquiry_vertical_split_line = 0x78090009;

    public static final int style_inquire_detail_title = 0x7809000a;

    public static final int style_inquire_detail_title_sub = 0x7809000b;

    private style() {}
  }
  public static final class xml {
    public static final int network_security_config = 0x780b0000;

    private xml() {}
  }
  public static final class styleable {
    public static final int[] EnhanceLineTabLayout = {
      0x78020001, 0x78020002, 0x78020003, 0x78020004,
      0x78020005, 0x78020006, 0x78020007
    };

    public static final int EnhanceLineTabLayout_tabsIndicatorColor = 0;

    public static final int EnhanceLineTabLayout_tabsIndicatorHeight = 1;

    public static final int EnhanceLineTabLayout_tabsIndicatorWidth = 2;

    public static final int EnhanceLineTabLayout_tabsSelectTextColor = 3;

    public static final int EnhanceLineTabLayout_tabsTextColor = 4;

    public static final int EnhanceLineTabLayout_tabsTextSize = 5;

    public static final int EnhanceLineTabLayout_tabs_Mode = 6;

    public static final int[] ExpandableTextView = {
      0x78020000
    };

    public static final int ExpandableTextView_animation_duration = 0;

    private styleable() {}
  }
}
