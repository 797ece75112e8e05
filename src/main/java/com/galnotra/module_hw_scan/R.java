package com.galnotra.module_hw_scan;

public final class R {

    private R() {}

    public static final class layout {
        public static int layout_floating_scan = 2131558513;
        private layout() {}
    }

    public static final class drawable {
        public static int ic_scan = 2131230997;
        private drawable() {}

    }
}
