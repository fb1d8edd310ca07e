package edu.raldavio.hhstutalent;

public final class R {

    public static final class layout {

        public static int waterfall_secret_level3_item_layout=0x7f0c025b;

        public static int waterfall_shop_item_layout=0x7f0c025c;

        private layout() {}
    }
    public static final class string {
        public static int about_cancellation_str=0x7f10001b;

        public static int about_privacy_str=0x7f10001c;

        public static int about_title_str=0x7f10001d;

        public static int about_user_agreement_str=0x7f10001e;

        public static int absent_student_adapter_change_str=0x7f10001f;

        public static int active_activity_enrollment=0x7f100020;

        public static int active_activity_name=0x7f100021;

        public static int active_activity_number_of_participants=0x7f100022;

        public static int active_activity_select_absent_reason=0x7f100023;

        public static int active_activity_theme=0x7f100024;

        public static int activities_activity_classification=0x7f100025;

        public static int activities_activity_my=0x7f100026;

        public static int activities_activity_name=0x7f100027;

        public static int activities_activity_null=0x7f100028;

        public static int activities_activity_people_number=0x7f100029;

        public static int activities_activity_score=0x7f10002a;

        public static int activities_activity_sponsor=0x7f10002b;

        public static int activities_activity_time=0x7f10002c;

        public static int activity_creat_active_adress=0x7f10002d;

        public static int activity_creat_active_adress_hint=0x7f10002e;

        public static int activity_creat_active_classfition=0x7f10002f;

        public static int activity_creat_active_classfition_hint=0x7f100030;

        public static int activity_creat_active_detail=0x7f100031;

        public static int activity_creat_active_detail_hint=0x7f100032;

        public static int activity_creat_active_name=0x7f100033;

        public static int activity_creat_active_name_hint=0x7f100034;

        public static int activity_creat_active_number=0x7f100035;

        public static int activity_creat_active_number_hint=0x7f100036;

        public static int activity_creat_active_sorce=0x7f100037;

        public static int activity_creat_active_sorce_hint=0x7f100038;

        public static int activity_creat_active_sponer=0x7f100039;

        public static int activity_creat_active_sponer_hint=0x7f10003a;

        public static int activity_creat_active_time=0x7f10003b;

        public static int activity_creat_active_time_hint=0x7f10003c;

        public static int activity_creat_active_title=0x7f10003d;

        public static int activity_declare_history_all=0x7f10003e;

        public static int activity_declare_history_matter=0x7f10003f;

        public static int activity_declare_history_me=0x7f100040;

        public static int activity_declare_history_state=0x7f100041;

        public static int activity_declare_history_title=0x7f100042;

        public static int activity_declare_reportable=0x7f100043;

        public static int activity_declare_title=0x7f100044;

        public static int activity_declare_to_do_list=0x7f100045;

        public static int activity_electronic_hint=0x7f100046;

        public static int activity_electronic_student_title=0x7f100047;

        public static int activity_question_and_answer_consulting_history=0x7f100048;

        public static int activity_question_and_answer_process_history=0x7f100049;

        public static int activity_send_message_str=0x7f10004a;

        public static int add_absent_complete_str=0x7f10004b;

        public static int add_absent_default_reason_str=0x7f10004c;

        public static int add_absent_input_number_empty_str=0x7f10004d;

        public static int add_absent_input_number_hint_str=0x7f10004e;

        public static int add_absent_insert_attend_error_tip=0x7f10004f;

        public static int add_absent_insert_attend_success_tip=0x7f100050;

        public static int add_absent_lesson_attends_error_tip=0x7f100051;

        public static int add_absent_load_progress_tip_str=0x7f100052;

        public static int add_absent_modify_attend_error_tip=0x7f100053;

        public static int add_absent_modify_attend_success_tip=0x7f100054;

        public static int add_absent_remove_attend_error_tip=0x7f100055;

        public static int add_absent_remove_attend_success_tip=0x7f100056;

        public static int add_absent_save_str=0x7f100057;

