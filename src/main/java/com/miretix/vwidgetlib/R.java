package com.miretix.vwidgetlib;

public final class R {
	private R() {}

	public static final class anim {
		public static final int enter_alpha=2130772010;
		public static final int enter_bottom=2130772011;
		public static final int enter_left=2130772012;
		public static final int enter_right=2130772013;
		public static final int enter_scale_big=2130772014;
		public static final int exit_alpha=2130772015;
		public static final int exit_bottom=2130772016;
		public static final int exit_left=2130772017;
		public static final int exit_right=2130772018;
		public static final int exit_scale_lessen=2130772019;
		public static final int exit_top=2130772020;
		public static final int grid_enter_right=2130772022;
		public static final int layout_anim_left=2130772031;
		public static final int no_action=2130772039;
		public static final int scale_x_zoom_in=2130772090;
		public static final int scale_x_zoom_out=2130772091;
		public static final int vertical_in=2130772110;
		public static final int vertical_out=2130772111;
		public static final int y_scale_big_top=2130772124;
		public static final int y_scale_lessen_top=2130772125;

		private anim() {}
	}
	public static final class attr {
		public static final int abl_is_immersive_status_bar=2130968584;
		public static final int abl_left_color=2130968585;
		public static final int abl_left_icon=2130968586;
		public static final int abl_left_icon_color=2130968587;
		public static final int abl_left_icon_height=2130968588;
		public static final int abl_left_icon_width=2130968589;
		public static final int abl_left_pad_bottom=2130968590;
		public static final int abl_left_pad_left=2130968591;
		public static final int abl_left_pad_right=2130968592;
		public static final int abl_left_pad_top=2130968593;
		public static final int abl_left_padding=2130968594;
		public static final int abl_left_size=2130968595;
		public static final int abl_left_text=2130968596;
		public static final int abl_right_color=2130968597;
		public static final int abl_right_icon=2130968598;
		public static final int abl_right_icon_color=2130968599;
		public static final int abl_right_icon_height=2130968600;
		public static final int abl_right_icon_width=2130968601;
		public static final int abl_right_pad_bottom=2130968602;
		public static final int abl_right_pad_left=2130968603;
		public static final int abl_right_pad_right=2130968604;
		public static final int abl_right_pad_top=2130968605;
		public static final int abl_right_padding=2130968606;
		public static final int abl_right_size=2130968607;
		public static final int abl_right_text=2130968608;
		public static final int abl_title_color=2130968609;
		public static final int abl_title_is_bold=2130968610;
		public static final int abl_title_pad_bottom=2130968611;
		public static final int abl_title_pad_left=2130968612;
		public static final int abl_title_pad_right=2130968613;
		public static final int abl_title_pad_top=2130968614;
		public static final int abl_title_padding=2130968615;
		public static final int abl_title_size=2130968616;
		public static final int abl_title_text=2130968617;
		public static final int ccv_end_hint=2130968916;
		public static final int ccv_init_hint=2130968917;
		public static final int ccv_period=2130968918;
		public static final int ccv_start_hint=2130968919;
		public static final int ccv_total_time=2130968920;
		public static final int clv_is_show_date=2130968996;
		public static final int clv_is_show_day=2130968997;
		public static final int clv_is_show_day_zero=2130968998;
		public static final int clv_is_show_ms=2130968999;
		public static final int clv_show_ms_bit=2130969000;
		public static final int ctv_day_unit=2130969151;
		public static final int ctv_hour_unit=2130969152;
		public static final int ctv_is_show_date=2130969153;
		public static final int ctv_is_show_day=2130969154;
		public static final int ctv_is_show_day_zero=2130969155;
		public static final int ctv_label=2130969156;
		public static final int ctv_minute_unit=2130969157;
		public static final int ctv_second_unit=2130969158;
		public static final int cv_calendar_def_bg=2130969177;
		public static final int cv_calendar_def_color=2130969178;
		public static final int cv_calendar_sel_bg=2130969179;
		public static final int cv_calendar_sel_color=2130969180;
		public static final int cv_disable_bg=2130969189;
		public static final int cv_disable_color=2130969190;
		public static final int cv_is_def_sel_today=2130969195;
		public static final int cv_is_show_increment_btn=2130969200;
		public static final int cv_is_show_label=2130969201;
		public static final int cv_is_show_title_bar=2130969202;
		public static final int cv_is_show_week_title=2130969203;
		public static final int cv_is_sign_mode=2130969204;
		public static final int cv_label_def_color=2130969205;
		public static final int cv_label_dis_color=2130969206;
		public static final int cv_label_sel_color=2130969207;
		public static final int cv_title_bar_bg=2130969214;
		public static final int cv_week_title_bg=2130969215;
		public static final int cv_week_title_color=2130969216;
		public static final int cv_week_title_size=2130969217;
		public static final int dl_line_color=2130969252;
		public static final int dl_line_dashed_intervals=2130969253;
		public static final int dl_line_is_dashed=2130969254;
		public static final int dl_line_orientation=2130969255;
		public static final int dl_line_width=2130969256;
		public static final int dtv_def_background=2130969281;
		public static final int dtv_is_click_change=2130969282;
		public static final int dtv_one_background=2130969283;
		public static final int dtv_one_def_color=2130969284;
		public static final int dtv_one_def_text=2130969285;
		public static final int dtv_one_sel_color=2130969286;
		public static final int dtv_one_sel_text=2130969287;
		public static final int dtv_one_size=2130969288;
		public static final int dtv_one_text_typeface=2130969289;
		public static final int dtv_orientation=2130969290;
		public static final int dtv_sel_background=2130969291;
		public static final int dtv_space_between=2130969292;
		public static final int dtv_two_background=2130969293;
		public static final int dtv_two_def_color=2130969294;
		public static final int dtv_two_def_text=2130969295;
		public static final int dtv_two_sel_color=2130969296;
		public static final int dtv_two_sel_text=2130969297;
		public static final int dtv_two_size=2130969298;
		public static final int dtv_two_text_typeface=2130969299;
		public static final int etv_default_show_lines=2130969339;
		public static final int etv_expand_text=2130969340;
		public static final int etv_expand_text_color=2130969341;
		public static final int etv_expand_text_size=2130969342;
		public static final int etv_expand_text_typeface=2130969343;
		public static final int etv_shrink_text=2130969344;
		public static final int flv_anim_duration_ms=2130969426;
		public static final int flv_center_color=2130969427;
		public static final int flv_end_color=2130969428;
		public static final int flv_round_corner=2130969429;
		public static final int flv_round_direction=2130969430;
		public static final int flv_slope=2130969431;
		public static final int flv_start_color=2130969432;
		public static final int frg_horizontal_space=2130969450;
		public static final int frg_vertical_space=2130969451;
		public static final int grg_column_num=2130969463;
		public static final int grg_column_span=2130969464;
		public static final int grg_horizontal_interval=2130969465;
		public static final int grg_row_span=2130969466;
		public static final int grg_vertical_interval=2130969467;
		public static final int hcb_check_circle_color=2130969484;
		public static final int hcb_check_hook_color=2130969485;
		public static final int hcb_hollow_out_check_is_fill=2130969486;
		public static final int hcb_is_check=2130969487;
		public static final int hcb_line_width=2130969488;
		public static final int hcb_style=2130969489;
		public static final int hcb_uncheck_circle_color=2130969490;
		public static final int hcb_uncheck_hook_color=2130969491;
		public static final int icv_icon_color=2130969530;
		public static final int icv_icon_corner=2130969531;
		public static final int icv_icon_drawable=2130969532;
		public static final int icv_icon_is_circle=2130969533;
		public static final int icv_icon_sel_color=2130969534;
		public static final int icv_select_type_enable=2130969535;
		public static final int itv_check_box_mode=2130969639;
		public static final int itv_drawable_pad=2130969640;
		public static final int itv_icon_color=2130969641;
		public static final int itv_icon_corner=2130969642;
		public static final int itv_icon_drawable=2130969643;
		public static final int itv_icon_is_circle=2130969644;
		public static final int itv_icon_is_start=2130969645;
		public static final int itv_icon_rotate_degrees=2130969646;
		public static final int itv_icon_sel_color=2130969647;
		public static final int itv_icon_sel_drawable=2130969648;
		public static final int itv_icon_size=2130969649;
		public static final int itv_icon_weight=2130969650;
		public static final int itv_pivot_x=2130969651;
		public static final int itv_pivot_y=2130969652;
		public static final int itv_select_type_enable=2130969653;
		public static final int itv_text=2130969654;
		public static final int itv_text_color=2130969655;
		public static final int itv_text_color_state_list=2130969656;
		public static final int itv_text_gravity=2130969657;
		public static final int itv_text_sel_color=2130969658;
		public static final int itv_text_size=2130969659;
		public static final int itv_text_typeface=2130969660;
		public static final int itv_text_weight=2130969661;
		public static final int lev_edit_color=2130969795;
		public static final int lev_edit_enable=2130969796;
		public static final int lev_edit_gravity=2130969797;
		public static final int lev_edit_size=2130969798;
		public static final int lev_edit_text=2130969799;
		public static final int lev_label_color=2130969800;
		public static final int lev_label_edit_space=2130969801;
		public static final int lev_label_gravity=2130969802;
		public static final int lev_label_show_edit_size=2130969803;
		public static final int lev_label_size=2130969804;
		public static final int lev_label_text=2130969805;
		public static final int liv_bg_color=2130969830;
		public static final int liv_bg_show_model=2130969831;
		public static final int liv_def_letter_color=2130969832;
		public static final int liv_is_show_pound=2130969833;
		public static final int liv_letter_size=2130969834;
		public static final int liv_sel_letter_color=2130969835;
		public static final int mrv_grid_span_count=2130970003;
		public static final int mrv_is_nested=2130970004;
		public static final int mrv_item_decoration_begin=2130970005;
		public static final int mrv_item_decoration_end=2130970006;
		public static final int mrv_item_decoration_space=2130970007;
		public static final int mrv_item_layout=2130970008;
		public static final int mrv_layout_manager=2130970009;
		public static final int mrv_orientation=2130970010;
		public static final int piv_bit_count=2130970106;
		public static final int piv_divider=2130970107;
		public static final int piv_divider_padding=2130970108;
		public static final int piv_divider_size=2130970109;
		public static final int piv_hide_sign=2130970110;
		public static final int ppv_check_box_bg_color_def=2130970178;
		public static final int ppv_check_box_bg_color_sel=2130970179;
		public static final int ppv_check_box_no_checked_tip=2130970180;
		public static final int ppv_check_box_padding=2130970181;
		public static final int ppv_check_box_size=2130970182;
		public static final int ppv_hyper_link_color=2130970183;
		public static final int ppv_hyper_link_text=2130970184;
		public static final int ppv_text_color=2130970185;
		public static final int ppv_text_content=2130970186;
		public static final int ppv_text_size=2130970187;
		public static final int rlyv_def_bg=2130970284;
		public static final int rlyv_sel_bg=2130970285;
		public static final int scb_btn_check_icon=2130970326;
		public static final int scb_btn_height=2130970327;
		public static final int scb_btn_selector=2130970328;
		public static final int scb_btn_uncheck_icon=2130970329;
		public static final int scb_btn_width=2130970330;
		public static final int scb_direction=2130970331;
		public static final int scb_drawable_space=2130970332;
		public static final int smrv_grid_span_count=2130970454;
		public static final int smrv_item_layout=2130970455;
		public static final int smrv_layout_manager=2130970456;
		public static final int smrv_orientation=2130970457;
		public static final int srb_bg_selector=2130970488;
		public static final int srb_btn_check_icon=2130970489;
		public static final int srb_btn_height=2130970490;
		public static final int srb_btn_uncheck_icon=2130970491;
		public static final int srb_btn_width=2130970492;
		public static final int srb_direction=2130970493;
		public static final int srb_drawable_space=2130970494;
		public static final int srb_text_color=2130970495;
		public static final int srb_text_def_color=2130970496;
		public static final int srb_text_def_style=2130970497;
		public static final int srb_text_sel_color=2130970498;
		public static final int srb_text_sel_style=2130970499;
		public static final int srb_text_size=2130970500;
		public static final int srv_item_layout=2130970561;
		public static final int srv_orientation=2130970562;
		public static final int ssv_indicator_background=2130970563;
		public static final int ssv_indicator_below_viewpager=2130970564;
		public static final int ssv_indicator_def_icon=2130970565;
		public static final int ssv_indicator_gravity=2130970566;
		public static final int ssv_indicator_height=2130970567;
		public static final int ssv_indicator_interval=2130970568;
		public static final int ssv_indicator_margin_bottom=2130970569;
		public static final int ssv_indicator_margin_left=2130970570;
		public static final int ssv_indicator_margin_right=2130970571;
		public static final int ssv_indicator_margin_top=2130970572;
		public static final int ssv_indicator_sel_icon=2130970573;
		public static final int ssv_indicator_width=2130970574;
		public static final int ssv_is_show_indicator=2130970575;
		public static final int ssv_scroll_duration=2130970576;
		public static final int ssv_shadow_drawable=2130970577;
		public static final int ssv_shadow_height=2130970578;
		public static final int ssv_width_height_ratio=2130970579;
		public static final int stv_auto_size_max=2130970623;
		public static final int stv_auto_size_min=2130970624;
		public static final int stv_auto_size_step_granularity=2130970625;
		public static final int stv_brightness=2130970626;
		public static final int stv_change_color=2130970627;
		public static final int stv_change_color_selector=2130970628;
		public static final int stv_change_size=2130970629;
		public static final int stv_change_text=2130970630;
		public static final int stv_change_typeface=2130970631;
		public static final int stv_fix_text=2130970632;
		public static final int stv_icon=2130970633;
		public static final int stv_icon_color=2130970634;
		public static final int stv_icon_direction=2130970635;
		public static final int stv_icon_height=2130970636;
		public static final int stv_icon_text_space=2130970637;
		public static final int stv_icon_width=2130970638;
		public static final int stv_is_strike=2130970639;
		public static final int stv_is_underline=2130970640;
		public static final int stv_saturation=2130970641;
		public static final int stv_slope=2130970642;
		public static final int stv_speed=2130970643;
		public static final int stv_text=2130970644;
		public static final int stv_text_color_gradient=2130970647;
		public static final int stv_text_format=2130970648;
		public static final int stv_text_format_fill=2130970649;
		public static final int svp2_is_enable_scroll=2130970686;
		public static final int svp2_item_layout=2130970687;
		public static final int svp2_offscreen_page_limit=2130970688;
		public static final int svp2_viewpager2_id=2130970689;
		public static final int tvp_is_lazy_loading=2130970929;
		public static final int tvp_is_nest=2130970930;
		public static final int tvp_is_wrap_height=2130970931;
		public static final int tvp_page_margin=2130970932;
		public static final int tvp_view_pager_height=2130970933;
		public static final int tvp_view_pager_width=2130970934;

