package com.wj.base.preview;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_image_preview = 0x7f0b0024;
        public static final int item_preview = 0x7f0b0086;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0029;
        public static final int preview_image_index = 0x7f0e0058;
    }

    public static final class id {
        private id() {
        }

        public static final int iv_pager = 0x7f08014b;
        public static final int preview_content = 0x7f0801b7;
        public static final int vp_photos = 0x7f08026d;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int default_error = 0x7f07008f;
    }
}
