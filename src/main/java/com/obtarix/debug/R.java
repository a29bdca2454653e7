package com.obtarix.debug;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131755036;
        private string() {}
    }

    public static final class mipmap {
        public static int icon = 2131623936;
        private mipmap() {}
    }
}
