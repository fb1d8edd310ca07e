package edu.raldavio.hhstutalent;

public final class R {
  public static final class string {
    public static int bind_phone_verify_phone_empty_str=0x7f100191;

    public static int bind_phone_verify_phone_error_str=0x7f100192;

    public static int bind_phone_verify_phone_has_not_account_tip=0x7f100193;

    public static int bind_phone_verify_random_code_had_failed_tip=0x7f100194;

    public static int bind_phone_verify_send_failed_tip=0x7f100195;

    public static int bind_phone_verify_success_tip=0x7f100196;

    public static int bind_phone_verify_time_tip_str=0x7f100197;

    public static int bind_tip_change_phone_str=0x7f100198;

    public static int bind_tip_title_str=0x7f100199;

    public static int bind_tip_tv_phone_str=0x7f10019a;

    public static int binding_list_btn_str=0x7f10019b;

    public static int binding_list_title_str=0x7f10019c;

    public static int binding_prompt_str=0x7f10019d;

    public static int bluetooth_connection_str=0x7f10019e;

    public static int bracelet_device_firmware_version_str=0x7f1001a1;

    public static int bracelet_device_mac_str=0x7f1001a2;

    public static int bracelet_device_title_str=0x7f1001a3;

    public static int browse_post_add_comment_error_tip=0x7f1001a4;

    public static int browse_post_all_comment_str=0x7f1001a5;

    public static int browse_post_author_nick_name_str=0x7f1001a6;

    public static int browse_post_author_student_str=0x7f1001a7;

    public static int browse_post_author_teacher_str=0x7f1001a8;

    public static int browse_post_comment_str=0x7f1001a9;

    public static int browse_post_copy_comment_tip_str=0x7f1001aa;

    public static int browse_post_document_id_str=0x7f1001ab;

    public static int browse_post_header_do_report_str=0x7f1001ac;

    public static int browse_post_input_comment_hint_str=0x7f1001ad;

    public static int browse_post_input_comment_null_tip_str=0x7f1001ae;

    public static int browse_post_input_comment_title_str=0x7f1001af;

    public static int browse_post_input_number_is_too_much_str=0x7f1001b0;

    public static int browse_post_load_comment_error_tip=0x7f1001b1;

    public static int browse_post_remove_comment_error_tip=0x7f1001b2;

    public static int browse_post_reply_comment_hint_str=0x7f1001b3;

    public static int browse_post_reply_comment_title_str=0x7f1001b4;

    public static int browse_post_report_comment_tip_str=0x7f1001b5;

    public static int browse_post_tv_read_detail_str=0x7f1001b6;

    public static int bvisitor_regist_get_verify_code_str=0x7f1001b7;

    public static int can_not_find_version_name=0x7f1001b8;

    public static int celebrity_load_empty_tip=0x7f1001b9;

    public static int celebrity_load_error_tip=0x7f1001ba;

    public static int celebrity_load_over_tip=0x7f1001bb;

    public static int celebrity_title_str=0x7f1001bc;

    public static int change_course_campus_hint_str=0x7f1001bd;

    public static int change_course_campus_str=0x7f1001be;

    public static int change_course_character_hint_str=0x7f1001bf;

    public static int change_course_character_str=0x7f1001c0;

    public static int change_course_class_hint_str=0x7f1001c1;

    public static int change_course_class_incomplete_tip_str=0x7f1001c2;

    public static int change_course_class_scene_incomplete_tip_str=0x7f1001c3;

    public static int change_course_class_scene_time_empty_tip_str=0x7f1001c4;

    public static int change_course_class_str=0x7f1001c5;

    public static int change_course_code_hint_str=0x7f1001c6;

    public static int change_course_code_str=0x7f1001c7;

    public static int change_course_commit_error_tip=0x7f1001c8;

    public static int change_course_commit_progress_tip_str=0x7f1001c9;

    public static int change_course_commit_success_tip=0x7f1001ca;

    public static int change_course_grade_hint_str=0x7f1001cb;

    public static int change_course_grade_str=0x7f1001cc;

