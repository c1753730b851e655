package com.brasatec.lwpscirclesclient;

public final class R {

    public static final class drawable
    {
        public static final int icon_new = 0x7f02001d;
        public static final int icon_star = 0x7f02001e;
        public static final int sn_icon_facebook = 0x7f020022;
        public static final int sn_icon_google_play = 0x7f020023;
        public static final int sn_icon_google_plus = 0x7f020024;
        public static final int sn_icon_market = 0x7f020025;
        public static final int sn_icon_twitter = 0x7f020026;
        public static final int sn_icon_vkontakte = 0x7f020027;
        public static final int sn_icon_web = 0x7f020028;
        public static final int sn_icon_youtube = 0x7f020029;
    }

    public static final class id
    {
        public static final int circles_bottomButtonsLayout = 0x7f090034;
        public static final int circles_customApps = 0x7f090032;
        public static final int circles_customAppsLayout = 0x7f090030;
        public static final int circles_customAppsMore = 0x7f090033;
        public static final int circles_customAppsTitle = 0x7f090031;
        public static final int circles_newApps = 0x7f09002b;
        public static final int circles_newAppsLayout = 0x7f09002a;
        public static final int circles_newAppsMore = 0x7f09002c;
        public static final int circles_recommendedApps = 0x7f09002e;
        public static final int circles_recommendedAppsLayout = 0x7f09002d;
        public static final int circles_recommendedAppsMore = 0x7f09002f;
        public static final int circles_topButtonsLayout = 0x7f090029;
        public static final int dialogRate_btnNoThanks = 0x7f090015;
        public static final int dialogRate_btnNotNow = 0x7f090016;
        public static final int dialogRate_btnRate = 0x7f090014;
        public static final int snBar_facebook = 0x7f090038;
        public static final int snBar_gplay = 0x7f09003c;
        public static final int snBar_gplus = 0x7f09003e;
        public static final int snBar_market = 0x7f09003d;
        public static final int snBar_twitter = 0x7f09003a;
        public static final int snBar_vkontakte = 0x7f090039;
        public static final int snBar_web = 0x7f09003f;
        public static final int snBar_youtube = 0x7f09003b;
        public static final int viewLink_description = 0x7f090037;
        public static final int viewLink_icon = 0x7f090035;
        public static final int viewLink_title = 0x7f090036;
    }

    public static final class layout
    {
        public static final int dialog__rate = 0x7f030001;
        public static final int dialog_buy_pro_version = 0x7f030002;
        public static final int view_circles = 0x7f03000f;
        public static final int view_link = 0x7f030010;
        public static final int view_social_networks_bar = 0x7f030011;
    }

    public static final class raw
    {
        public static final int more_apps_ads_default = 0x7f050002;
    }

    public static final class string
    {
        public static final int LWPCirclesWSUrl = 0x7f07002b;
        public static final int ProVersionInfo = 0x7f070026;
        public static final int ProVersionPackage = 0x7f070025;
        public static final int dialogRate_btnNoThanks = 0x7f070024;
        public static final int dialogRate_btnNotNow = 0x7f070023;
        public static final int dialogRate_btnRate = 0x7f070022;
        public static final int dialogRate_message = 0x7f070021;
        public static final int dialogRate_title = 0x7f070020;
        public static final int viewBuyProVersionButton_label = 0x7f070027;
        public static final int viewCircles_moreBtnTitle = 0x7f07002f;
        public static final int viewCircles_newAppsTitle = 0x7f07002d;
        public static final int viewCircles_recommendedAppsTitle = 0x7f07002e;
        public static final int viewRateButton_label = 0x7f070028;
        public static final int viewShareButton_label = 0x7f07002a;
        public static final int viewShareButton_share = 0x7f070029;
        public static final int viewSocialNetworksBar_title = 0x7f07002c;
    }

}
