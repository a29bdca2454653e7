package io.dcloud.feature.nativeObj.preview;

public final class R {
    private R() {}

    public static final class anim {
        public static int uni_app_image_dialog_enter = 2130772012;
        public static int uni_app_image_dialog_exit = 2130772013;
        public static int uni_app_image_fade_in = 2130772014;
        public static int uni_app_image_fade_out = 2130772015;
        private anim() {}
    }

    public static final class attr {
        public static int image_color = 2130903622;
        public static int image_gallery_select_shade = 2130903623;
        public static int image_gallery_span_count = 2130903624;
        public static int image_stroke_color = 2130903625;
        private attr() {}
    }

    public static final class color {
        public static int image_color_accent = 2131034207;
        public static int image_color_black = 2131034208;
        public static int image_color_blue = 2131034209;
        public static int image_color_cyan = 2131034210;
        public static int image_color_green = 2131034211;
        public static int image_color_primary = 2131034212;
        public static int image_color_purple = 2131034213;
        public static int image_color_red = 2131034214;
        public static int image_color_white = 2131034215;
        public static int image_color_yellow = 2131034216;
        public static int uni_app_dcloud_gallery_default_text_color = 2131034865;
        public static int uni_app_image_color_backgroud = 2131034866;
        public static int uni_app_image_color_text = 2131034867;
        private color() {}
    }

    public static final class dimen {
        public static int image_color = 2131099802;
        public static int image_color_margin = 2131099803;
        public static int image_mode_space = 2131099804;
        private dimen() {}
    }

    public static final class drawable {
        public static int uni_app_dcloud_circle_white_progress = 2131165416;
        public static int uni_app_dcloud_dialog_loading = 2131165417;
        public static int uni_app_dcloud_gallery_action_btn = 2131165418;
        public static int uni_app_dcloud_gallery_btn_selected = 2131165419;
        public static int uni_app_dcloud_gallery_btn_selected_drawable = 2131165420;
        public static int uni_app_dcloud_gallery_btn_unselected = 2131165421;
        public static int uni_app_dcloud_gallery_default_check = 2131165422;
        public static int uni_app_dcloud_gallery_default_image = 2131165423;
        public static int uni_app_dcloud_gallery_ic_back = 2131165424;
        public static int uni_app_dcloud_gallery_text_indicator = 2131165425;
        public static int uni_app_dcloud_gallery_video = 2131165426;
        public static int uni_app_dcloud_snow_white = 2131165427;
        public static int uni_app_dcloud_snow_white_progress = 2131165428;
        public static int uni_app_image_bg_bottom = 2131165429;
        public static int uni_app_image_bg_edit_check = 2131165430;
        public static int uni_app_image_bg_top = 2131165431;
        public static int uni_app_image_btn_finish = 2131165432;
        public static int uni_app_image_btn_undo = 2131165433;
        public static int uni_app_image_edit_cursor = 2131165434;
        public static int uni_app_image_edit_trans_background = 2131165435;
        private drawable() {}
    }

