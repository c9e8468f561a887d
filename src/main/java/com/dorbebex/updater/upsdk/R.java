package com.dorbebex.updater.upsdk;

public final class R {
    public static final class color {
        public static final int update_sdk_color_primary = 2131101367;

        public static final int update_sdk_color_secondary = 2131101368;
    }

    public static final class dimen {
        public static final int update_sdk_text_size_body1 = 2131166564;

        public static final int update_sdk_text_size_body3 = 2131166565;
    }

    public static final class id {
        public static final int iv_update_app_icon = 2131296965;

        public static final int tv_app_info = 2131297593;

        public static final int tv_app_name = 2131297594;

        public static final int tv_dialog_title = 2131297638;

        public static final int tv_download_tip = 2131297640;

        public static final int tv_message = 2131297696;

        public static final int update_sdk_image_tag = 2131297839;
    }

    public static final class layout {
        public static final int update_sdk_layout_update_remind = 2131493358;
    }

    public static final class string {
        public static final int app_download_cancel = 2131820677;

        public static final int app_download_continue = 2131820678;

        public static final int app_list_item_update_version_name = 2131820679;

        public static final int app_list_net_not_connect_des = 2131820680;

        public static final int app_package_dialog_tip = 2131820683;

        public static final int mobile_network_remind_title = 2131821383;

        public static final int sys_updater_agreement_sign_uri_string = 2131821860;

        public static final int sys_updater_deeplink = 2131821861;

        public static final int sys_updater_provider_uri_string = 2131821862;

        public static final int sys_updater_remind_uri_string = 2131821863;

        public static final int sys_updater_transfer_page_uri_string = 2131821864;

        public static final int update_app_size = 2131821913;

        public static final int update_btn_cancel = 2131821915;

        public static final int update_btn_go_to_update = 2131821916;

        public static final int update_btn_notify_update = 2131821917;

        public static final int update_describe = 2131821920;

        public static final int update_dialog_download_tip = 2131821922;

        public static final int update_get_info_fail = 2131821928;

        public static final int update_message_update_fail = 2131821931;

        public static final int update_message_updating = 2131821932;

        public static final int update_new_version_found = 2131821933;

        public static final int update_no_new_version = 2131821934;

        public static final int update_sdk_text_font_family_light = 2131821937;

        public static final int update_sdk_text_font_family_medium = 2131821938;

        public static final int update_sdk_text_font_family_regular = 2131821939;

        public static final int cert_begin_tag = 2131820762;
        public static final int cert_end_tag = 2131820763;
    }

    public static final class style {
        public static final int DialogText = 2131886336;
    }
}