        public static int add_absent_search_student_profile_error_tip=0x7f100058;

        public static int add_absent_search_student_profile_progress_tip_str=0x7f100059;

        public static int add_absent_student_course_repeat_tip=0x7f10005a;

        public static int add_absent_student_exist_str=0x7f10005b;

        public static int add_absent_student_not_exist_tip=0x7f10005c;

        public static int add_absent_title_str=0x7f10005d;

        public static int add_course_all_str=0x7f10005e;

        public static int add_course_campus_hint_str=0x7f10005f;

        public static int add_course_campus_str=0x7f100060;

        public static int add_course_character_empty_str=0x7f100061;

        public static int add_course_character_hint_str=0x7f100062;

        public static int add_course_character_str=0x7f100063;

        public static int add_course_class_empty_str=0x7f100064;

        public static int add_course_class_has_blank_str=0x7f100065;

        public static int add_course_class_incomplete_tip_str=0x7f100066;

        public static int add_course_class_name_length_error_str=0x7f100067;

        public static int add_course_class_position_length_error_str=0x7f100068;

        public static int add_course_class_scene_incomplete_tip_str=0x7f100069;

        public static int add_course_class_scene_time_empty_tip_str=0x7f10006a;

        public static int add_course_class_str=0x7f10006b;

        public static int add_course_code_empty_and_commite_tip_str=0x7f10006c;

        public static int add_course_code_empty_str=0x7f10006d;

        public static int add_course_code_has_blank_str=0x7f10006e;

        public static int add_course_code_hint_str=0x7f10006f;

        public static int add_course_code_str=0x7f100070;

        public static int add_course_code_too_short_str=0x7f100071;

        public static int add_course_commit_error_tip=0x7f100072;

        public static int add_course_commit_progress_tip_str=0x7f100073;

        public static int add_course_grade_empty_str=0x7f100074;

        public static int add_course_grade_hint_str=0x7f100075;

        public static int add_course_grade_str=0x7f100076;

        public static int add_course_helper_commite_str=0x7f100077;

        public static int add_course_helper_delect_failed_str=0x7f100078;

        public static int add_course_helper_delect_load_progress_tip_str=0x7f100079;

        public static int add_course_helper_delect_success_str=0x7f10007a;

        public static int add_course_helper_has_same_helper_tip=0x7f10007b;

        public static int add_course_helper_has_two_helper_tip=0x7f10007c;

        public static int add_course_helper_input_student_tip_str=0x7f10007d;

        public static int add_course_helper_not_exist_tip=0x7f10007e;

        public static int add_course_helper_search_student__error_tip=0x7f10007f;

        public static int add_course_helper_succuss_str=0x7f100080;

        public static int add_course_helper_teacher_number_empty_str=0x7f100081;

        public static int add_course_helper_teacher_number_hint_str=0x7f100082;

        public static int add_course_helper_teacher_number_str=0x7f100083;

        public static int add_course_helper_title_str=0x7f100084;

        public static int add_course_helper_unbelong_to_this_course_tip=0x7f100085;

        public static int add_course_institute_empty_str=0x7f100086;

        public static int add_course_institute_empty_str2=0x7f100087;

        public static int add_course_institute_hint_str=0x7f100088;

        public static int add_course_institute_str=0x7f100089;

        public static int add_course_mcampus_empty_str=0x7f10008a;

        public static int add_course_mcampus_empty_str2=0x7f10008b;

        public static int add_course_name_empty_str=0x7f10008c;

        public static int add_course_name_has_blank_str=0x7f10008d;

        public static int add_course_name_hint_str=0x7f10008e;

        public static int add_course_name_str=0x7f10008f;

        public static int add_course_name_too_short_str=0x7f100090;

        public static int add_course_network_error_str=0x7f100091;

        public static int add_course_number_empty_and_commite_tip_str=0x7f100092;

        public static int add_course_number_empty_str=0x7f100093;

        public static int add_course_number_has_blank_str=0x7f100094;

        public static int add_course_number_hint_str=0x7f100095;

