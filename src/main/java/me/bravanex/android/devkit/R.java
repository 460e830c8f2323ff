package me.bravanex.android.devkit;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int dev_status_bar_translucent_view = 0x7f09028b;
        public static final int dev_status_bar_view = 0x7f09028c;

        private id() {
        }
    }
}
