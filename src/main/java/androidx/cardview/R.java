package androidx.cardview;

public final class R {
    public static final class attr {
        public static final int cardBackgroundColor = 2130968710;
        public static final int cardCornerRadius = 2130968711;
        public static final int cardElevation = 2130968712;
        public static final int cardMaxElevation = 2130968714;
        public static final int cardPreventCornerOverlap = 2130968715;
        public static final int cardUseCompatPadding = 2130968716;
        public static final int cardViewStyle = 2130968717;
        public static final int contentPadding = 2130968811;
        public static final int contentPaddingBottom = 2130968812;
        public static final int contentPaddingLeft = 2130968814;
        public static final int contentPaddingRight = 2130968815;
        public static final int contentPaddingTop = 2130968817;
    }
    public static final class color {
        public static final int cardview_dark_background = 2131099810;
        public static final int cardview_light_background = 2131099811;
        public static final int cardview_shadow_end_color = 2131099812;
        public static final int cardview_shadow_start_color = 2131099813;
    }
    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165339;
        public static final int cardview_default_elevation = 2131165340;
        public static final int cardview_default_radius = 2131165341;
    }
    public static final class style {
        public static final int Base_CardView = 2131886099;
        public static final int CardView = 2131886329;
        public static final int CardView_Dark = 2131886330;
        public static final int CardView_Light = 2131886331;
    }
    public static final class styleable {
        public static final int[] CardView = {android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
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
    }
}