        public static int add_course_number_input_error_str=0x7f100096;

        public static int add_course_number_str=0x7f100097;

        public static int add_course_scene_empty_str=0x7f100098;

        public static int add_course_scene_incomplete_tip_str=0x7f100099;

        public static int add_course_scene_str=0x7f10009a;

        public static int add_course_score_empty_and_commite_tip_str=0x7f10009b;

        public static int add_course_score_empty_str=0x7f10009c;

        public static int add_course_score_has_blank_str=0x7f10009d;

        public static int add_course_score_hint_str=0x7f10009e;

        public static int add_course_score_input_error_str=0x7f10009f;

        public static int add_course_score_str=0x7f1000a0;

        public static int add_course_semester_empty_str=0x7f1000a1;

        public static int add_course_semester_empty_str2=0x7f1000a2;

        public static int add_course_semester_hint_str=0x7f1000a3;

        public static int add_course_semester_str=0x7f1000a4;

        public static int add_course_time_check_progress_tip_str=0x7f1000a5;

        public static int add_course_time_continue_week_hint_str=0x7f1000a6;

        public static int add_course_time_continue_week_str=0x7f1000a7;

        public static int add_course_time_continue_week_tip_str=0x7f1000a8;

        public static int add_course_time_continue_week_unchoose_str=0x7f1000a9;

        public static int add_course_time_desc_time_tip_str=0x7f1000aa;

        public static int add_course_time_end_index_str=0x7f1000ab;

        public static int add_course_time_end_week_str=0x7f1000ac;

        public static int add_course_time_index_double_str=0x7f1000ad;

        public static int add_course_time_index_single_str=0x7f1000ae;

        public static int add_course_time_lesson_day_hint_str=0x7f1000af;

        public static int add_course_time_lesson_day_str=0x7f1000b0;

        public static int add_course_time_lesson_day_unchoose_str=0x7f1000b1;

        public static int add_course_time_lesson_index_hint_str=0x7f1000b2;

        public static int add_course_time_lesson_index_str=0x7f1000b3;

        public static int add_course_time_lesson_index_tip_str=0x7f1000b4;

        public static int add_course_time_lesson_index_unchoose_str=0x7f1000b5;

        public static int add_course_time_lesson_max_index_is_zoro_hint_str=0x7f1000b6;

        public static int add_course_time_lesson_week_empty_str=0x7f1000b7;

        public static int add_course_time_lesson_week_hint_str=0x7f1000b8;

        public static int add_course_time_lesson_week_single_str=0x7f1000b9;

        public static int add_course_time_lesson_week_str=0x7f1000ba;

        public static int add_course_time_lesson_week_unchoose_str=0x7f1000bb;

        public static int add_course_time_start_index_str=0x7f1000bc;

        public static int add_course_time_start_week_str=0x7f1000bd;

        public static int add_course_time_title_str=0x7f1000be;

        public static int add_course_time_week_double_str=0x7f1000bf;

        public static int add_course_time_week_single_str=0x7f1000c0;

        public static int add_course_title_str=0x7f1000c1;

        public static int add_exam_all=0x7f1000c2;

        public static int add_exam_bind_course=0x7f1000c3;

        public static int add_exam_bind_no_course=0x7f1000c4;

        public static int add_exam_bind_now=0x7f1000c5;

        public static int add_exam_next=0x7f1000c6;

        public static int add_exam_not_all=0x7f1000c7;

        public static int add_exam_select_null=0x7f1000c8;

        public static int add_history_call_add_date_and_time_tip_str=0x7f1000c9;

        public static int add_history_call_choose_date_str=0x7f1000ca;

        public static int add_history_call_choose_day_str=0x7f1000cb;

        public static int add_history_call_choose_hour_str=0x7f1000cc;

        public static int add_history_call_choose_minute_str=0x7f1000cd;

        public static int add_history_call_choose_mouth_str=0x7f1000ce;

        public static int add_history_call_choose_time_str=0x7f1000cf;

        public static int add_history_call_choose_year_str=0x7f1000d0;

