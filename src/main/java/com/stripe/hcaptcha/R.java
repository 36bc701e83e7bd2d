package com.stripe.hcaptcha;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int stripe_ic_hcaptcha_logo = 2131232927;

        private drawable() {
        }
    }

    public static final class id {
        public static final int loadingContainer = 2131429778;
        public static final int webView = 2131432516;

        private id() {
        }
    }

    public static final class layout {
        public static final int stripe_hcaptcha_fragment = 2131625274;

        private layout() {
        }
    }

    public static final class string {
        public static final int stripe_hcaptcha_loading_text = 2132021142;
        public static final int stripe_hcaptcha_logo_description = 2132021143;

        private string() {
        }
    }

    public static final class style {
        public static final int StripeHCaptchaDialogTheme = 2132083218;

        private style() {
        }
    }
}