    public static final class id {
        public static int bar_title = 2131230809;
        public static int bg = 2131230816;
        public static int bottom = 2131230819;
        public static int btn_back = 2131230824;
        public static int btn_clip = 2131230825;
        public static int btn_text = 2131230826;
        public static int btn_undo = 2131230827;
        public static int category_btn = 2131230833;
        public static int cb_box = 2131230834;
        public static int cb_original = 2131230835;
        public static int cg_colors = 2131230841;
        public static int check_image = 2131230845;
        public static int check_layout = 2131230846;
        public static int check_origin_image = 2131230847;
        public static int check_origin_image_layout = 2131230848;
        public static int cover = 2131230871;
        public static int cr_red = 2131230872;
        public static int cr_white = 2131230873;
        public static int dcloud_image_edit_foot = 2131230880;
        public static int dcloud_image_edit_head = 2131230881;
        public static int dialog_title = 2131230899;
        public static int done = 2131230907;
        public static int et_text = 2131230931;
        public static int footer = 2131230950;
        public static int gallery_preview_edit = 2131230955;
        public static int gif_info = 2131230958;
        public static int ib_clip_cancel = 2131230974;
        public static int ib_clip_done = 2131230975;
        public static int ib_clip_rotate = 2131230976;
        public static int image_btn_enable = 2131230984;
        public static int image_canvas = 2131230985;
        public static int image_menu_done = 2131230986;
        public static int image_rv_menu = 2131230987;
        public static int indicator = 2131230991;
        public static int layout_footer = 2131231003;
        public static int layout_op_sub = 2131231004;
        public static int loading = 2131231017;
        public static int loading_background = 2131231018;
        public static int mask_view = 2131231021;
        public static int media_image = 2131231046;
        public static int name = 2131231082;
        public static int path = 2131231128;
        public static int photoview = 2131231132;
        public static int play_view = 2131231134;
        public static int preview = 2131231138;
        public static int progressBar = 2131231139;
        public static int rb_doodle = 2131231144;
        public static int rb_mosaic = 2131231145;
        public static int rb_select = 2131231146;
        public static int recycler_view = 2131231148;
        public static int rg_modes = 2131231151;
        public static int root = 2131231156;
        public static int rv_images = 2131231160;
        public static int select_origin_image_text = 2131231182;
        public static int select_text = 2131231183;
        public static int size = 2131231193;
        public static int textView_gif = 2131231249;
        public static int textView_size = 2131231250;
        public static int textview_1 = 2131231260;
        public static int title = 2131231262;
        public static int top = 2131231266;
        public static int tv_album_folder = 2131231281;
        public static int tv_cancel = 2131231282;
        public static int tv_clip_reset = 2131231283;
        public static int tv_done = 2131231285;
        public static int tv_name = 2131231286;
        public static int tv_preview = 2131231287;
        public static int video_info = 2131231304;
        public static int viewpager = 2131231313;
        public static int vs_op = 2131231316;
        public static int vs_op_sub = 2131231317;
        public static int vs_tips_stub = 2131231318;
        private id() {}
    }

    public static final class layout {
        public static int uni_app_dcloud_dialog_loading = 2131427435;
        public static int uni_app_dcloud_gallery_folders_view_item = 2131427436;
        public static int uni_app_dcloud_gallery_media_view_item = 2131427437;
        public static int uni_app_dcloud_gallery_picker_actionbar = 2131427438;
        public static int uni_app_dcloud_gallery_picker_main = 2131427439;
        public static int uni_app_dcloud_gallery_preview_actionbar = 2131427440;
        public static int uni_app_dcloud_gallery_preview_bottombar = 2131427441;
        public static int uni_app_dcloud_gallery_preview_fragment_item = 2131427442;
        public static int uni_app_dcloud_gallery_preview_main = 2131427443;
        public static int uni_app_dcloud_gallery_system_pick_activity = 2131427444;
        public static int uni_app_dcloud_snow_white_progress = 2131427445;
        public static int uni_app_image_color_layout = 2131427446;
        public static int uni_app_image_edit_activity = 2131427447;
        public static int uni_app_image_edit_clip_layout = 2131427448;
        public static int uni_app_image_edit_opt_layout = 2131427449;
        public static int uni_app_image_gallery_activity = 2131427450;
        public static int uni_app_image_inc_gallery_request_permission = 2131427451;
        public static int uni_app_image_layout_gallery_menu_item = 2131427452;
        public static int uni_app_image_layout_gallery_pop = 2131427453;
        public static int uni_app_image_layout_image = 2131427454;
        public static int uni_app_image_text_dialog = 2131427455;
        private layout() {}
    }

    public static final class menu {
        public static int uni_app_image_menu_gallery = 2131558400;
        private menu() {}
    }

