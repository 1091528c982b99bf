package com.talvalio.sdk.gamecenter;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int xdw_sdk_update             = 0x7f060069;

        public static final int xdw_sdk_loading            = 0x7f060068;

        public static final int xdw_sdk_update_bg          = 0x7f06006a;

        public static final int xdw_sdk_bg_loading         = 0x7f060067;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int xdw_sdk_activity_update    = 0x7f090029;

        public static final int xdw_sdk_dialog_loading     = 0x7f09002a;

        private layout() {
        }
    }

    public static final class id {

        public static final int invisible                  = 0x7f070042;

        public static final int ll_btn_root                = 0x7f07004c;

        public static final int visible                    = 0x7f070089;

        public static final int xdw_sdk_iv_circle          = 0x7f07008e;

        public static final int xdw_sdk_btn_cancel         = 0x7f07008c;

        public static final int xdw_sdk_btn_confirm        = 0x7f07008d;

        public static final int xdw_sdk_update_root        = 0x7f070095;

        public static final int xdw_sdk_tv_updateTitle     = 0x7f070094;

        public static final int xdw_sdk_tv_updateContent   = 0x7f070092;

        public static final int xdw_sdk_tv_downContent     = 0x7f070090;

        public static final int xdw_sdk_pb_down            = 0x7f07008f;

        public static final int xdw_sdk_tv_updateDesc      = 0x7f070093;

        public static final int xdw_sdk_tv_msg             = 0x7f070091;

        private id() {
        }
    }

    public static final class style {
        public static final int xdw_sdk_customDialog       = 0x7f0c015c;

        private style() {
        }
    }

    public static final class attr {
        public static final int progress_unreached_bar_height    = 0x7f0200bf;

        public static final int progress_reached_bar_height = 0x7f0200b9;

        public static final int progress_unreached_color   = 0x7f0200c0;

        public static final int progress_reached_color     = 0x7f0200ba;

        public static final int progress_text_color        = 0x7f0200bb;

        public static final int progress_text_visibility   = 0x7f0200be;

        public static final int progress_text_size         = 0x7f0200bd;

        public static final int progress_text_offset       = 0x7f0200bc;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] HorizontalProgressBarWithNumber = {0x7f0200b9,
                                                                     0x7f0200ba,
                                                                     0x7f0200bb,
                                                                     0x7f0200bc,
                                                                     0x7f0200bd,
                                                                     0x7f0200be,
                                                                     0x7f0200bf,
                                                                     0x7f0200c0 };

        public static final int HorizontalProgressBarWithNumber_progress_reached_color = 1;

        public static final int HorizontalProgressBarWithNumber_progress_unreached_bar_height = 6;

        public static final int HorizontalProgressBarWithNumber_progress_text_color = 2;

        public static final int HorizontalProgressBarWithNumber_progress_unreached_color = 7;

        public static final int HorizontalProgressBarWithNumber_progress_text_size = 4;

        public static final int HorizontalProgressBarWithNumber_progress_reached_bar_height = 0;

        public static final int HorizontalProgressBarWithNumber_progress_text_offset = 3;

        public static final int HorizontalProgressBarWithNumber_progress_text_visibility = 5;

        private styleable() {
        }
    }
}
