package com.pelbedor.android.cgutillib;

public final class R {
    public static final class anim {
        public static final int cg_fade_in=0x7f040000;
        public static final int cg_fade_out=0x7f040001;
        public static final int cg_roate=0x7f040002;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020040;
        public static final int loading=0x7f020045;
    }
    public static final class string {
        public static final int app_name=0x7f0b0034;
        public static final int cloud_communication_exception=0x7f0b0035;
        public static final int cloud_communication_wait=0x7f0b0036;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0007;
        public static final int AppTheme=0x7f0a0008;
    }
}