    public static final class mipmap {
        public static int uni_app_dcloud_gallery_edit_back = 2131623937;
        public static int uni_app_dcloud_gallery_edit_cancel = 2131623938;
        public static int uni_app_dcloud_gallery_edit_clip = 2131623939;
        public static int uni_app_dcloud_gallery_edit_doodle = 2131623940;
        public static int uni_app_dcloud_gallery_edit_mosaic = 2131623941;
        public static int uni_app_dcloud_gallery_edit_ok = 2131623942;
        public static int uni_app_dcloud_gallery_edit_revert = 2131623943;
        public static int uni_app_dcloud_gallery_edit_rotate = 2131623944;
        public static int uni_app_dcloud_gallery_edit_text = 2131623945;
        public static int uni_app_image_ic_adjust = 2131623946;
        public static int uni_app_image_ic_delete = 2131623947;
        public static int uni_app_image_ic_undo = 2131623948;
        public static int uni_app_image_ic_undo_disable = 2131623949;
        private mipmap() {}
    }

    public static final class string {
        public static int dcloud_dialog_loading = 2131755055;
        public static int dcloud_gallery_Next = 2131755057;
        public static int dcloud_gallery_all_dir_name = 2131755058;
        public static int dcloud_gallery_all_image = 2131755059;
        public static int dcloud_gallery_all_video = 2131755060;
        public static int dcloud_gallery_cant_play_video = 2131755061;
        public static int dcloud_gallery_count_string = 2131755062;
        public static int dcloud_gallery_done = 2131755063;
        public static int dcloud_gallery_edit = 2131755064;
        public static int dcloud_gallery_edit_image_all_photo = 2131755065;
        public static int dcloud_gallery_edit_image_cancel = 2131755066;
        public static int dcloud_gallery_edit_image_clip = 2131755067;
        public static int dcloud_gallery_edit_image_done = 2131755068;
        public static int dcloud_gallery_edit_image_doodle = 2131755069;
        public static int dcloud_gallery_edit_image_enable_storage_permission = 2131755070;
        public static int dcloud_gallery_edit_image_enable_storage_tips = 2131755071;
        public static int dcloud_gallery_edit_image_mosaic = 2131755072;
        public static int dcloud_gallery_edit_image_mosaic_tip = 2131755073;
        public static int dcloud_gallery_edit_image_original = 2131755074;
        public static int dcloud_gallery_edit_image_preview = 2131755075;
        public static int dcloud_gallery_edit_image_reset = 2131755076;
        public static int dcloud_gallery_edit_image_rotate = 2131755077;
        public static int dcloud_gallery_edit_image_text = 2131755078;
        public static int dcloud_gallery_edit_image_undo = 2131755079;
        public static int dcloud_gallery_library_name = 2131755080;
        public static int dcloud_gallery_msg_amount_limit = 2131755081;
        public static int dcloud_gallery_msg_size_limit = 2131755082;
        public static int dcloud_gallery_permission_explainer = 2131755083;
        public static int dcloud_gallery_permission_grant_button = 2131755084;
        public static int dcloud_gallery_preview = 2131755085;
        public static int dcloud_gallery_read_external_storage = 2131755086;
        public static int dcloud_gallery_select = 2131755087;
        public static int dcloud_gallery_select_image_title = 2131755088;
        public static int dcloud_gallery_select_null = 2131755089;
        public static int dcloud_gallery_select_title = 2131755090;
        public static int dcloud_gallery_select_video_title = 2131755091;
        public static int dcloud_gallery_video = 2131755092;
        public static int dcloud_gallery_video_dir_name = 2131755093;
        private string() {}
    }

    public static final class style {
        public static int Default_Light = 2131820834;
        public static int ImageDialogAnimation = 2131820835;
        public static int ImageEditTheme = 2131820836;
        public static int ImageGalleryTheme = 2131820837;
        public static int ImageTextDialog = 2131820838;
        public static int SystemPickTheme = 2131820952;
        private style() {}
    }

    public static final class styleable {
        public static int IMGColorRadio_image_color = 0;
        public static int IMGColorRadio_image_stroke_color = 1;
        public static int[] IMGColorRadio = {2130903622, 2130903625};
        private styleable() {}
    }
}
