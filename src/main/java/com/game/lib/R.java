package com.game.lib;

public final class R {
    public static final class anim {
        public static final int loading_imgs = 0x7f040000;
    }
    public static final class drawable {
        public static final int button = 0x7f020000;
        public static final int loading_0 = 0x7f020002;
        public static final int loading_1 = 0x7f020003;
        public static final int splash = 0x7f020004;
    }
    public static final class id {
        public static final int loadingImageView = 0x7f070000;
        public static final int splash = 0x7f070001;
    }
    public static final class layout {
        public static final int loading_layout = 0x7f030000;
        public static final int splash = 0x7f030001;
    }
    public static final class string {
        public static final int loading = 0x7f050001;
        public static final int skip_text = 0x7f050000;
    }
    public static final class style {
        public static final int CustomDialog = 0x7f060000;
        public static final int CustomProgressDialog = 0x7f060001;
    }
}