    public static int change_course_institute_hint_str=0x7f1001cd;

    public static int change_course_institute_str=0x7f1001ce;

    public static int change_course_modify_faild_error_tip=0x7f1001cf;

    public static int change_course_name_hint_str=0x7f1001d0;

    public static int change_course_name_str=0x7f1001d1;

    public static int change_course_number_hint_str=0x7f1001d2;

    public static int change_course_number_str=0x7f1001d3;

    public static int change_course_scene_address_hint_str=0x7f1001d4;

    public static int change_course_scene_incomplete_tip_str=0x7f1001d5;

    public static int change_course_scene_str=0x7f1001d6;

    public static int change_course_scene_time_hint_str=0x7f1001d7;

    public static int change_course_score_hint_str=0x7f1001d8;

    public static int change_course_score_str=0x7f1001d9;

    public static int change_course_semester_hint_str=0x7f1001da;

    public static int change_course_semester_str=0x7f1001db;

    public static int change_course_teacher_str=0x7f1001dc;

    public static int change_course_title_str=0x7f1001dd;

    public static int change_password_btn_commit_str=0x7f1001de;

    public static int change_password_confirm_empty_str=0x7f1001df;

    public static int change_password_confirm_error_str=0x7f1001e0;

    public static int change_password_confirm_password_hint_str=0x7f1001e1;

    public static int change_password_difference_str=0x7f1001e2;

    public static int change_password_modify_error_tip=0x7f1001e3;

    public static int change_password_modify_msg_str=0x7f1001e4;

    public static int change_password_modify_old_password_error_tip=0x7f1001e5;

    public static int change_password_modify_success_tip=0x7f1001e6;

    public static int change_password_network_error_str=0x7f1001e7;

    public static int change_password_new_empty_str=0x7f1001e8;

    public static int change_password_new_error_str=0x7f1001e9;

    public static int change_password_new_password_hint_str=0x7f1001ea;

    public static int change_password_old_empty_str=0x7f1001eb;

    public static int change_password_old_error_str=0x7f1001ec;

    public static int change_password_old_password_hint_str=0x7f1001ed;

    public static int change_password_reset_error_tip=0x7f1001ee;

    public static int change_password_reset_msg_str=0x7f1001ef;

    public static int change_password_reset_title_str=0x7f1001f0;

    public static int change_password_set_new_error_tip=0x7f1001f1;

    public static int change_password_set_new_msg_str=0x7f1001f2;

    public static int change_password_set_new_title_str=0x7f1001f3;

    public static int change_password_tip_str=0x7f1001f4;

    public static int change_password_title_str=0x7f1001f5;

    public static int change_phone_btn_commit_str=0x7f1001f6;

    public static int change_phone_change_error_tip=0x7f1001f7;

    public static int change_phone_change_msg_str=0x7f1001f8;

    public static int change_phone_change_success_tip=0x7f1001f9;

    public static int change_phone_change_verify_code_error_tip=0x7f1001fa;

    public static int change_phone_change_verify_code_expired_tip=0x7f1001fb;

    public static int change_phone_edt_number_str=0x7f1001fc;

    public static int change_phone_edt_verify_str=0x7f1001fd;

    public static int change_phone_network_error_str=0x7f1001fe;

    public static int change_phone_title_str=0x7f1001ff;

    public static int change_phone_tv_verify_str=0x7f100200;

    public static int change_phone_verify_code_empty_str=0x7f100201;

    public static int change_phone_verify_code_error_str=0x7f100202;

    public static int change_phone_verify_code_limit_tip=0x7f100203;

    public static int change_phone_verify_error_tip=0x7f100204;

    public static int change_phone_verify_has_bind_this_phone_tip=0x7f100205;

    public static int change_phone_verify_has_bind_tip=0x7f100206;

    public static int change_phone_verify_msg_str=0x7f100207;

    public static int change_phone_verify_phone_empty_str=0x7f100208;

    public static int change_phone_verify_phone_error_str=0x7f100209;

    public static int change_phone_verify_send_failed_tip=0x7f10020a;

    public static int change_phone_verify_send_success_tip=0x7f10020b;

