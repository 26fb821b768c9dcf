package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130903164;
        public static final int cardCornerRadius = 2130903165;
        public static final int cardElevation = 2130903166;
        public static final int cardMaxElevation = 2130903176;
        public static final int cardPreventCornerOverlap = 2130903177;
        public static final int cardUseCompatPadding = 2130903181;
        public static final int cardViewStyle;
        public static final int contentPadding = 2130903271;
        public static final int contentPaddingBottom = 2130903272;
        public static final int contentPaddingLeft = 2130903273;
        public static final int contentPaddingRight = 2130903274;
        public static final int contentPaddingTop = 2130903275;

        private attr() {
        }

        static {
            cardViewStyle = 2130903183;
        }
    }

    public static final class color {
        public static final int cardview_dark_background;
        public static final int cardview_light_background;
        public static final int cardview_shadow_end_color;
        public static final int cardview_shadow_start_color;

        private color() {
        }

        static {
            cardview_dark_background = 2131034208;
            cardview_light_background = 2131034209;
            cardview_shadow_end_color = 2131034213;
            cardview_shadow_start_color = 2131034214;
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow;
        public static final int cardview_default_elevation = 2131099733;
        public static final int cardview_default_radius = 2131099734;

        private dimen() {
        }

        static {
            cardview_compat_inset_shadow = 2131099732;
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131820562;
        public static final int CardView;
        public static final int CardView_Dark = 2131820770;
        public static final int CardView_Light = 2131820771;

        private style() {
        }

        static {
            CardView = 2131820769;
        }
    }

    public static final class styleable {
        public static final int[] CardView = new int[]{16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
