package com.taltato.elag_app;

public final class R {
    private R() {}

    public static final class anim {
        public static final int a = 0x7f010000;
        public static final int b = 0x7f01000d;
        public static final int fade_in = 0x7f01001e;
        public static final int rotate = 0x7f01002f;
        public static final int rotateund_alfa = 0x7f010030;
        public static final int scale = 0x7f010031;
        public static final int scroltextview = 0x7f010032;
        public static final int slide_in_left_activities = 0x7f010033;
        public static final int slide_in_right = 0x7f010034;
        public static final int slide_out_left = 0x7f010035;
        public static final int slide_out_left_activities = 0x7f010036;
        public static final int slide_out_right = 0x7f010037;
        public static final int translate = 0x7f010038;
        public static final int translate2 = 0x7f010039;
        private anim() {}
    }

    public static final class array {
        public static final int androidcolors = 0x7f030000;
        public static final int ringtoneDialogSettingItems = 0x7f030001;
        private array() {}
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int black_overlay = 2131099682;
        public static final int blue = 2131099683;
        public static final int bottom_bar_color = 2131099684;
        public static final int bottom_navigation_tint = 2131099685;
        public static final int colorAccent = 2131099704;
        public static final int colorPrimary = 2131099705;
        public static final int colorPrimaryDark = 2131099706;
        public static final int color_Gray = 2131099707;
        public static final int color_bg = 2131099708;
        public static final int colortext = 2131099709;
        public static final int controls_buttons_tint = 2131099721;
        public static final int correct_answer = 2131099722;
        public static final int customeblue = 2131099723;
        public static final int darkblue = 2131099724;
        public static final int darkgreen = 2131099725;
        public static final int darkorange = 2131099726;
        public static final int darkpurple = 2131099727;
        public static final int darkred = 2131099728;
        public static final int default_background = 2131099729;
        public static final int download_btn_tint = 2131099772;
        public static final int gnt_ad_green = 2131099777;
        public static final int gnt_black = 2131099778;
        public static final int gnt_blue = 2131099779;
        public static final int gnt_gray = 2131099780;
        public static final int gnt_green = 2131099781;
        public static final int gnt_outline = 2131099782;
        public static final int gnt_red = 2131099783;
        public static final int gnt_test_background_color = 2131099784;
        public static final int gnt_test_background_color_2 = 2131099785;
        public static final int gnt_white = 2131099786;
        public static final int green = 2131099787;
        public static final int incorrect_answer = 2131099790;
        public static final int lowDarkfont = 2131099791;
        public static final int music_not_playing_text = 2131100446;
        public static final int music_playing_text = 2131100447;
        public static final int mybg = 2131100448;
        public static final int myblue = 2131100449;
        public static final int mydarkblue = 2131100450;
        public static final int mygold = 2131100451;
        public static final int mygreen = 2131100452;
        public static final int myred = 2131100453;
        public static final int orange = 2131100456;
        public static final int purple = 2131100465;
        public static final int purple_200 = 2131100466;
        public static final int purple_500 = 2131100467;
        public static final int purple_700 = 2131100468;
        public static final int red = 2131100469;
        public static final int result_background_color = 2131100470;
        public static final int share_button_tint = 2131100477;
        public static final int sub_theme_text_color = 2131100478;
        public static final int teal_200 = 2131100485;
        public static final int teal_700 = 2131100486;
        public static final int thamer1 = 2131100487;
        public static final int thamer2 = 2131100488;
        public static final int thamer3 = 2131100489;
        public static final int thamer4 = 2131100490;
        public static final int transparent_green = 2131100493;
        public static final int transparent_red = 2131100494;
        public static final int video_item_tint = 2131100495;
        public static final int white = 2131100496;
        public static final int whiteback = 2131100497;
        public static final int whitebackground = 2131100498;
        public static final int wrong_answer = 2131100499;
        public static final int yalwo = 2131100500;
        private color() {}
    }

    public static final class dimen {
        public static final int image_height = 2131165357;
        public static final int image_margin_top = 2131165358;
        public static final int image_width = 2131165359;
        private dimen() {}
    }