        public static int add_history_call_out_of_one_week_str=0x7f1000d1;

        public static int add_history_call_over_current_time_str=0x7f1000d2;

        public static int add_history_call_record_empty_str=0x7f1000d3;

        public static int add_history_call_record_exixt_str=0x7f1000d4;

        public static int add_history_call_title_str=0x7f1000d5;

        public static int add_join_complete_str=0x7f1000d6;

        public static int add_join_input_number_empty_str=0x7f1000d7;

        public static int add_join_input_number_hint_str=0x7f1000d8;

        public static int add_join_insert_attend_error_tip=0x7f1000d9;

        public static int add_join_insert_attend_success_tip=0x7f1000da;

        public static int add_join_lesson_attends_error_tip=0x7f1000db;

        public static int add_join_load_progress_tip_str=0x7f1000dc;

        public static int add_join_remove_attend_error_tip=0x7f1000dd;

        public static int add_join_remove_attend_success_tip=0x7f1000de;

        public static int add_join_save_str=0x7f1000df;

        public static int add_join_search_student_profile_error_tip=0x7f1000e0;

        public static int add_join_search_student_profile_progress_tip_str=0x7f1000e1;

        public static int add_join_student_course_repeat_tip=0x7f1000e2;

        public static int add_join_student_exist_str=0x7f1000e3;

        public static int add_join_student_not_exist_tip=0x7f1000e4;

        public static int add_join_title_str=0x7f1000e5;

        public static int add_rollcall_title_str=0x7f1000e6;

        public static int advanced_base_add_str=0x7f1000e7;

        public static int advanced_base_cooperation_str=0x7f1000e8;

        public static int advanced_base_focus_str=0x7f1000e9;

        public static int advanced_base_frustration_str=0x7f1000ea;

        public static int advanced_base_restraint_str=0x7f1000eb;

        public static int advanced_base_survey_str=0x7f1000ec;

        public static int advanced_base_title_str=0x7f1000ed;

        public static int advanced_dialog_btn_sure_str=0x7f1000ee;

        public static int advanced_dialog_tip_str=0x7f1000ef;

        public static int advanced_exalt_add_str=0x7f1000f0;

        public static int advanced_exalt_community_str=0x7f1000f1;

        public static int advanced_exalt_leader_str=0x7f1000f2;

        public static int advanced_exalt_title_str=0x7f1000f3;

        public static int advanced_job_add_str=0x7f1000f4;

        public static int advanced_job_examination_str=0x7f1000f5;

        public static int advanced_job_interview_str=0x7f1000f6;

        public static int advanced_job_title_str=0x7f1000f7;

        public static int advanced_load_error_str=0x7f1000f8;

        public static int advanced_network_error_str=0x7f1000f9;

        public static int advanced_title_str=0x7f1000fa;

        public static int advice_commit=0x7f1000fb;

        public static int advice_edit_hint_str=0x7f1000fc;

        public static int advice_edit_title_str=0x7f1000fd;

        public static int advice_history=0x7f1000fe;

        public static int advice_kefu=0x7f1000ff;

        public static int advice_kefushijian=0x7f100100;

        public static int advice_lianxifangshi=0x7f100101;

        public static int advice_qq=0x7f100102;

        public static int advice_qqnumber=0x7f100103;

        public static int advice_time_null_dialog=0x7f100104;

        public static int advice_username=0x7f100105;

        public static int advice_usernamehint=0x7f100106;

        public static int advice_usernumber=0x7f100107;

        public static int advice_usernumberhint=0x7f100108;

        public static int advice_userphonehint=0x7f100109;

        public static int advice_userphonenumber=0x7f10010a;

        public static int advice_usertime=0x7f10010b;

        public static int advice_usertimehint=0x7f10010c;

        public static int advice_weixin=0x7f10010d;

        public static int advice_weixingongzhonghaoname=0x7f10010e;

        public static int advice_wenxintishi=0x7f10010f;

        public static int album_all_photos_str=0x7f100110;

        public static int album_group_count_tip_str=0x7f100111;