    public static int change_phone_verify_time_tip_str=0x7f10020c;

    public static int choose_school_footer_clear_browse_str=0x7f100211;

    public static int choose_school_footer_load_more_str=0x7f100212;

    public static int choose_school_footer_load_over_str=0x7f100213;

    public static int choose_school_have_no_info_tip=0x7f100214;

    public static int choose_school_header_use_tip_str=0x7f100215;

    public static int choose_school_input_hint_tip_str=0x7f100216;

    public static int choose_school_search_loading_tip_str=0x7f100217;

    public static int com_facebook_loading=0x7f100219;

    public static int comment_input_footer_cancel_str=0x7f10021a;

    public static int comment_input_footer_send_str=0x7f10021b;

    public static int comment_input_footer_tip_str=0x7f10021c;

    public static int comment_input_footer_title_str=0x7f10021d;

    public static int common_dialog_account_has_bind_str=0x7f10021e;

    public static int common_dialog_account_teacher_login_str=0x7f10021f;

    public static int common_dialog_add_course_exist_tip_str=0x7f100220;

    public static int common_dialog_apk_download_tip_str=0x7f100221;

    public static int common_dialog_apk_download_tip_str2=0x7f100222;

    public static int common_dialog_bind_device_tip_str=0x7f100223;

    public static int common_dialog_bind_other_device_tip_str=0x7f100224;

    public static int common_dialog_btn_bind_str=0x7f100225;

    public static int common_dialog_btn_cancel_str=0x7f100226;

    public static int common_dialog_btn_download_str=0x7f100227;

    public static int common_dialog_btn_login_str=0x7f100228;

    public static int common_dialog_btn_no_str=0x7f100229;

    public static int common_dialog_btn_ok_str=0x7f10022a;

    public static int common_dialog_btn_reinput_str=0x7f10022b;

    public static int common_dialog_btn_relogin_str=0x7f10022c;

    public static int common_dialog_btn_result_str=0x7f10022d;

    public static int common_dialog_btn_retry_str=0x7f10022e;

    public static int common_dialog_btn_sure_str=0x7f10022f;

    public static int common_dialog_btn_unbind_str=0x7f100230;

    public static int common_dialog_btn_unlogin_str=0x7f100231;

    public static int common_dialog_btn_unupdate_str=0x7f100232;

    public static int common_dialog_btn_yes_str=0x7f100233;

    public static int common_dialog_change_course_exist_tip_str=0x7f100234;

    public static int common_dialog_course_rollcall_tip_str=0x7f100235;

    public static int common_dialog_do_lesson_exam_str=0x7f100236;

    public static int common_dialog_do_random_exam_str=0x7f100237;

    public static int common_dialog_error_param_content_str=0x7f100238;

    public static int common_dialog_error_param_title_str=0x7f100239;

    public static int common_dialog_finish_rollcall_tip_str=0x7f10023a;

    public static int common_dialog_has_logined_tip_str=0x7f10023b;

    public static int common_dialog_input_student_tip_str=0x7f10023c;

    public static int common_dialog_lesson_estimate_tip_str=0x7f10023d;

    public static int common_dialog_mutil_tip_tv_modify_tip1=0x7f10023e;

    public static int common_dialog_mutil_tip_tv_modify_tip2=0x7f10023f;

    public static int common_dialog_mutil_tip_tv_modify_tip3=0x7f100240;

    public static int common_dialog_mutil_tip_tv_modify_tip4=0x7f100241;

    public static int common_dialog_mutil_tip_tv_modify_tip5=0x7f100242;

    public static int common_dialog_mutil_tip_tv_modify_tip6=0x7f100243;

    public static int common_dialog_mutil_tip_tv_modify_title=0x7f100244;

    public static int common_dialog_phone_has_bind_str=0x7f100245;

    public static int common_dialog_random_exam_end_tip_str=0x7f100246;

    public static int common_dialog_remove_absent_tip_str=0x7f100247;

    public static int common_dialog_remove_course_student_tip_str=0x7f100248;

