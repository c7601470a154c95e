package com.obtatec.dataghost;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050091;
        public static final int activity_vertical_margin=0x7f050092;
        /** 字体规格 */
        //较小
        public static final int text_size_small=0x7f050093;
        //小
        public static final int text_size_small_2=0x7f050094;
        public static final int text_size_small_3=0x7f050095;
        //较小_不用适配
        public static final int text_size_small_not_change=0x7f050096;
        //普通
        public static final int text_size_normal=0x7f050097;
        //普通_稍大
        public static final int text_size_normal_2=0x7f050098;
        //普通_稍大_不用适配
        public static final int text_size_normal_2_not_change=0x7f050099;
        //较大
        public static final int text_size_large=0x7f05009a;
        public static final int text_size_middle=0x7f05009b;
        public static final int text_size_middle_not_change=0x7f05009c;
        public static final int icon_margin=0x7f05009d;
        /** 列表间距 */
        //行高
        public static final int list_item_icon_height=0x7f05009e;
        //列表设置区域左边距
        public static final int list_item_Left=0x7f0500a4;
        public static final int icon_image_up=0x7f0500a9;
        public static final int prompt_height=0x7f0500a8;
        //间距
        public static final int button_between_margin=0x7f0500a7;
        //图标边距
        public static final int list_item_icon_margin=0x7f0500aa;
        //列表间隔
        public static final int list_item_margin_hight=0x7f0500ab;
        /** 首页按钮间距 */
        //按钮宽度
        public static final int button_width_home_page=0x7f05009f;
        //按钮高度
        public static final int button_height_home_page=0x7f0500a0;
        //按钮上边距
        public static final int button_margin_home_page=0x7f0500a1;
        //按钮下边距
        public static final int button_margin_home_page_down=0x7f0500a2;
        //按钮左右边距
        public static final int button_margin_home_page_left_right=0x7f0500a3;
        //按钮宽度
        public static final int button_width_private_data=0x7f0500ac;
        //进度图片直径
        public static final int process_pic_diameter=0x7f0500ad;
        //进度条文本提示的上边距
        public static final int process_prompt_margin_top=0x7f0500ae;
        //底部按钮距离底部的距离
        public static final int btn_bottom_marginBottom=0x7f0500af;
        //查询提示的左右边距
        public static final int eraser_query_prompt_marginLeft_right=0x7f0500b0;
        //我的手机上文本的上边距
        public static final int ex_my_phone_tv_margin_top=0x7f0500b1;
        //手机信息的上边距
        public static final int ex_phone_status_tv_margin_top=0x7f0500b2;
        //消息的上边距
        public static final int ex_navi_message_tv_margin_top=0x7f0500b3;
        //按钮的上边距
        public static final int ex_navi_button_margin_top=0x7f0500b4;
        //连接中图标上边距
        public static final int connectting_image_margin_top=0x7f0500b5;
        //"发送"列表右边距
        public static final int gn_fb_dimen_messagecontent_paddingright=0x7f0500b6;
        //"发送"列表内容字体大小
        public static final int gn_fb_dimen_messagecontent_textsize=0x7f0500b7;
        //"发送"列表日期字体大小
        public static final int gn_fb_dimen_senddate_textsize=0x7f0500b8;
        //"回复"列表底部距离
        public static final int gn_fb_dimen_replylist_paddingbottom=0x7f0500b9;
        //回复"列表的项的上边距
        public static final int gn_fb_dimen_replyitem_paddingtop=0x7f0500ba;
        //回复"列表的项的控件的上边距
        public static final int gn_fb_dimen_replycontent_margintop=0x7f0500bb;
        //回复"列表的项的控件的右边距
        public static final int gn_fb_dimen_replycontent_paddingright=0x7f0500bc;
        //回复"列表的项的发送时间离上面的日期的上边距
        public static final int gn_fb_dimen_replylayout_margintop=0x7f0500bd;
        //回复"列表的项的发送时间的左边距
        public static final int gn_fb_dimen_replylayout_paddingleft=0x7f0500be;
        //回复"列表的项的发送时间的右边距
        public static final int gn_fb_dimen_replylayout_paddingright=0x7f0500bf;
        //回复"列表的项的日期的字体大小
        public static final int gn_fb_dimen_replydate_textsize=0x7f0500c0;
        //联系方式和发送方的输入框的内距
        public static final int gn_fb_dimen_editText_padding=0x7f0500c1;
        //输入消息Tab下的输入框字体大小
        public static final int gn_fb_dimen_messageEditText_textsize=0x7f0500c2;
        //联系方式的输入框的上边距
        public static final int gn_fb_dimen_contactEditText_margintop=0x7f0500c3;
        //联系方式的输入框的字体大小
        public static final int gn_fb_dimen_contactEditText_textsize=0x7f0500c4;
        //发送按钮的上边距
        public static final int gn_fb_dimen_sendButton_margintop=0x7f0500c5;
        //发送按钮的字体大小
        public static final int gn_fb_dimen_sendButton_textsize=0x7f0500c6;
        //记录添加布局距离屏幕边框的距离
        public static final int gn_fb_dimen_recordlayout_margin=0x7f0500c7;
        //记录列表距离左边框的距离
        public static final int gn_fb_dimen_recordList_marginLeft=0x7f0500c8;
        //记录列表什么都么有时的字体大小
        public static final int gn_fb_dimen_recordempty_textsize=0x7f0500c9;
        //添加截图图像与图像之间的间隙
        public static final int gn_fb_dimen_attach_border_size=0x7f0500cb;
        //添加截图图标的上边距
        public static final int gn_fb_dimen_addAttachImabeView_margintop=0x7f0500ca;
        //发送按钮高度
        public static final int gn_fb_id_sendButton_heigh=0x7f0500cc;
        //禁用按钮的透明度
        public static final int gn_fb_dimen_disabled_alpha_material_light=0x7f0500cd;
        public static final int no_space=0x7f05006f;
        public static final int amigo_panel_Menu_List_Width=0x7f05006b;
        public static final int amigo_search_Result_List_Item_Height=0x7f05006c;
        public static final int amigo_search_view_preferred_width=0x7f050007;
        public static final int amigo_search_view_text_min_width=0x7f050036;
        public static final int amigo_item_Padding=0x7f05006d;
        public static final int amigo_progressBar_Padding=0x7f05006e;
        public static final int amigo_internal_Max_Height=0x7f050071;
        public static final int amigo_dropDown_Vertical_Offset=0x7f050070;
        public static final int amigo_dialogwindow_title_text_size=0x7f05005a;
        public static final int amigo_list_item_level1_text_size=0x7f050073;
        public static final int amigo_list_item_level2_text_size=0x7f050074;
        public static final int amigo_list_item_level2_min_text_width=0x7f050075;
        public static final int amigo_list_item_margin_left=0x7f050076;
        public static final int amigo_list_item_margin_top_bottom=0x7f050077;
        public static final int amigo_list_item_tailicon_margin_right=0x7f050078;
        public static final int amigo_list_item_tailtext_margin_right=0x7f050079;
        public static final int amigo_list_item_tailtext_margin_left=0x7f05007a;
        public static final int amigo_edit_mode_text_size=0x7f05007b;
        public static final int amigo_dialog_title_bottom_margin=0x7f050072;
        public static final int amigo_datepicker_vertical=0x7f050012;
        public static final int amigo_datepicker_horizontal=0x7f050013;
        public static final int amigo_expandablelistview_child_item=0x7f050014;
        public static final int amigo_expandablelistview_item_padding=0x7f050015;
        public static final int amigo_edit_text_margin_bottom=0x7f050016;
        public static final int amigo_edit_text_margin_left=0x7f050017;
        public static final int amigo_preferencePreferredItemHeight=0x7f050018;
        public static final int amigo_context_menu_list_maxheight=0x7f050019;
        public static final int amigo_actionbar_elevation=0x7f05001a;
        public static final int amigo_action_bar_title_text_size=0x7f05001b;
        public static final int amigo_actionbar_sub_title_text_size=0x7f05001c;
        public static final int amigo_disabled_alpha_material_light=0x7f05001d;
        public static final int amigo_alert_dialog_title_height=0x7f05001e;
        public static final int amigo_alert_dialog_button_bar_height=0x7f05001f;
        public static final int amigo_alert_dialog_title_margin_left=0x7f050020;
        public static final int amigo_alert_dialog_button_button_padding=0x7f050021;
        public static final int amigo_recyclelistview_maxheight=0x7f050023;
        public static final int amigo_alert_dialog_panel_margin=0x7f050022;
        public static final int amigo_alert_dialog_list_maxheight=0x7f050011;
        public static final int amigo_quickcontact_padding_left=0x7f050024;
        public static final int amigo_quickcontact_padding_right=0x7f050025;
        public static final int amigo_quickcontact_padding_top=0x7f050026;
        public static final int amigo_quickcontact_padding_bottom=0x7f050027;
        public static final int amigo_preference_child_padding_side=0x7f050028;
        public static final int amigo_preference_icon_minWidth=0x7f050029;
        public static final int amigo_preference_item_padding_side=0x7f05002a;
        public static final int amigo_preference_item_title_padding_top=0x7f05002b;
        public static final int amigo_preference_item_widget_frame_width=0x7f05002c;
        public static final int amigo_preference_fragment_padding_left=0x7f05002d;
        public static final int amigo_preference_fragment_padding_right=0x7f05002e;
        public static final int amigo_preference_fragment_padding_top=0x7f05002f;
        public static final int amigo_preference_fragment_padding_bottom=0x7f050030;
        public static final int amigo_preference_title_padding=0x7f050031;
        public static final int amigo_switch_thumb_Text_Padding=0x7f050033;
        public static final int amigo_switch_minwidth=0x7f050034;
        public static final int amigo_toast_y_offset=0x7f050032;
        public static final int amigo_preference_fragment_padding_side=0x7f050037;
        public static final int amigo_preference_widget_width=0x7f050038;
        public static final int amigo_magicbar_icon_height=0x7f050039;
        public static final int amigo_magicbar_title_size=0x7f05003a;
        public static final int amigo_magicbar_item_padding=0x7f05003b;
        public static final int amigo_magicbar_item_padding_land=0x7f050005;
        public static final int amigo_magicbar_item1_padding=0x7f05003c;
        public static final int amigo_magicbar_item2_padding=0x7f05003d;
        public static final int amigo_magicbar_item2_text_padding=0x7f05003e;
        public static final int amigo_magicbar_item3_padding=0x7f05003f;
        public static final int amigo_magicbar_item3_padding_land=0x7f050006;
        public static final int amigo_action_bar_stacked_tab_max_width=0x7f050000;
        public static final int amigo_action_bar_icon_vertical_padding=0x7f050041;
        public static final int amigo_action_bar_subtitle_top_margin=0x7f050042;
        public static final int amigo_actionbar_tabbar_padding=0x7f050043;
        public static final int amigo_actionbar_tabbar_height=0x7f050044;
        public static final int amigo_actionbar_height=0x7f050045;
        public static final int amigo_progress_dialog_text_margin_top=0x7f050047;
        public static final int amigo_progress_dialog_padding=0x7f050046;
        public static final int amigo_action_bar_subtitle_bottom_margin=0x7f050089;
        public static final int amigo_small_text_size=0x7f05004c;
        public static final int amigo_medium_text_size=0x7f05004a;
        public static final int amigo_medium_second_text_size=0x7f05004b;
        public static final int amigo_large_text_size=0x7f050049;
        public static final int amigo_small_inverse_text_size=0x7f050050;
        public static final int amigo_medium_inverse_text_size=0x7f05004e;
        public static final int amigo_medium_second_inverse_text_size=0x7f05004f;
        public static final int amigo_large_inverse_text_size=0x7f05004d;
        public static final int amigo_light_large_text_size=0x7f050051;
        public static final int amigo_light_medium_text_size=0x7f050052;
        public static final int amigo_light_medium_second_text_size=0x7f050053;
        public static final int amigo_light_small_text_size=0x7f050054;
        public static final int amigo_light_large_inverse_text_size=0x7f050055;
        public static final int amigo_light_medium_inverse_text_size=0x7f050056;
        public static final int amigo_light_medium_second_inverse_text_size=0x7f050057;
        public static final int amigo_light_small_inverse_text_size=0x7f050058;
        public static final int amigo_popupmenu_large_text_size=0x7f050059;
        public static final int amigo_button_small_text_size=0x7f05005b;
        public static final int amigo_dropdownitem_icon_width=0x7f050008;
        public static final int amigo_dropdownitem_text_padding_left=0x7f050009;
        public static final int amigo_dropdownitem_text_padding_right=0x7f050035;
        public static final int amigo_magicbar_max_listview_height=0x7f05000c;
        public static final int amigo_loading_button_small_size=0x7f05000a;
        public static final int amigo_temp_pading=0x7f05000b;
        public static final int amigo_magicbar_listview_left_right_margin=0x7f05000d;
        public static final int amigo_magicbar_listview_bottom_margin=0x7f05000e;
        public static final int amigo_magicbar_title_bottom_padding=0x7f05000f;
        public static final int amigo_magicbar_listview_top_margin=0x7f050010;
        public static final int amigo_magicbar_item_height=0x7f050002;
        public static final int amigo_magicbar_list_item_height=0x7f050003;
        public static final int amigo_magicbar_title_mode_height=0x7f050004;
        public static final int amigo_magicbar_text_width=0x7f050040;
        public static final int amigo_smart_full_btn_bottom_margin=0x7f050001;
        public static final int amigo_AlertDialogListItemHeight=0x7f050067;
        public static final int amigo_AlertDialogButtonHeight=0x7f050068;
        public static final int amigo_textSizeAlertDialogListItem=0x7f050066;
        public static final int amigo_textSizeAlertDialogBtn=0x7f050069;
        public static final int amigo_textSizeAlertDialogTitle=0x7f05006a;
        public static final int amigo_menu_margin_left=0x7f05005f;
        public static final int amigo_menu_more_margin_left=0x7f050060;
        public static final int amigo_menu_more_margin_right=0x7f050061;
        public static final int amigo_menu_title_margin_right=0x7f050062;
        public static final int amigo_actionbar_tabtext_text_size=0x7f05005e;
        public static final int amigo_spinneritem_text_size=0x7f05005c;
        public static final int amigo_textview_listseparator_text_size=0x7f05005d;
        public static final int amigo_menu_title_text_size=0x7f050065;
        public static final int amigo_magicbar_button_min_width=0x7f050064;
        public static final int amigo_magicbar_icon_bg_height=0x7f050063;
        public static final int amigo_button_default_text_size=0x7f05007c;
        public static final int amigo_button_height=0x7f05007d;
        public static final int amigo_button_inset_vertical_material=0x7f05007e;
        public static final int amigo_button_inset_horizontal_material=0x7f05007f;
        public static final int amigo_button_padding_vertical_material=0x7f050080;
        public static final int amigo_button_padding_horizontal_material=0x7f050081;
        public static final int amigo_control_inset_material=0x7f050082;
        public static final int amigo_control_padding_material=0x7f050083;
        public static final int amigo_control_corner_material=0x7f050084;
        public static final int amigo_listPreferredItemHeight=0x7f050085;
        public static final int amigo_edit_text_size=0x7f050048;
        public static final int amigo_forcetouch_indicator_margin=0x7f050087;
        public static final int amigo_forcetouch_preview_radius=0x7f050088;
        // About图标大小
        public static final int about_icon_height=0x7f0500a5;
        public static final int divider_height=0x7f0500a6;
        public static final int alphabetindex_max_touchble_width=0x7f050086;
        public static final int list_checkbox_left=0x7f05008a;
        public static final int gridview_checkbox_right=0x7f05008b;
        public static final int gridview_spacing=0x7f05008c;
        public static final int list_min_height=0x7f05008d;
        public static final int imageview_min_height=0x7f05008e;
        public static final int list_layout_right=0x7f05008f;
        public static final int list_item_checkbox_right=0x7f050090;
    }
}