        public static int album_has_no_external_storage_str=0x7f100112;

        public static int album_load_photos_progress_str=0x7f100113;

        public static int album_photo_count_tip_str=0x7f100114;

        public static int album_title_str=0x7f100115;

        public static int answer_activity_title_str=0x7f100117;

        public static int answer_card_has_been_exhausted_str=0x7f100118;

        public static int answer_data_loading=0x7f100119;

        public static int answer_disciple_str=0x7f10011a;

        public static int answer_goin_already_received_str=0x7f10011b;

        public static int answer_goin_back_confirm=0x7f10011c;

        public static int answer_goin_commit_subject=0x7f10011d;

        public static int answer_goin_get_subject=0x7f10011e;

        public static int answer_goin_number_of_answer_cards_str=0x7f10011f;

        public static int answer_goin_unclaimed_str=0x7f100120;

        public static int answer_integral_draw=0x7f100121;

        public static int answer_integral_record=0x7f100122;

        public static int answer_option_adapter_flag_str=0x7f100123;

        public static int answer_settlement=0x7f100124;

        public static int answer_statistic_adapter_flag_str=0x7f100125;

        public static int answer_user_presentation=0x7f100126;

        public static int app_agent_str=0x7f100127;

        public static int app_name=0x7f100128;

        public static int app_update_no_browser_tip_str=0x7f100129;

        public static int apply_header_fraction_str=0x7f10012b;

        public static int apply_header_frequency_str=0x7f10012c;

        public static int apply_header_student_number_of_passes_str=0x7f10012d;

        public static int apply_header_student_total_credits_str=0x7f10012e;

        public static int apply_list_student_title_str=0x7f10012f;

        public static int apply_list_tab_btn1_str=0x7f100130;

        public static int apply_list_tab_btn2_str=0x7f100131;

        public static int apply_list_tab_btn3_str=0x7f100132;

        public static int apply_list_tab_btn4_str=0x7f100133;

        public static int apply_list_teacher_title_str=0x7f100134;

        public static int association_adapter_person_tip_str=0x7f100135;

        public static int association_adapter_time_format_str=0x7f100136;

        public static int association_adapter_time_tip_str=0x7f100137;

        public static int association_detail_load_empty_str=0x7f100138;

        public static int association_detail_loading_progress_str=0x7f100139;

        public static int association_detail_news_str=0x7f10013a;

        public static int association_detail_parts_str=0x7f10013b;

        public static int association_detail_persons_format_str=0x7f10013c;

        public static int association_detail_persons_str=0x7f10013d;

        public static int association_detail_reload_tip_str=0x7f10013e;

        public static int association_detail_time_format_str=0x7f10013f;

        public static int association_detail_time_str=0x7f100140;

        public static int association_detail_unknown_tip_str=0x7f100141;

        public static int association_news_load_empty_tip=0x7f100142;

        public static int association_news_load_error_tip=0x7f100143;

        public static int association_news_load_over_tip=0x7f100144;

        public static int association_news_title_format_str=0x7f100145;

        public static int associations_load_empty_tip=0x7f100146;

        public static int associations_load_error_tip=0x7f100147;

        public static int associations_load_over_tip=0x7f100148;

        public static int associations_title_str=0x7f100149;

        public static int attend_student_adapter_change_str=0x7f10014a;

        public static int attendance_attends_empty_tip=0x7f10014b;

        public static int attendance_attends_error_tip=0x7f10014c;

        public static int attendance_detail_list_absent_str=0x7f10014d;

        public static int attendance_detail_list_attend_str=0x7f10014e;

        public static int attendance_detail_list_date_str=0x7f10014f;

        public static int attendance_detail_list_index_str=0x7f100150;

        public static int attendance_load_progress_tip_str=0x7f100151;

        public static int attendance_reload_tip_str=0x7f100152;

        public static int attendance_remove_error_tip=0x7f100153;

        public static int attendance_title_str=0x7f100154;

        public static int attendance_user_class_str=0x7f100155;