    public static int common_dialog_remove_join_tip_str=0x7f100249;

    public static int common_dialog_save_lesson_exam_score_str=0x7f10024a;

    public static int common_dialog_set_new_password_tip_str=0x7f10024b;

    public static int common_dialog_student_lesson_exam_commit_tip_str=0x7f10024c;

    public static int common_dialog_student_lesson_exam_exist_tip_str=0x7f10024d;

    public static int common_exception_error_tip=0x7f10024e;

    public static int common_footer_tv_advanced_str=0x7f10024f;

    public static int common_footer_tv_community_str=0x7f100250;

    public static int common_footer_tv_course_str=0x7f100251;

    public static int common_footer_tv_homepage_str=0x7f100252;

    public static int common_footer_tv_news_str=0x7f100253;

    public static int common_footer_tv_user_str=0x7f100254;

    public static int common_function_not_open_str=0x7f100255;

    public static int common_header_btn_absence_str=0x7f100256;

    public static int common_header_btn_add_str=0x7f100257;

    public static int common_header_btn_back_str=0x7f100258;

    public static int common_header_btn_cancel_str=0x7f100259;

    public static int common_header_btn_cancel_str2=0x7f10025a;

    public static int common_header_btn_commit_str=0x7f10025b;

    public static int common_header_btn_counsellor_str=0x7f10025c;

    public static int common_header_btn_course_list_str=0x7f10025d;

    public static int common_header_btn_delect_str=0x7f10025e;

    public static int common_header_btn_ensure_select_str=0x7f10025f;

    public static int common_header_btn_ensure_str=0x7f100260;

    public static int common_header_btn_ensure_str2=0x7f100261;

    public static int common_header_btn_evaluation_str=0x7f100262;

    public static int common_header_btn_filter_str=0x7f100263;

    public static int common_header_btn_finish_str=0x7f100264;

    public static int common_header_btn_modify_str=0x7f100265;

    public static int common_header_btn_publish_str=0x7f100266;

    public static int common_header_btn_remove_str=0x7f100267;

    public static int common_header_btn_student_file_str=0x7f100268;

    public static int common_header_more_str=0x7f100269;

    public static int common_header_network_remind_str=0x7f10026a;

    public static int common_load_progress_share_tip_str=0x7f10026b;

    public static int common_load_progress_tip_str=0x7f10026c;

    public static int common_load_progress_tip_str2=0x7f10026d;

    public static int common_menu_dialog_btn_copy_str=0x7f10026e;

    public static int common_menu_dialog_btn_delete_class_str=0x7f10026f;

    public static int common_menu_dialog_btn_delete_scene_str=0x7f100270;

    public static int common_menu_dialog_btn_delete_str=0x7f100271;

    public static int common_menu_dialog_btn_report_str=0x7f100272;

    public static int common_menu_dialog_delete_post_str=0x7f100273;

    public static int common_permission_access_media_location=0x7f100274;

    public static int common_permission_activity_recognition_api29=0x7f100275;

    public static int common_permission_activity_recognition_api30=0x7f100276;

    public static int common_permission_alarms_reminders=0x7f100277;

    public static int common_permission_alert=0x7f100278;

    public static int common_permission_all_file_access=0x7f100279;

    public static int common_permission_allow_notifications=0x7f10027a;

    public static int common_permission_allow_notifications_access=0x7f10027b;

    public static int common_permission_apps_with_usage_access=0x7f10027c;

    public static int common_permission_background_default_option_label=0x7f10027d;

    public static int common_permission_background_location_fail_hint=0x7f10027e;

    public static int common_permission_background_sensors_fail_hint=0x7f10027f;

    public static int common_permission_body_sensors=0x7f100280;

    public static int common_permission_body_sensors_background=0x7f100281;

    public static int common_permission_calendar=0x7f100282;

    public static int common_permission_call_logs=0x7f100283;

    public static int common_permission_camera=0x7f100284;

    public static int common_permission_colon=0x7f100285;

    public static int common_permission_contacts=0x7f100286;

    public static int common_permission_denied=0x7f100287;

    public static int common_permission_description_title=0x7f100288;

