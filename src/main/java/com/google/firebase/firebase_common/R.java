package com.google.firebase.firebase_common;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int font = 2130968897;
        public static final int fontProviderAuthority = 2130968899;
        public static final int fontProviderCerts = 2130968900;
        public static final int fontProviderFetchStrategy = 2130968901;
        public static final int fontProviderFetchTimeout = 2130968902;
        public static final int fontProviderPackage = 2130968903;
        public static final int fontProviderQuery = 2130968904;
        public static final int fontStyle = 2130968905;
        public static final int fontWeight = 2130968907;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099983;
        public static final int notification_icon_bg_color = 2131099984;
        public static final int notification_material_background_media_default_color = 2131099985;
        public static final int primary_text_default_material_dark = 2131099992;
        public static final int ripple_material_light = 2131100015;
        public static final int secondary_text_default_material_dark = 2131100018;
        public static final int secondary_text_default_material_light = 2131100019;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165293;
        public static final int compat_button_inset_vertical_material = 2131165294;
        public static final int compat_button_padding_horizontal_material = 2131165295;
        public static final int compat_button_padding_vertical_material = 2131165296;
        public static final int compat_control_corner_material = 2131165297;
        public static final int notification_action_icon_size = 2131165423;
        public static final int notification_action_text_size = 2131165424;
        public static final int notification_big_circle_margin = 2131165425;
        public static final int notification_content_margin_start = 2131165426;
        public static final int notification_large_icon_height = 2131165427;
        public static final int notification_large_icon_width = 2131165428;
        public static final int notification_main_column_padding_top = 2131165429;
        public static final int notification_media_narrow_margin = 2131165430;
        public static final int notification_right_icon_size = 2131165431;
        public static final int notification_right_side_padding_top = 2131165432;
        public static final int notification_small_icon_background_padding = 2131165433;
        public static final int notification_small_icon_size_as_large = 2131165434;
        public static final int notification_subtext_size = 2131165435;
        public static final int notification_top_pad = 2131165436;
        public static final int notification_top_pad_large_text = 2131165437;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232933;
        public static final int notification_bg = 2131232934;
        public static final int notification_bg_low = 2131232935;
        public static final int notification_bg_low_normal = 2131232936;
        public static final int notification_bg_low_pressed = 2131232937;
        public static final int notification_bg_normal = 2131232938;
        public static final int notification_bg_normal_pressed = 2131232939;
        public static final int notification_icon_background = 2131232942;
        public static final int notification_template_icon_bg = 2131232943;
        public static final int notification_template_icon_low_bg = 2131232944;
        public static final int notification_tile_bg = 2131232945;
        public static final int notify_panel_notification_icon_bg = 2131232949;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361979;
        public static final int action_container = 2131361996;
        public static final int action_divider = 2131362002;
        public static final int action_image = 2131362004;
        public static final int action_text = 2131362016;
        public static final int actions = 2131362020;
        public static final int async = 2131362186;
        public static final int blocking = 2131362221;
        public static final int cancel_action = 2131362350;
        public static final int chronometer = 2131362389;
        public static final int end_padder = 2131362799;
        public static final int forever = 2131362926;
        public static final int icon = 2131363091;
        public static final int icon_group = 2131363092;
        public static final int info = 2131363179;
        public static final int italic = 2131363225;
        public static final int line1 = 2131363270;
        public static final int line3 = 2131363278;
        public static final int media_actions = 2131363542;
        public static final int normal = 2131363658;
        public static final int notification_background = 2131363675;
        public static final int notification_main_column = 2131363676;
        public static final int notification_main_column_container = 2131363677;
        public static final int right_icon = 2131364058;
        public static final int right_side = 2131364059;
        public static final int status_bar_latest_event_content = 2131364316;
        public static final int text = 2131364518;
        public static final int text2 = 2131364520;
        public static final int time = 2131364552;
        public static final int title = 2131364560;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427336;
        public static final int status_bar_notification_info_maxnum = 2131427343;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558769;
        public static final int notification_action_tombstone = 2131558770;
        public static final int notification_media_action = 2131558773;
        public static final int notification_media_cancel_action = 2131558774;
        public static final int notification_template_big_media = 2131558776;
        public static final int notification_template_big_media_custom = 2131558777;
        public static final int notification_template_big_media_narrow = 2131558778;
        public static final int notification_template_big_media_narrow_custom = 2131558779;
        public static final int notification_template_custom_big = 2131558780;
        public static final int notification_template_icon_group = 2131558781;
        public static final int notification_template_lines_media = 2131558782;
        public static final int notification_template_media = 2131558783;
        public static final int notification_template_media_custom = 2131558784;
        public static final int notification_template_part_chronometer = 2131558785;
        public static final int notification_template_part_time = 2131558786;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131886258;
        public static final int status_bar_notification_info_overflow = 2131886615;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131951952;
        public static final int TextAppearance_Compat_Notification_Info = 2131951953;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131951954;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131951955;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131951956;
        public static final int TextAppearance_Compat_Notification_Media = 2131951957;
        public static final int TextAppearance_Compat_Notification_Time = 2131951958;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131951959;
        public static final int TextAppearance_Compat_Notification_Title = 2131951960;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131951961;
        public static final int Widget_Compat_NotificationActionContainer = 2131952136;
        public static final int Widget_Compat_NotificationActionText = 2131952137;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968897, 2130968905, 2130968906, 2130968907, 2130969289};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