		private attr() {}
	}
	public static final class color {
		public static final int black=2131099707;
		public static final int black_gray=2131099736;
		public static final int blue=2131099737;
		public static final int blue_black=2131099749;
		public static final int boxGrayColor=2131099772;
		public static final int coal_black=2131099842;
		public static final int col_333=2131099844;
		public static final int col_3c=2131099845;
		public static final int col_666=2131099846;
		public static final int col_80_999=2131099847;
		public static final int col_80_cd=2131099848;
		public static final int col_999=2131099849;
		public static final int col_c7=2131099850;
		public static final int col_ccc=2131099851;
		public static final int col_cd=2131099852;
		public static final int col_f5=2131099853;
		public static final int cyan=2131100456;
		public static final int dark_blue=2131100458;
		public static final int dark_green=2131100459;
		public static final int dark_red=2131100460;
		public static final int deep_pink=2131100463;
		public static final int dialog_blue=2131100503;
		public static final int dialog_gray=2131100504;
		public static final int divide=2131100511;
		public static final int ivory_black=2131100852;
		public static final int light_blue=2131100857;
		public static final int light_cyan=2131100858;
		public static final int light_gray=2131100859;
		public static final int light_pink=2131100860;
		public static final int light_red=2131100861;
		public static final int medium_blue=2131101300;
		public static final int orange=2131101393;
		public static final int orange_yellow=2131101394;
		public static final int pitch_black=2131101468;
		public static final int purple=2131101561;
		public static final int purple_red=2131101566;
		public static final int red=2131101970;
		public static final int rose_red=2131101979;
		public static final int sky_blue=2131101995;
		public static final int step_view=2131101999;
		public static final int textBlackColor=2131102137;
		public static final int textGrayColor=2131102138;
		public static final int text_def_gray=2131102140;
		public static final int theme_def_gray=2131102144;
		public static final int tran_black_33=2131102152;
		public static final int tran_black_55=2131102153;
		public static final int tran_black_77=2131102154;
		public static final int tran_black_88=2131102155;
		public static final int tran_black_99=2131102156;
		public static final int tran_black_aa=2131102157;
		public static final int tran_black_bb=2131102158;
		public static final int tran_black_cc=2131102159;
		public static final int tran_black_ee=2131102160;
		public static final int tran_blue_33=2131102161;
		public static final int tran_blue_55=2131102162;
		public static final int tran_blue_77=2131102163;
		public static final int tran_blue_99=2131102164;
		public static final int tran_blue_aa=2131102165;
		public static final int tran_blue_bb=2131102166;
		public static final int tran_blue_black_33=2131102167;
		public static final int tran_blue_black_55=2131102168;
		public static final int tran_blue_black_77=2131102169;
		public static final int tran_blue_black_99=2131102170;
		public static final int tran_blue_black_aa=2131102171;
		public static final int tran_blue_black_bb=2131102172;
		public static final int tran_blue_black_cc=2131102173;
		public static final int tran_blue_black_dd=2131102174;
		public static final int tran_blue_black_ee=2131102175;
		public static final int tran_blue_cc=2131102176;
		public static final int tran_blue_dd=2131102177;
		public static final int tran_blue_ee=2131102178;
		public static final int tran_gray_55=2131102179;
		public static final int tran_gray_77=2131102180;
		public static final int tran_gray_99=2131102181;
		public static final int tran_gray_aa=2131102182;
		public static final int tran_gray_bb=2131102183;
		public static final int tran_gray_cc=2131102184;
		public static final int tran_gray_dd=2131102185;
		public static final int tran_gray_ee=2131102186;
		public static final int water_blue=2131102310;
		public static final int white=2131102314;