    public static int common_permission_display_over_other_apps=0x7f100289;

    public static int common_permission_do_not_disturb_access=0x7f10028a;

    public static int common_permission_fail_assign_hint=0x7f10028b;

    public static int common_permission_fail_hint=0x7f10028c;

    public static int common_permission_get_installed_apps=0x7f10028d;

    public static int common_permission_goto_setting_page=0x7f10028e;

    public static int common_permission_granted=0x7f10028f;

    public static int common_permission_ignore_battery_optimize=0x7f100290;

    public static int common_permission_image_and_video=0x7f100291;

    public static int common_permission_install_unknown_apps=0x7f100292;

    public static int common_permission_location=0x7f100293;

    public static int common_permission_location_background=0x7f100294;

    public static int common_permission_manual_assign_fail_background_location_hint=0x7f100295;

    public static int common_permission_manual_assign_fail_background_sensors_hint=0x7f100296;

    public static int common_permission_manual_assign_fail_hint=0x7f100297;

    public static int common_permission_manual_fail_hint=0x7f100298;

    public static int common_permission_media_location_hint_fail=0x7f100299;

    public static int common_permission_microphone=0x7f10029a;

    public static int common_permission_modify_system_settings=0x7f10029b;

    public static int common_permission_music_and_audio=0x7f10029c;

    public static int common_permission_nearby_devices=0x7f10029d;

    public static int common_permission_phone=0x7f10029e;

    public static int common_permission_picture_in_picture=0x7f10029f;

    public static int common_permission_post_notifications=0x7f1002a0;

    public static int common_permission_sms=0x7f1002a1;

    public static int common_permission_storage=0x7f1002a2;

    public static int common_permission_unknown=0x7f1002a3;

    public static int common_permission_vpn=0x7f1002a4;

    public static int common_picker_btn_close_str=0x7f1002a5;

    public static int common_picker_btn_finish_str=0x7f1002a6;

    public static int common_picker_btn_now_str=0x7f1002a7;

    public static int common_picker_btn_today_str=0x7f1002a8;

    public static int common_reload_tip_str=0x7f1002a9;

    public static int common_response_data_null_tip=0x7f1002aa;

    public static int common_response_list_data_null_str=0x7f1002ab;

    public static int common_response_list_data_null_view_not_empty_str=0x7f1002ac;

    public static int common_web_browse_failed_commite_str=0x7f1002ad;

    public static int common_web_browse_no_evalute_str=0x7f1002ae;

    public static int common_web_browse_rating_commite_str=0x7f1002af;

    public static int common_web_browse_rating_title_str=0x7f1002b0;

    public static int common_web_browse_success_commite_str=0x7f1002b1;

    public static int common_web_browse_waiting_str=0x7f1002b2;

    public static int community_title_str=0x7f1002b3;

    public static int content_edit_content_empty_str=0x7f1002b4;

    public static int content_edit_email_error_str=0x7f1002b5;

    public static int content_edit_email_invalid_str=0x7f1002b6;

    public static int content_edit_email_title_str=0x7f1002b7;

    public static int content_edit_nick_error_str=0x7f1002b8;

    public static int content_edit_nick_title_str=0x7f1002b9;

    public static int content_edit_title_str=0x7f1002ba;

    public static int counsellor_courses_councellor_name_str=0x7f1002bb;

    public static int counsellor_courses_input_stu_count_str=0x7f1002bc;

    public static int counsellor_courses_item_absent_tv_str=0x7f1002bd;

    public static int counsellor_courses_item_attend_tv_str=0x7f1002be;

    public static int counsellor_courses_item_index_tv_str=0x7f1002bf;

    public static int counsellor_courses_item_name_tv_str=0x7f1002c0;

    public static int counsellor_courses_item_number_tv_str=0x7f1002c1;

    public static int counsellor_discuss_delete_error_tip=0x7f1002c2;

    public static int counsellor_discuss_empty_tip=0x7f1002c3;

    public static int counsellor_discuss_error_tip=0x7f1002c4;

    public static int counsellor_discuss_no_more_tip=0x7f1002c5;

