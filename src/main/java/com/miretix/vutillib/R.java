package com.miretix.vutillib;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int tag_glide = 2131431097;

        private id() {
        }
    }

    public static final class xml {
        public static final int network_security_config2 = 2132213767;

        public static final int miretix_share_file_paths = 2132213770;

        private xml() {

        }
    }
}