    public static final class drawable {
        public static final int alarm_icon = 2131230842;
        public static final int backgroundpler = 2131230845;
        public static final int buttonshape = 2131230854;
        public static final int forward_10_icon = 2131230879;
        public static final int gradient_1 = 2131230884;
        public static final int gradient_2 = 2131230885;
        public static final int gradient_3 = 2131230886;
        public static final int gradient_4 = 2131230887;
        public static final int gradient_5 = 2131230888;
        public static final int gradient_list = 2131230889;
        public static final int ic_launcher_round = 2131230900;
        public static final int image_1 = 2131230909;
        public static final int image_2 = 2131230910;
        public static final int image_3 = 2131230911;
        public static final int image_4 = 2131230912;
        public static final int image_5 = 2131230913;
        public static final int image_animation = 2131230914;
        public static final int layout_bg_senddd = 2131230916;
        public static final int next_icon = 2131230976;
        public static final int notification_icon = 2131230984;
        public static final int options_icon = 2131230993;
        public static final int pause_icon = 2131230994;
        public static final int play_icon = 2131230995;
        public static final int playeback = 2131230996;
        public static final int player_background = 2131230997;
        public static final int previous_icon = 2131230998;
        public static final int repeat_icon = 2131230999;
        public static final int repeat_icon_active = 2131231000;
        public static final int repeat_one_icon_active = 2131231001;
        public static final int replay_10_icon = 2131231002;
        public static final int ringtone_icon = 2131231003;
        public static final int sections_button_background = 2131231004;
        public static final int set_notification_icon = 2131231005;
        public static final int share_icon = 2131231006;
        public static final int shuffle_icon = 2131231007;
        public static final int shuffle_icon_active = 2131231008;
        private drawable() {}
    }

    public static final class id {
        public static final int ListView = 2131296261;
        public static final int Privacypolicy = 2131296264;
        public static final int WebView = 2131296272;
        public static final int adViewParent = 2131296329;
        public static final int adkar = 2131296334;
        public static final int aktilsersn = 2131296335;
        public static final int alarm_btn = 2131296336;
        public static final int all_apps = 2131296341;
        public static final int asset_file_name_textView = 2131296349;
        public static final int asset_files_listView = 2131296350;
        public static final int audio_control_layout = 2131296352;
        public static final int audio_duration = 2131296353;
        public static final int audio_progress = 2131296354;
        public static final int audio_seekbar = 2131296355;
        public static final int button_layout = 2131296379;
        public static final int controls_container = 2131296410;
        public static final int forward_10_button = 2131296481;
        public static final int gessas1 = 2131296485;
        public static final int gessas2 = 2131296486;
        public static final int gessas3 = 2131296487;
        public static final int gessas4 = 2131296488;
        public static final int hasorst_button = 2131296497;
        public static final int hasorst_button_001 = 2131296498;
        public static final int hasorst_button_002 = 2131296499;
        public static final int hasorst_button_003 = 2131296500;
        public static final int hasorst_button_004 = 2131296501;
        public static final int hasorst_button_005 = 2131296502;
        public static final int img_equilizer = 2131296518;
        public static final int layout_a_Activity_player = 2131296531;
        public static final int my_animation = 2131296602;
        public static final int nativeAdTemplate = 2131296603;
        public static final int play_pause_button = 2131296658;
        public static final int player_current_position_textView = 2131296659;
        public static final int player_duration_textView = 2131296660;
        public static final int player_next_btn = 2131296661;
        public static final int player_previous_btn = 2131296662;
        public static final int player_seek_bar = 2131296663;
        public static final int quiz_layout = 2131296670;
        public static final int repeat_and_repeat_one_btn = 2131296675;
        public static final int replay_10_button = 2131296676;
        public static final int reset_button = 2131296678;
        public static final int result_text = 2131296679;
        public static final int ringtone_btn = 2131296685;
        public static final int scroll_view = 2131296698;
        public static final int search_menuItem = 2131296707;
        public static final int section_1_button = 2131296712;
        public static final int section_2_button = 2131296713;
        public static final int section_3_button = 2131296714;
        public static final int section_4_button = 2131296715;
        public static final int section_5_button = 2131296716;
        public static final int section_6_button = 2131296717;
        public static final int section_image_view = 2131296718;
        public static final int set_ringtone_btn = 2131296722;
        public static final int share_btn = 2131296723;
        public static final int sherapps = 2131296726;
        public static final int submit_button = 2131296762;
        public static final int textitme = 2131296794;
        public static final int video1 = 2131296820;
        public static final int video2 = 2131296821;
        public static final int videoView = 2131296822;
        public static final int webvie_no_ads = 2131296831;
        private id() {}
    }