        public static int attendance_user_name_str=0x7f100156;

        public static int attendance_user_number_str=0x7f100157;

        public static int batch_list_title_str=0x7f100158;

        public static int batch_partake_ins_list_adapter_num_str=0x7f100159;

        public static int batch_partake_title_str=0x7f10015a;

        public static int bind_bracelet_again_search_str=0x7f10015b;

        public static int bind_bracelet_error_str=0x7f10015c;

        public static int bind_bracelet_not_support_ble_str=0x7f10015d;

        public static int bind_bracelet_pop_age_hint_str=0x7f10015e;

        public static int bind_bracelet_pop_age_str=0x7f10015f;

        public static int bind_bracelet_pop_age_tips_str=0x7f100160;

        public static int bind_bracelet_pop_boy_str=0x7f100161;

        public static int bind_bracelet_pop_girl_str=0x7f100162;

        public static int bind_bracelet_pop_height_hint_str=0x7f100163;

        public static int bind_bracelet_pop_height_str=0x7f100164;

        public static int bind_bracelet_pop_height_tips_str=0x7f100165;

        public static int bind_bracelet_pop_sex_str=0x7f100166;

        public static int bind_bracelet_pop_tips_str=0x7f100167;

        public static int bind_bracelet_pop_title_str=0x7f100168;

        public static int bind_bracelet_pop_weight_hint_str=0x7f100169;

        public static int bind_bracelet_pop_weight_str=0x7f10016a;

        public static int bind_bracelet_pop_weight_tips_str=0x7f10016b;

        public static int bind_bracelet_success_str=0x7f10016c;

        public static int bind_bracelet_title_str=0x7f10016d;

        public static int bind_phone_account_empty_str=0x7f10016e;

        public static int bind_phone_bind_account_error_tip=0x7f10016f;

        public static int bind_phone_bind_error_tip=0x7f100170;

        public static int bind_phone_bind_info_error_tip=0x7f100171;

        public static int bind_phone_bind_password_error_tip=0x7f100172;

        public static int bind_phone_bind_success_tip=0x7f100173;

        public static int bind_phone_bind_verify_code_error_tip=0x7f100174;

        public static int bind_phone_binding_msg_str=0x7f100175;

        public static int bind_phone_btn_commit_str=0x7f100176;

        public static int bind_phone_code_empty_str=0x7f100177;

        public static int bind_phone_code_error_str=0x7f100178;

        public static int bind_phone_edt_account_str=0x7f100179;

        public static int bind_phone_edt_code_str=0x7f10017a;

        public static int bind_phone_edt_identity_str=0x7f10017b;

        public static int bind_phone_edt_name_str=0x7f10017c;

        public static int bind_phone_edt_number_str=0x7f10017d;

        public static int bind_phone_edt_password_str=0x7f10017e;

        public static int bind_phone_edt_verify_str=0x7f10017f;

        public static int bind_phone_get_verify_code_str=0x7f100180;

        public static int bind_phone_identity_empty_str=0x7f100181;

        public static int bind_phone_identity_error_str=0x7f100182;

        public static int bind_phone_name_empty_str=0x7f100183;

        public static int bind_phone_network_error_str=0x7f100184;

        public static int bind_phone_password_empty_str=0x7f100185;

        public static int bind_phone_password_error_str=0x7f100186;

        public static int bind_phone_title_str=0x7f100187;

        public static int bind_phone_tv_tip_content_str=0x7f100188;

        public static int bind_phone_tv_tip_title_str=0x7f100189;

        public static int bind_phone_tv_verify_str=0x7f10018a;

        public static int bind_phone_verify_code_empty_str=0x7f10018b;

        public static int bind_phone_verify_code_error_str=0x7f10018c;

        public static int bind_phone_verify_code_limit_tip=0x7f10018d;

        public static int bind_phone_verify_error_tip=0x7f10018e;

        public static int bind_phone_verify_failed_for_ramdom_is_null_tip=0x7f10018f;

        public static int bind_phone_verify_has_binded_tip=0x7f100190;

    }

}