    public static int counsellor_discuss_tab_header_counsellor_str=0x7f1002c6;

    public static int counsellor_discuss_tab_header_important_str=0x7f1002c7;

    public static int counsellor_discuss_tab_header_student_str=0x7f1002c8;

    public static int counsellor_discuss_title_tip=0x7f1002c9;

    public static int course_adapter_teacher_str=0x7f1002ca;

    public static int course_adapter_time_str=0x7f1002cb;

    public static int course_class_index_str=0x7f1002cc;

    public static int course_detail_address_str=0x7f1002cd;

    public static int course_detail_attends_empty_tip=0x7f1002ce;

    public static int course_detail_attends_error_tip=0x7f1002cf;

    public static int course_detail_btn_discuss_str=0x7f1002d0;

    public static int course_detail_btn_exam_str=0x7f1002d1;

    public static int course_detail_btn_input_str=0x7f1002d2;

    public static int course_detail_btn_recall_str=0x7f1002d3;

    public static int course_detail_btn_statistic_str=0x7f1002d4;

    public static int course_detail_class_str=0x7f1002d5;

    public static int course_detail_code_str=0x7f1002d6;

    public static int course_detail_current_str=0x7f1002d7;

    public static int course_detail_date_str=0x7f1002d8;

    public static int course_detail_delect_course_warmming_str=0x7f1002d9;

    public static int course_detail_delect_sussess_str=0x7f1002da;

    public static int course_detail_dowload_hint=0x7f1002db;

    public static int course_detail_dowload_str=0x7f1002dc;

    public static int course_detail_dowload_str_title=0x7f1002dd;

    public static int course_detail_empty_tip_str=0x7f1002de;

    public static int course_detail_important_notice_str=0x7f1002df;

    public static int course_detail_inputed_str=0x7f1002e0;

    public static int course_detail_list_title_absent_str=0x7f1002e1;

    public static int course_detail_list_title_attend_str=0x7f1002e2;

    public static int course_detail_list_title_index_str=0x7f1002e3;

    public static int course_detail_list_title_name_str=0x7f1002e4;

    public static int course_detail_list_title_number_str=0x7f1002e5;

    public static int course_detail_load_progress_tip_str=0x7f1002e6;

    public static int course_detail_message_str=0x7f1002e7;

    public static int course_detail_message_str_title=0x7f1002e8;

    public static int course_detail_name_str=0x7f1002e9;

    public static int course_detail_reload_tip_str=0x7f1002ea;

    public static int course_detail_rollcall_later_tip=0x7f1002eb;

    public static int course_detail_rollcall_right_time_tip=0x7f1002ec;

    public static int course_detail_rollcall_state_progress_tip_str=0x7f1002ed;

    public static int course_detail_rollcall_time_error_tip=0x7f1002ee;

    public static int course_detail_selected_str=0x7f1002ef;

    public static int course_detail_start_rollcall_busy_tip=0x7f1002f0;

    public static int course_detail_start_rollcall_error_tip=0x7f1002f1;

    public static int course_detail_start_rollcall_tip=0x7f1002f2;

    public static int course_detail_teacher_str=0x7f1002f3;

    public static int course_detail_time_str=0x7f1002f4;

    public static int course_detail_title_str=0x7f1002f5;

    public static int course_discuss_delete_error_tip=0x7f1002f6;

    public static int course_discuss_empty_tip=0x7f1002f7;

    public static int course_discuss_error_tip=0x7f1002f8;

    public static int course_discuss_no_more_tip=0x7f1002f9;

    public static int course_discuss_post_coursework_success_tip=0x7f1002fa;

    public static int course_discuss_tab_header_counsellor_str=0x7f1002fb;

    public static int course_discuss_tab_header_coursework_str=0x7f1002fc;

    public static int course_discuss_tab_header_student_str=0x7f1002fd;

    public static int course_discuss_tab_header_teacher_str=0x7f1002fe;

    public static int course_estimate_item_score_str=0x7f1002ff;

    public static int course_estimate_record_address_str=0x7f100300;
  }
}