		private color() {}
	}
	public static final class drawable {
		public static final int ic_download_button=2131231358;
		public static final int ic_thumb=2131231486;
		public static final int ic_triangle_arrow_down=2131231487;
		public static final int ic_triangle_arrow_up=2131231488;
		public static final int ic_video_player_pause=2131231492;
		public static final int ic_video_player_play=2131231493;
		public static final int ic_miretix_back=2131231494;
		public static final int ic_miretix_cb_def=2131231495;
		public static final int ic_miretix_cb_sel=2131231496;
		public static final int ic_miretix_net_word=2131231497;
		public static final int sel_video_player=2131232363;
		public static final int shape_media_progress=2131232724;

		private drawable() {}
	}
	public static final class id {
		public static final int ALWAYS_SHOW=2131427333;
		public static final int Always_Hidden=2131427334;
		public static final int FLEX_BOX_LAYOUT_MANAGER=2131427351;
		public static final int GRID_LAYOUT_MANAGER=2131427358;
		public static final int HIDDEN=2131427359;
		public static final int HORIZONTAL=2131427360;
		public static final int LINEAR_LAYOUT_MANAGER=2131427365;
		public static final int STAGGERED_GRID_LAYOUT_MANAGER=2131427381;
		public static final int VERTICAL=2131427391;
		public static final int abl_media_viewer=2131427394;
		public static final int bold=2131427600;
		public static final int bottom=2131427604;
		public static final int center=2131427743;
		public static final int et_host=2131428083;
		public static final int hollow_out=2131428481;
		public static final int horizontal=2131428503;
		public static final int italic=2131428606;
		public static final int iv_download=2131428824;
		public static final int iv_increment_add=2131428937;
		public static final int iv_increment_minus=2131428938;
		public static final int iv_play=2131429073;
		public static final int left=2131429383;
		public static final int lly_title_bar=2131429771;
		public static final int mpcv_media=2131429866;
		public static final int mrv_day=2131429870;
		public static final int mrv_host=2131429871;
		public static final int mrv_week=2131429875;
		public static final int normal=2131429943;
		public static final int plv_media=2131430127;
		public static final int radio_layout_view_pos=2131430189;
		public static final int right=2131430548;
		public static final int scb_is_check=2131430753;
		public static final int seekBar=2131430787;
		public static final int stv_day=2131430989;
		public static final int stv_year_month=2131431042;
		public static final int top=2131431186;
		public static final int tv_confirm=2131431417;
		public static final int tv_edit=2131431535;
		public static final int tv_host=2131431665;
		public static final int tv_indicator=2131431696;
		public static final int tv_label=2131431733;
		public static final int tv_left=2131431761;
		public static final int tv_max_progress=2131431799;
		public static final int tv_original=2131431906;
		public static final int tv_progress=2131431951;
		public static final int tv_progress_divide=2131431952;
		public static final int tv_right=2131432043;
		public static final int tv_title=2131432182;
		public static final int vertical=2131432391;
		public static final int view_top=2131432482;
		public static final int vp_image_viewer=2131432506;
		public static final int vpv_media=2131432510;

		private id() {}
	}
	public static final class layout {
		public static final int activity_service_host=2131624021;
		public static final int frag_media_viewer=2131624315;
		public static final int item_media_viewer=2131624413;
		public static final int item_service_host=2131624426;
		public static final int layout_action_bar=2131624445;
		public static final int layout_media_player_controller=2131624630;
		public static final int pic_viewer=2131624961;
		public static final int view_calendar=2131625345;
		public static final int view_calendar_item=2131625346;

		private layout() {}
	}
	public static final class style {
		public static final int MyCustomDialogStyle=2132083057;
		public static final int MyDialogTheme=2132083058;
		public static final int MyFullTheme=2132083059;
		public static final int MyNoTitleControlsColorTheme=2132083060;
		public static final int MyNoTitleTheme=2132083061;
		public static final int MyTransparentNoAnimTheme=2132083062;
		public static final int MyTransparentTheme=2132083063;
		public static final int alphaEnterAndExit=2132083962;
		public static final int bottomEnterAndExit=2132083964;
		public static final int enterScale=2132083985;
		public static final int enterScaleAndExitScale=2132083986;
		public static final int exitScale=2132083987;
		public static final int leftEnterAndNoExit=2132083996;
		public static final int leftEnterAndRightExit=2132083997;
		public static final int noEnterAndLeftExit=2132084001;
		public static final int noEnterAndRightExit=2132084002;
		public static final int rightEnterAndExit=2132084009;
		public static final int rightEnterAndLeftExit=2132084010;
		public static final int rightEnterAndNoExit=2132084011;
		public static final int yToTopScale=2132084071;