    public static final class layout {
        public static final int a_activity_main = 2131492864;
        public static final int a_activity_player = 2131492865;
        public static final int a_activity_section = 2131492866;
        public static final int a_asset_file_layout = 2131492867;
        public static final int a_ringtone_dialog_layout = 2131492868;
        public static final int geschichten_istview_ads = 2131492916;
        public static final int geschichten_raw_ads = 2131492917;
        public static final int geschichten_webvie_ads = 2131492918;
        public static final int geschichten_webvie_no_ads = 2131492919;
        public static final int hazurat = 2131492922;
        public static final int liest_hasorat = 2131492925;
        public static final int video = 2131492988;
        private layout() {}
    }

    public static final class menu {
        public static final int a_section_activity_menu = 0x7f0e0000;
        private menu() {}
    }

    public static final class raw {
        public static final int abda = 0x7f100000;
        public static final int bb = 0x7f100001;
        public static final int cc = 0x7f100002;
        public static final int dd = 0x7f100003;
        public static final int order = 0x7f100004;
        private raw() {}
    }

    public static final class string {
        public static final int Update_app = 2131820544;
        public static final int ads_text = 2131820572;
        public static final int alarm = 2131820573;
        public static final int allaps = 2131820574;
        public static final int app_name = 2131820576;
        public static final int channel_description = 2131820591;
        public static final int description_for_image = 2131820615;
        public static final int download1 = 2131820616;
        public static final int download2 = 2131820617;
        public static final int download_our_apps = 2131820618;
        public static final int forward_button_description = 2131820627;
        public static final int loading_file_string = 2131820631;
        public static final int next_track_button_description = 2131820735;
        public static final int notification = 2131820736;
        public static final int play_once = 2131820753;
        public static final int play_pause_button_description = 2131820754;
        public static final int previous_track_button_description = 2131820755;
        public static final int privacy_policy = 2131820756;
        public static final int repeat_all_chants_without_stopping = 2131820757;
        public static final int repeat_all_then_stop = 2131820758;
        public static final int repeat_button_description = 2131820759;
        public static final int repeat_on = 2131820760;
        public static final int repeat_on_and_stop = 2131820761;
        public static final int replay_button_description = 2131820762;
        public static final int ringtone = 2131820763;
        public static final int ringtoneDialogSettingDialogTitle = 2131820764;
        public static final int ringtones_section = 2131820765;
        public static final int section_1_button = 2131820777;
        public static final int section_2_button = 2131820778;
        public static final int section_3_button = 2131820779;
        public static final int section_4_button = 2131820780;
        public static final int section_5_button = 2131820781;
        public static final int section_6_button = 2131820782;
        public static final int set_alarm = 2131820783;
        public static final int set_notification = 2131820784;
        public static final int set_ringtone = 2131820785;
        public static final int sher_app = 2131820786;
        public static final int shuffle = 2131820787;
        public static final int storetext1 = 2131820791;
        public static final int storetext2 = 2131820792;
        public static final int storetext3 = 2131820793;
        public static final int storetext4 = 2131820794;
        public static final int url_sher_masg_inf = 2131820795;
        public static final int url_update = 2131820796;
        public static final int vid1 = 2131820797;
        public static final int vid2 = 2131820798;
        public static final int welcome = 2131820800;
        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131886091;
        public static final int NoActionBar = 2131886391;
        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;
        public static final int provider_paths = 2132017156;
        private xml() {}
    }
}