		private style() {}
	}
	public static final class styleable {
		public static final int[] ActionBarLayout={
			android.R.attr.layout_gravity, R.attr.abl_is_immersive_status_bar, R.attr.abl_left_color, R.attr.abl_left_icon, R.attr.abl_left_icon_color, R.attr.abl_left_icon_height,
			R.attr.abl_left_icon_width, R.attr.abl_left_pad_bottom, R.attr.abl_left_pad_left, R.attr.abl_left_pad_right, R.attr.abl_left_pad_top, R.attr.abl_left_padding,
			R.attr.abl_left_size, R.attr.abl_left_text, R.attr.abl_right_color, R.attr.abl_right_icon,
			R.attr.abl_right_icon_color, R.attr.abl_right_icon_height, R.attr.abl_right_icon_width, R.attr.abl_right_pad_bottom, R.attr.abl_right_pad_left, R.attr.abl_right_pad_right,
			R.attr.abl_right_pad_top, R.attr.abl_right_padding, R.attr.abl_right_size, R.attr.abl_right_text, R.attr.abl_title_color, R.attr.abl_title_is_bold,
			R.attr.abl_title_pad_bottom, R.attr.abl_title_pad_left, R.attr.abl_title_pad_right, R.attr.abl_title_pad_top, R.attr.abl_title_padding, R.attr.abl_title_size,
			R.attr.abl_title_text
		};
		public static final int ActionBarLayout_android_layout_gravity=0x00000000;
		public static final int ActionBarLayout_abl_is_immersive_status_bar=0x00000001;
		public static final int ActionBarLayout_abl_left_color=0x00000002;
		public static final int ActionBarLayout_abl_left_icon=0x00000003;
		public static final int ActionBarLayout_abl_left_icon_color=0x00000004;
		public static final int ActionBarLayout_abl_left_icon_height=0x00000005;
		public static final int ActionBarLayout_abl_left_icon_width=0x00000006;
		public static final int ActionBarLayout_abl_left_pad_bottom=0x00000007;
		public static final int ActionBarLayout_abl_left_pad_left=0x00000008;
		public static final int ActionBarLayout_abl_left_pad_right=0x00000009;
		public static final int ActionBarLayout_abl_left_pad_top=0x0000000a;
		public static final int ActionBarLayout_abl_left_padding=0x0000000b;
		public static final int ActionBarLayout_abl_left_size=0x0000000c;
		public static final int ActionBarLayout_abl_left_text=0x0000000d;
		public static final int ActionBarLayout_abl_right_color=0x0000000e;
		public static final int ActionBarLayout_abl_right_icon=0x0000000f;
		public static final int ActionBarLayout_abl_right_icon_color=0x00000010;
		public static final int ActionBarLayout_abl_right_icon_height=0x00000011;
		public static final int ActionBarLayout_abl_right_icon_width=0x00000012;
		public static final int ActionBarLayout_abl_right_pad_bottom=0x00000013;
		public static final int ActionBarLayout_abl_right_pad_left=0x00000014;
		public static final int ActionBarLayout_abl_right_pad_right=0x00000015;
		public static final int ActionBarLayout_abl_right_pad_top=0x00000016;
		public static final int ActionBarLayout_abl_right_padding=0x00000017;
		public static final int ActionBarLayout_abl_right_size=0x00000018;
		public static final int ActionBarLayout_abl_right_text=0x00000019;
		public static final int ActionBarLayout_abl_title_color=0x0000001a;
		public static final int ActionBarLayout_abl_title_is_bold=0x0000001b;
		public static final int ActionBarLayout_abl_title_pad_bottom=0x0000001c;
		public static final int ActionBarLayout_abl_title_pad_left=0x0000001d;
		public static final int ActionBarLayout_abl_title_pad_right=0x0000001e;
		public static final int ActionBarLayout_abl_title_pad_top=0x0000001f;
		public static final int ActionBarLayout_abl_title_padding=0x00000020;
		public static final int ActionBarLayout_abl_title_size=0x00000021;
		public static final int ActionBarLayout_abl_title_text=0x00000022;
		public static final int[] CalendarView={
			2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130969160,
			2130969161, 2130969162, 2130969163, R.attr.cv_calendar_def_bg, R.attr.cv_calendar_def_color, R.attr.cv_calendar_sel_bg,
			R.attr.cv_calendar_sel_color, R.attr.cv_disable_bg, R.attr.cv_disable_color, R.attr.cv_is_def_sel_today,
			R.attr.cv_is_show_increment_btn, R.attr.cv_is_show_label, R.attr.cv_is_show_title_bar, R.attr.cv_is_show_week_title, R.attr.cv_is_sign_mode, R.attr.cv_label_def_color,
			R.attr.cv_label_dis_color, R.attr.cv_label_sel_color, R.attr.cv_title_bar_bg, R.attr.cv_week_title_bg, R.attr.cv_week_title_color, R.attr.cv_week_title_size,
			2130969227, 2130969311, 2130969841, 2130969919, 2130969921, 2130969922,
			2130969923, 2130969924, 2130969941, 2130969942, 2130969943, 2130969944,
			2130969951, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956,
			2130970040, 2130970041, 2130970202, 2130970333, 2130970334, 2130970335,
			2130970336, 2130970337, 2130970390, 2130970393, 2130970394, 2130970395,
			2130971022, 2130971023, 2130971024, 2130971025, 2130971026, 2130971027,
			2130971028, 2130971029, 2130971030, 2130971031, 2130971032, 2130971058,
			2130971059, 2130971060, 2130971061, 2130971062, 2130971063, 2130971064,
			2130971065, 2130971066, 2130971067, 2130971068, 2130971069, 2130971070,
			2130971071, 2130971072, 2130971073, 2130971074, 2130971075, 2130971076,
			2130971077, 2130971078, 2130971079
		};
		public static final int CalendarView_calendar_height=0x00000000;
		public static final int CalendarView_calendar_match_parent=0x00000001;
		public static final int CalendarView_calendar_padding=0x00000002;
		public static final int CalendarView_calendar_padding_left=0x00000003;
		public static final int CalendarView_calendar_padding_right=0x00000004;
		public static final int CalendarView_current_day_lunar_text_color=0x00000005;
		public static final int CalendarView_current_day_text_color=0x00000006;
		public static final int CalendarView_current_month_lunar_text_color=0x00000007;
		public static final int CalendarView_current_month_text_color=0x00000008;
		public static final int CalendarView_cv_calendar_def_bg=0x00000009;
		public static final int CalendarView_cv_calendar_def_color=0x0000000a;
		public static final int CalendarView_cv_calendar_sel_bg=0x0000000b;
		public static final int CalendarView_cv_calendar_sel_color=0x0000000c;
		public static final int CalendarView_cv_disable_bg=0x0000000d;
		public static final int CalendarView_cv_disable_color=0x0000000e;
		public static final int CalendarView_cv_is_def_sel_today=0x0000000f;
		public static final int CalendarView_cv_is_show_increment_btn=0x00000010;
		public static final int CalendarView_cv_is_show_label=0x00000011;
		public static final int CalendarView_cv_is_show_title_bar=0x00000012;
		public static final int CalendarView_cv_is_show_week_title=0x00000013;
		public static final int CalendarView_cv_is_sign_mode=0x00000014;
		public static final int CalendarView_cv_label_def_color=0x00000015;
		public static final int CalendarView_cv_label_dis_color=0x00000016;
		public static final int CalendarView_cv_label_sel_color=0x00000017;
		public static final int CalendarView_cv_title_bar_bg=0x00000018;
		public static final int CalendarView_cv_week_title_bg=0x00000019;
		public static final int CalendarView_cv_week_title_color=0x0000001a;
		public static final int CalendarView_cv_week_title_size=0x0000001b;
		public static final int CalendarView_day_text_size=0x0000001c;
		public static final int CalendarView_enable_month_animation=0x0000001d;
		public static final int CalendarView_lunar_text_size=0x0000001e;
		public static final int CalendarView_max_multi_select_size=0x0000001f;
		public static final int CalendarView_max_select_range=0x00000020;
		public static final int CalendarView_max_year=0x00000021;
		public static final int CalendarView_max_year_day=0x00000022;
		public static final int CalendarView_max_year_month=0x00000023;
		public static final int CalendarView_min_select_range=0x00000024;
		public static final int CalendarView_min_year=0x00000025;
		public static final int CalendarView_min_year_day=0x00000026;
		public static final int CalendarView_min_year_month=0x00000027;
		public static final int CalendarView_month_priority_show_week_mode=0x00000028;
		public static final int CalendarView_month_string_id=0x00000029;
		public static final int CalendarView_month_view=0x0000002a;
		public static final int CalendarView_month_view_auto_select_day=0x0000002b;
		public static final int CalendarView_month_view_scrollable=0x0000002c;
		public static final int CalendarView_month_view_show_mode=0x0000002d;
		public static final int CalendarView_other_month_lunar_text_color=0x0000002e;
		public static final int CalendarView_other_month_text_color=0x0000002f;
		public static final int CalendarView_preview_calendar=0x00000030;
		public static final int CalendarView_scheme_lunar_text_color=0x00000031;
		public static final int CalendarView_scheme_month_text_color=0x00000032;
		public static final int CalendarView_scheme_text=0x00000033;
		public static final int CalendarView_scheme_text_color=0x00000034;
		public static final int CalendarView_scheme_theme_color=0x00000035;
		public static final int CalendarView_select_mode=0x00000036;
		public static final int CalendarView_selected_lunar_text_color=0x00000037;
		public static final int CalendarView_selected_text_color=0x00000038;
		public static final int CalendarView_selected_theme_color=0x00000039;
		public static final int CalendarView_week_background=0x0000003a;
		public static final int CalendarView_week_bar_height=0x0000003b;
		public static final int CalendarView_week_bar_view=0x0000003c;
		public static final int CalendarView_week_line_background=0x0000003d;
		public static final int CalendarView_week_line_margin=0x0000003e;
		public static final int CalendarView_week_start_with=0x0000003f;
		public static final int CalendarView_week_string_id=0x00000040;
		public static final int CalendarView_week_text_color=0x00000041;
		public static final int CalendarView_week_text_size=0x00000042;
		public static final int CalendarView_week_view=0x00000043;
		public static final int CalendarView_week_view_scrollable=0x00000044;
		public static final int CalendarView_year_view=0x00000045;
		public static final int CalendarView_year_view_background=0x00000046;
		public static final int CalendarView_year_view_current_day_text_color=0x00000047;
		public static final int CalendarView_year_view_day_text_color=0x00000048;
		public static final int CalendarView_year_view_day_text_size=0x00000049;
		public static final int CalendarView_year_view_month_height=0x0000004a;
		public static final int CalendarView_year_view_month_padding_bottom=0x0000004b;
		public static final int CalendarView_year_view_month_padding_left=0x0000004c;
		public static final int CalendarView_year_view_month_padding_right=0x0000004d;
		public static final int CalendarView_year_view_month_padding_top=0x0000004e;
		public static final int CalendarView_year_view_month_text_color=0x0000004f;
		public static final int CalendarView_year_view_month_text_size=0x00000050;
		public static final int CalendarView_year_view_padding=0x00000051;
		public static final int CalendarView_year_view_padding_left=0x00000052;
		public static final int CalendarView_year_view_padding_right=0x00000053;
		public static final int CalendarView_year_view_scheme_color=0x00000054;
		public static final int CalendarView_year_view_scrollable=0x00000055;
		public static final int CalendarView_year_view_select_text_color=0x00000056;
		public static final int CalendarView_year_view_show=0x00000057;
		public static final int CalendarView_year_view_week_height=0x00000058;
		public static final int CalendarView_year_view_week_text_color=0x00000059;
		public static final int CalendarView_year_view_week_text_size=0x0000005a;
		public static final int[] CodeCountdownView={
			R.attr.ccv_end_hint, R.attr.ccv_init_hint, R.attr.ccv_period, R.attr.ccv_start_hint, R.attr.ccv_total_time
		};
		public static final int CodeCountdownView_ccv_end_hint=0x00000000;
		public static final int CodeCountdownView_ccv_init_hint=0x00000001;
		public static final int CodeCountdownView_ccv_period=0x00000002;
		public static final int CodeCountdownView_ccv_start_hint=0x00000003;
		public static final int CodeCountdownView_ccv_total_time=0x00000004;
		public static final int[] CountdownLinearView={
			R.attr.clv_is_show_date, R.attr.clv_is_show_day, R.attr.clv_is_show_day_zero, R.attr.clv_is_show_ms, R.attr.clv_show_ms_bit
		};
		public static final int CountdownLinearView_clv_is_show_date=0x00000000;
		public static final int CountdownLinearView_clv_is_show_day=0x00000001;
		public static final int CountdownLinearView_clv_is_show_day_zero=0x00000002;
		public static final int CountdownLinearView_clv_is_show_ms=0x00000003;
		public static final int CountdownLinearView_clv_show_ms_bit=0x00000004;
		public static final int[] CountdownTextView={
			R.attr.ctv_day_unit, R.attr.ctv_hour_unit, R.attr.ctv_is_show_date, R.attr.ctv_is_show_day, R.attr.ctv_is_show_day_zero, R.attr.ctv_label,
			R.attr.ctv_minute_unit, R.attr.ctv_second_unit
		};
		public static final int CountdownTextView_ctv_day_unit=0x00000000;
		public static final int CountdownTextView_ctv_hour_unit=0x00000001;
		public static final int CountdownTextView_ctv_is_show_date=0x00000002;
		public static final int CountdownTextView_ctv_is_show_day=0x00000003;
		public static final int CountdownTextView_ctv_is_show_day_zero=0x00000004;
		public static final int CountdownTextView_ctv_label=0x00000005;
		public static final int CountdownTextView_ctv_minute_unit=0x00000006;
		public static final int CountdownTextView_ctv_second_unit=0x00000007;
		public static final int[] DivideLine={
			R.attr.dl_line_color, R.attr.dl_line_dashed_intervals, R.attr.dl_line_is_dashed, R.attr.dl_line_orientation, R.attr.dl_line_width
		};
		public static final int DivideLine_dl_line_color=0x00000000;
		public static final int DivideLine_dl_line_dashed_intervals=0x00000001;
		public static final int DivideLine_dl_line_is_dashed=0x00000002;
		public static final int DivideLine_dl_line_orientation=0x00000003;
		public static final int DivideLine_dl_line_width=0x00000004;
		public static final int[] DoubleTextView={
			R.attr.dtv_def_background, R.attr.dtv_is_click_change, R.attr.dtv_one_background, R.attr.dtv_one_def_color, R.attr.dtv_one_def_text, R.attr.dtv_one_sel_color,
			R.attr.dtv_one_sel_text, R.attr.dtv_one_size, R.attr.dtv_one_text_typeface, R.attr.dtv_orientation, R.attr.dtv_sel_background, R.attr.dtv_space_between,
			R.attr.dtv_two_background, R.attr.dtv_two_def_color, R.attr.dtv_two_def_text, R.attr.dtv_two_sel_color,
			R.attr.dtv_two_sel_text, R.attr.dtv_two_size, R.attr.dtv_two_text_typeface
		};
		public static final int DoubleTextView_dtv_def_background=0x00000000;
		public static final int DoubleTextView_dtv_is_click_change=0x00000001;
		public static final int DoubleTextView_dtv_one_background=0x00000002;
		public static final int DoubleTextView_dtv_one_def_color=0x00000003;
		public static final int DoubleTextView_dtv_one_def_text=0x00000004;
		public static final int DoubleTextView_dtv_one_sel_color=0x00000005;
		public static final int DoubleTextView_dtv_one_sel_text=0x00000006;
		public static final int DoubleTextView_dtv_one_size=0x00000007;
		public static final int DoubleTextView_dtv_one_text_typeface=0x00000008;
		public static final int DoubleTextView_dtv_orientation=0x00000009;
		public static final int DoubleTextView_dtv_sel_background=0x0000000a;
		public static final int DoubleTextView_dtv_space_between=0x0000000b;
		public static final int DoubleTextView_dtv_two_background=0x0000000c;
		public static final int DoubleTextView_dtv_two_def_color=0x0000000d;
		public static final int DoubleTextView_dtv_two_def_text=0x0000000e;
		public static final int DoubleTextView_dtv_two_sel_color=0x0000000f;
		public static final int DoubleTextView_dtv_two_sel_text=0x00000010;
		public static final int DoubleTextView_dtv_two_size=0x00000011;
		public static final int DoubleTextView_dtv_two_text_typeface=0x00000012;
		public static final int[] ExpandTextView={
			R.attr.etv_default_show_lines, R.attr.etv_expand_text, R.attr.etv_expand_text_color, R.attr.etv_expand_text_size, R.attr.etv_expand_text_typeface, R.attr.etv_shrink_text
		};
		public static final int ExpandTextView_etv_default_show_lines=0x00000000;
		public static final int ExpandTextView_etv_expand_text=0x00000001;
		public static final int ExpandTextView_etv_expand_text_color=0x00000002;
		public static final int ExpandTextView_etv_expand_text_size=0x00000003;
		public static final int ExpandTextView_etv_expand_text_typeface=0x00000004;
		public static final int ExpandTextView_etv_shrink_text=0x00000005;
		public static final int[] FlowLightView={
			R.attr.flv_anim_duration_ms, R.attr.flv_center_color, R.attr.flv_end_color, R.attr.flv_round_corner, R.attr.flv_round_direction, R.attr.flv_slope,
			R.attr.flv_start_color
		};
		public static final int FlowLightView_flv_anim_duration_ms=0x00000000;
		public static final int FlowLightView_flv_center_color=0x00000001;
		public static final int FlowLightView_flv_end_color=0x00000002;
		public static final int FlowLightView_flv_round_corner=0x00000003;
		public static final int FlowLightView_flv_round_direction=0x00000004;
		public static final int FlowLightView_flv_slope=0x00000005;
		public static final int FlowLightView_flv_start_color=0x00000006;
		public static final int[] FlowRadioGroup={
			R.attr.frg_horizontal_space, R.attr.frg_vertical_space
		};
		public static final int FlowRadioGroup_frg_horizontal_space=0x00000000;
		public static final int FlowRadioGroup_frg_vertical_space=0x00000001;
		public static final int[] GridRadioGroup={
			R.attr.grg_column_num, R.attr.grg_column_span, R.attr.grg_horizontal_interval, R.attr.grg_row_span, R.attr.grg_vertical_interval
		};
		public static final int GridRadioGroup_grg_column_num=0x00000000;
		public static final int GridRadioGroup_grg_column_span=0x00000001;
		public static final int GridRadioGroup_grg_horizontal_interval=0x00000002;
		public static final int GridRadioGroup_grg_row_span=0x00000003;
		public static final int GridRadioGroup_grg_vertical_interval=0x00000004;
		public static final int[] HookCheckBox={
			R.attr.hcb_check_circle_color, R.attr.hcb_check_hook_color, R.attr.hcb_hollow_out_check_is_fill, R.attr.hcb_is_check, R.attr.hcb_line_width, R.attr.hcb_style,
			R.attr.hcb_uncheck_circle_color, R.attr.hcb_uncheck_hook_color
		};
		public static final int HookCheckBox_hcb_check_circle_color=0x00000000;
		public static final int HookCheckBox_hcb_check_hook_color=0x00000001;
		public static final int HookCheckBox_hcb_hollow_out_check_is_fill=0x00000002;
		public static final int HookCheckBox_hcb_is_check=0x00000003;
		public static final int HookCheckBox_hcb_line_width=0x00000004;
		public static final int HookCheckBox_hcb_style=0x00000005;
		public static final int HookCheckBox_hcb_uncheck_circle_color=0x00000006;
		public static final int HookCheckBox_hcb_uncheck_hook_color=0x00000007;
		public static final int[] IconTextView={
			R.attr.itv_check_box_mode, R.attr.itv_drawable_pad, R.attr.itv_icon_color, R.attr.itv_icon_corner, R.attr.itv_icon_drawable, R.attr.itv_icon_is_circle,
			R.attr.itv_icon_is_start, R.attr.itv_icon_rotate_degrees, R.attr.itv_icon_sel_color, R.attr.itv_icon_sel_drawable, R.attr.itv_icon_size, R.attr.itv_icon_weight,
			R.attr.itv_pivot_x, R.attr.itv_pivot_y, R.attr.itv_select_type_enable, R.attr.itv_text,
			R.attr.itv_text_color, R.attr.itv_text_color_state_list, R.attr.itv_text_gravity, R.attr.itv_text_sel_color, R.attr.itv_text_size, R.attr.itv_text_typeface,
			R.attr.itv_text_weight
		};
		public static final int IconTextView_itv_check_box_mode=0x00000000;
		public static final int IconTextView_itv_drawable_pad=0x00000001;
		public static final int IconTextView_itv_icon_color=0x00000002;
		public static final int IconTextView_itv_icon_corner=0x00000003;
		public static final int IconTextView_itv_icon_drawable=0x00000004;
		public static final int IconTextView_itv_icon_is_circle=0x00000005;
		public static final int IconTextView_itv_icon_is_start=0x00000006;
		public static final int IconTextView_itv_icon_rotate_degrees=0x00000007;
		public static final int IconTextView_itv_icon_sel_color=0x00000008;
		public static final int IconTextView_itv_icon_sel_drawable=0x00000009;
		public static final int IconTextView_itv_icon_size=0x0000000a;
		public static final int IconTextView_itv_icon_weight=0x0000000b;
		public static final int IconTextView_itv_pivot_x=0x0000000c;
		public static final int IconTextView_itv_pivot_y=0x0000000d;
		public static final int IconTextView_itv_select_type_enable=0x0000000e;
		public static final int IconTextView_itv_text=0x0000000f;
		public static final int IconTextView_itv_text_color=0x00000010;
		public static final int IconTextView_itv_text_color_state_list=0x00000011;
		public static final int IconTextView_itv_text_gravity=0x00000012;
		public static final int IconTextView_itv_text_sel_color=0x00000013;
		public static final int IconTextView_itv_text_size=0x00000014;
		public static final int IconTextView_itv_text_typeface=0x00000015;
		public static final int IconTextView_itv_text_weight=0x00000016;
		public static final int[] IconView={
			R.attr.icv_icon_color, R.attr.icv_icon_corner, R.attr.icv_icon_drawable, R.attr.icv_icon_is_circle, R.attr.icv_icon_sel_color, R.attr.icv_select_type_enable
		};
		public static final int IconView_icv_icon_color=0x00000000;
		public static final int IconView_icv_icon_corner=0x00000001;
		public static final int IconView_icv_icon_drawable=0x00000002;
		public static final int IconView_icv_icon_is_circle=0x00000003;
		public static final int IconView_icv_icon_sel_color=0x00000004;
		public static final int IconView_icv_select_type_enable=0x00000005;
		public static final int[] LabelEditView={
			android.R.attr.inputType, R.attr.lev_edit_color, R.attr.lev_edit_enable, R.attr.lev_edit_gravity, R.attr.lev_edit_size, R.attr.lev_edit_text,
			R.attr.lev_label_color, R.attr.lev_label_edit_space, R.attr.lev_label_gravity, R.attr.lev_label_show_edit_size, R.attr.lev_label_size, R.attr.lev_label_text
		};
		public static final int LabelEditView_android_inputType=0x00000000;
		public static final int LabelEditView_lev_edit_color=0x00000001;
		public static final int LabelEditView_lev_edit_enable=0x00000002;
		public static final int LabelEditView_lev_edit_gravity=0x00000003;
		public static final int LabelEditView_lev_edit_size=0x00000004;
		public static final int LabelEditView_lev_edit_text=0x00000005;
		public static final int LabelEditView_lev_label_color=0x00000006;
		public static final int LabelEditView_lev_label_edit_space=0x00000007;
		public static final int LabelEditView_lev_label_gravity=0x00000008;
		public static final int LabelEditView_lev_label_show_edit_size=0x00000009;
		public static final int LabelEditView_lev_label_size=0x0000000a;
		public static final int LabelEditView_lev_label_text=0x0000000b;
		public static final int[] LetterIndexView={
			R.attr.liv_bg_color, R.attr.liv_bg_show_model, R.attr.liv_def_letter_color, R.attr.liv_is_show_pound, R.attr.liv_letter_size, R.attr.liv_sel_letter_color
		};
		public static final int LetterIndexView_liv_bg_color=0x00000000;
		public static final int LetterIndexView_liv_bg_show_model=0x00000001;
		public static final int LetterIndexView_liv_def_letter_color=0x00000002;
		public static final int LetterIndexView_liv_is_show_pound=0x00000003;
		public static final int LetterIndexView_liv_letter_size=0x00000004;
		public static final int LetterIndexView_liv_sel_letter_color=0x00000005;
		public static final int[] MenuRecycleView={
			R.attr.mrv_grid_span_count, R.attr.mrv_is_nested, R.attr.mrv_item_decoration_begin, R.attr.mrv_item_decoration_end, R.attr.mrv_item_decoration_space, R.attr.mrv_item_layout,
			R.attr.mrv_layout_manager, R.attr.mrv_orientation
		};
		public static final int MenuRecycleView_mrv_grid_span_count=0x00000000;
		public static final int MenuRecycleView_mrv_is_nested=0x00000001;
		public static final int MenuRecycleView_mrv_item_decoration_begin=0x00000002;
		public static final int MenuRecycleView_mrv_item_decoration_end=0x00000003;
		public static final int MenuRecycleView_mrv_item_decoration_space=0x00000004;
		public static final int MenuRecycleView_mrv_item_layout=0x00000005;
		public static final int MenuRecycleView_mrv_layout_manager=0x00000006;
		public static final int MenuRecycleView_mrv_orientation=0x00000007;
		public static final int[] PrivateProtocolView={
			R.attr.ppv_check_box_bg_color_def, R.attr.ppv_check_box_bg_color_sel, R.attr.ppv_check_box_no_checked_tip, R.attr.ppv_check_box_padding, R.attr.ppv_check_box_size, R.attr.ppv_hyper_link_color,
			R.attr.ppv_hyper_link_text, R.attr.ppv_text_color, R.attr.ppv_text_content, R.attr.ppv_text_size
		};
		public static final int PrivateProtocolView_ppv_check_box_bg_color_def=0x00000000;
		public static final int PrivateProtocolView_ppv_check_box_bg_color_sel=0x00000001;
		public static final int PrivateProtocolView_ppv_check_box_no_checked_tip=0x00000002;
		public static final int PrivateProtocolView_ppv_check_box_padding=0x00000003;
		public static final int PrivateProtocolView_ppv_check_box_size=0x00000004;
		public static final int PrivateProtocolView_ppv_hyper_link_color=0x00000005;
		public static final int PrivateProtocolView_ppv_hyper_link_text=0x00000006;
		public static final int PrivateProtocolView_ppv_text_color=0x00000007;
		public static final int PrivateProtocolView_ppv_text_content=0x00000008;
		public static final int PrivateProtocolView_ppv_text_size=0x00000009;
		public static final int[] PswInputView={
			R.attr.piv_bit_count, R.attr.piv_divider, R.attr.piv_divider_padding, R.attr.piv_divider_size, R.attr.piv_hide_sign
		};
		public static final int PswInputView_piv_bit_count=0x00000000;
		public static final int PswInputView_piv_divider=0x00000001;
		public static final int PswInputView_piv_divider_padding=0x00000002;
		public static final int PswInputView_piv_divider_size=0x00000003;
		public static final int PswInputView_piv_hide_sign=0x00000004;
		public static final int[] RadioLayoutView={
			R.attr.rlyv_def_bg, R.attr.rlyv_sel_bg
		};
		public static final int RadioLayoutView_rlyv_def_bg=0x00000000;
		public static final int RadioLayoutView_rlyv_sel_bg=0x00000001;
		public static final int[] ScrollRecycleView={
			R.attr.srv_item_layout, R.attr.srv_orientation
		};
		public static final int ScrollRecycleView_srv_item_layout=0x00000000;
		public static final int ScrollRecycleView_srv_orientation=0x00000001;
		public static final int[] SelfCheckBox={
			R.attr.scb_btn_check_icon, R.attr.scb_btn_height, R.attr.scb_btn_selector, R.attr.scb_btn_uncheck_icon, R.attr.scb_btn_width, R.attr.scb_direction,
			R.attr.scb_drawable_space
		};
		public static final int SelfCheckBox_scb_btn_check_icon=0x00000000;
		public static final int SelfCheckBox_scb_btn_height=0x00000001;
		public static final int SelfCheckBox_scb_btn_selector=0x00000002;
		public static final int SelfCheckBox_scb_btn_uncheck_icon=0x00000003;
		public static final int SelfCheckBox_scb_btn_width=0x00000004;
		public static final int SelfCheckBox_scb_direction=0x00000005;
		public static final int SelfCheckBox_scb_drawable_space=0x00000006;
		public static final int[] SelfRadioButton={
			R.attr.srb_bg_selector, R.attr.srb_btn_check_icon, R.attr.srb_btn_height, R.attr.srb_btn_uncheck_icon, R.attr.srb_btn_width, R.attr.srb_direction,
			R.attr.srb_drawable_space, R.attr.srb_text_color, R.attr.srb_text_def_color, R.attr.srb_text_def_style, R.attr.srb_text_sel_color, R.attr.srb_text_sel_style,
			R.attr.srb_text_size
		};
		public static final int SelfRadioButton_srb_bg_selector=0x00000000;
		public static final int SelfRadioButton_srb_btn_check_icon=0x00000001;
		public static final int SelfRadioButton_srb_btn_height=0x00000002;
		public static final int SelfRadioButton_srb_btn_uncheck_icon=0x00000003;
		public static final int SelfRadioButton_srb_btn_width=0x00000004;
		public static final int SelfRadioButton_srb_direction=0x00000005;
		public static final int SelfRadioButton_srb_drawable_space=0x00000006;
		public static final int SelfRadioButton_srb_text_color=0x00000007;
		public static final int SelfRadioButton_srb_text_def_color=0x00000008;
		public static final int SelfRadioButton_srb_text_def_style=0x00000009;
		public static final int SelfRadioButton_srb_text_sel_color=0x0000000a;
		public static final int SelfRadioButton_srb_text_sel_style=0x0000000b;
		public static final int SelfRadioButton_srb_text_size=0x0000000c;
		public static final int[] SelfViewPager2={
			android.R.attr.orientation, android.R.attr.layoutDirection, R.attr.svp2_is_enable_scroll, R.attr.svp2_item_layout, R.attr.svp2_offscreen_page_limit, R.attr.svp2_viewpager2_id
		};
		public static final int SelfViewPager2_android_orientation=0x00000000;
		public static final int SelfViewPager2_android_layoutDirection=0x00000001;
		public static final int SelfViewPager2_svp2_is_enable_scroll=0x00000002;
		public static final int SelfViewPager2_svp2_item_layout=0x00000003;
		public static final int SelfViewPager2_svp2_offscreen_page_limit=0x00000004;
		public static final int SelfViewPager2_svp2_viewpager2_id=0x00000005;
		public static final int[] ShineTextView={
			R.attr.stv_brightness, R.attr.stv_saturation, R.attr.stv_slope, R.attr.stv_speed
		};
		public static final int ShineTextView_stv_brightness=0x00000000;
		public static final int ShineTextView_stv_saturation=0x00000001;
		public static final int ShineTextView_stv_slope=0x00000002;
		public static final int ShineTextView_stv_speed=0x00000003;
		public static final int[] SlideMenuRecycleView={
			R.attr.smrv_grid_span_count, R.attr.smrv_item_layout, R.attr.smrv_layout_manager, R.attr.smrv_orientation
		};
		public static final int SlideMenuRecycleView_smrv_grid_span_count=0x00000000;
		public static final int SlideMenuRecycleView_smrv_item_layout=0x00000001;
		public static final int SlideMenuRecycleView_smrv_layout_manager=0x00000002;
		public static final int SlideMenuRecycleView_smrv_orientation=0x00000003;
		public static final int[] SlideshowView={
			R.attr.ssv_indicator_background, R.attr.ssv_indicator_below_viewpager, R.attr.ssv_indicator_def_icon, R.attr.ssv_indicator_gravity, R.attr.ssv_indicator_height, R.attr.ssv_indicator_interval,
			R.attr.ssv_indicator_margin_bottom, R.attr.ssv_indicator_margin_left, R.attr.ssv_indicator_margin_right, R.attr.ssv_indicator_margin_top, R.attr.ssv_indicator_sel_icon, R.attr.ssv_indicator_width,
			R.attr.ssv_is_show_indicator, R.attr.ssv_scroll_duration, R.attr.ssv_width_height_ratio
		};
		public static final int SlideshowView_ssv_indicator_background=0x00000000;
		public static final int SlideshowView_ssv_indicator_below_viewpager=0x00000001;
		public static final int SlideshowView_ssv_indicator_def_icon=0x00000002;
		public static final int SlideshowView_ssv_indicator_gravity=0x00000003;
		public static final int SlideshowView_ssv_indicator_height=0x00000004;
		public static final int SlideshowView_ssv_indicator_interval=0x00000005;
		public static final int SlideshowView_ssv_indicator_margin_bottom=0x00000006;
		public static final int SlideshowView_ssv_indicator_margin_left=0x00000007;
		public static final int SlideshowView_ssv_indicator_margin_right=0x00000008;
		public static final int SlideshowView_ssv_indicator_margin_top=0x00000009;
		public static final int SlideshowView_ssv_indicator_sel_icon=0x0000000a;
		public static final int SlideshowView_ssv_indicator_width=0x0000000b;
		public static final int SlideshowView_ssv_is_show_indicator=0x0000000c;
		public static final int SlideshowView_ssv_scroll_duration=0x0000000d;
		public static final int SlideshowView_ssv_width_height_ratio=0x0000000e;
		public static final int[] StickyScrollView={
			R.attr.ssv_shadow_drawable, R.attr.ssv_shadow_height
		};
		public static final int StickyScrollView_ssv_shadow_drawable=0x00000000;
		public static final int StickyScrollView_ssv_shadow_height=0x00000001;
		public static final int[] StyleTextView={
			R.attr.stv_auto_size_max, R.attr.stv_auto_size_min, R.attr.stv_auto_size_step_granularity, R.attr.stv_change_color, R.attr.stv_change_color_selector, R.attr.stv_change_size,
			R.attr.stv_change_text, R.attr.stv_change_typeface, R.attr.stv_fix_text, R.attr.stv_icon, R.attr.stv_icon_color, R.attr.stv_icon_direction,
			R.attr.stv_icon_height, R.attr.stv_icon_text_space, R.attr.stv_icon_width, R.attr.stv_is_strike, R.attr.stv_is_underline, R.attr.stv_text,
			R.attr.stv_text_color_gradient, R.attr.stv_text_format, R.attr.stv_text_format_fill
		};
		public static final int StyleTextView_stv_auto_size_max=0x00000000;
		public static final int StyleTextView_stv_auto_size_min=0x00000001;
		public static final int StyleTextView_stv_auto_size_step_granularity=0x00000002;
		public static final int StyleTextView_stv_change_color=0x00000003;
		public static final int StyleTextView_stv_change_color_selector=0x00000004;
		public static final int StyleTextView_stv_change_size=0x00000005;
		public static final int StyleTextView_stv_change_text=0x00000006;
		public static final int StyleTextView_stv_change_typeface=0x00000007;
		public static final int StyleTextView_stv_fix_text=0x00000008;
		public static final int StyleTextView_stv_icon=0x00000009;
		public static final int StyleTextView_stv_icon_color=0x0000000a;
		public static final int StyleTextView_stv_icon_direction=0x0000000b;
		public static final int StyleTextView_stv_icon_height=0x0000000c;
		public static final int StyleTextView_stv_icon_text_space=0x0000000d;
		public static final int StyleTextView_stv_icon_width=0x0000000e;
		public static final int StyleTextView_stv_is_strike=0x0000000f;
		public static final int StyleTextView_stv_is_underline=0x00000010;
		public static final int StyleTextView_stv_text=0x00000011;
		public static final int StyleTextView_stv_text_color_gradient=0x00000012;
		public static final int StyleTextView_stv_text_format=0x00000013;
		public static final int StyleTextView_stv_text_format_fill=0x00000014;
		public static final int[] TabViewPager={
			R.attr.tvp_is_lazy_loading, R.attr.tvp_is_nest, R.attr.tvp_is_wrap_height, R.attr.tvp_page_margin, R.attr.tvp_view_pager_height, R.attr.tvp_view_pager_width
		};
		public static final int TabViewPager_tvp_is_lazy_loading=0x00000000;
		public static final int TabViewPager_tvp_is_nest=0x00000001;
		public static final int TabViewPager_tvp_is_wrap_height=0x00000002;
		public static final int TabViewPager_tvp_page_margin=0x00000003;
		public static final int TabViewPager_tvp_view_pager_height=0x00000004;
		public static final int TabViewPager_tvp_view_pager_width=0x00000005;

		private styleable() {}
	}
}
