package com.oblenor.android;

public final class R {
    public static final class xml {
        public static final int packetsenderwidget_provider = 2131296256;
        public static final int searchable = 2131296257;
    }
    public static final class style {
        public static final int AppTheme = 2131230720;
    }
    public static final class string {
        public static final int about_html = 2131165184;
        public static final int action_about = 2131165185;
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165187;
        public static final int title_activity_about = 2131165188;
        public static final int title_activity_new_packet = 2131165189;
        public static final int title_activity_pswidget_on_create = 2131165190;
        public static final int title_packets = 2131165191;
        public static final int title_settings = 2131165192;
        public static final int title_trafficlog = 2131165193;
    }
    public static final class menu {
        public static final int about = 2131099648;
        public static final int acceptchangemenu = 2131099649;
        public static final int packetlistmenu = 2131099650;
        public static final int trafficlogmenu = 2131099651;
    }
    public static final class layout {
        public static final int activity_about = 2131034112;
        public static final int activity_main = 2131034113;
        public static final int activity_new_packet = 2131034114;
        public static final int activity_pswidget_on_create = 2131034115;
        public static final int fragment_about = 2131034116;
        public static final int fragment_main = 2131034117;
        public static final int fragment_new_packet = 2131034118;
        public static final int fragment_pswidget_on_create = 2131034119;
        public static final int packetlist = 2131034120;
        public static final int packetrow = 2131034121;
        public static final int settingsform = 2131034122;
        public static final int trafficlist = 2131034123;
        public static final int widget_layout = 2131034124;
    }
    public static final class id {
        public static final int ScrollView01 = 2130968576;
        public static final int aboutBlurb = 2130968577;
        public static final int action_about = 2130968578;
        public static final int action_accept = 2130968579;
        public static final int action_ai_settings = 2130968580;
        public static final int action_discard = 2130968581;
        public static final int action_help_ai = 2130968582;
        public static final int action_new = 2130968583;
        public static final int action_refresh = 2130968584;
        public static final int action_search = 2130968585;
        public static final int action_settings = 2130968586;
        public static final int applyButton = 2130968587;
        public static final int asciiEditText = 2130968588;
        public static final int asciiText = 2130968589;
        public static final int clearTrafficLogButton = 2130968590;
        public static final int container = 2130968591;
        public static final int enableTCPServerCheck = 2130968592;
        public static final int enableUDPServerCheck = 2130968593;
        public static final int errorLine = 2130968594;
        public static final int firstLine = 2130968595;
        public static final int hexEditText = 2130968596;
        public static final int hexText = 2130968597;
        public static final int icon = 2130968598;
        public static final int ipEditText = 2130968599;
        public static final int ipText = 2130968600;
        public static final int methodSpinner = 2130968601;
        public static final int methodText = 2130968602;
        public static final int middleLine = 2130968603;
        public static final int nameEditText = 2130968604;
        public static final int nameText = 2130968605;
        public static final int noSavedPacketsText = 2130968606;
        public static final int okconfig = 2130968607;
        public static final int packetList = 2130968608;
        public static final int packetlist4widget = 2130968609;
        public static final int pager = 2130968610;
        public static final int portEditText = 2130968611;
        public static final int portText = 2130968612;
        public static final int saveButton = 2130968613;
        public static final int secondLine = 2130968614;
        public static final int section_label = 2130968615;
        public static final int setupWifiButton = 2130968616;
        public static final int shopAmazonButton = 2130968617;
        public static final int tcpServerEditText = 2130968618;
        public static final int tcpServerText = 2130968619;
        public static final int testButton = 2130968620;
        public static final int trafficList = 2130968621;
        public static final int trafficLogEmptyText = 2130968622;
        public static final int udpServerEditText = 2130968623;
        public static final int udpServerText = 2130968624;
        public static final int widget_imagebutton = 2130968625;
        public static final int widget_textview = 2130968626;
        public static final int wifi = 2130968627;
    }
    public static final class drawable {
        public static final int about_mopys = 2130903040;
        public static final int ic_action_accept = 2130903041;
        public static final int ic_action_discard = 2130903042;
        public static final int ic_action_network_wifi = 2130903043;
        public static final int ic_action_new = 2130903044;
        public static final int ic_action_refresh = 2130903045;
        public static final int ic_action_remove = 2130903046;
        public static final int ic_action_search = 2130903047;
        public static final int ic_launcher = 2130903048;
        public static final int ic_launcher_status = 2130903049;
        public static final int ic_launcher_status24 = 2130903050;
        public static final int moveupdown = 2130903051;
        public static final int rx = 2130903052;
        public static final int rx_tcp = 2130903053;
        public static final int rx_udp = 2130903054;
        public static final int rx_white = 2130903055;
        public static final int rx_yellow = 2130903056;
        public static final int statusnotification = 2130903057;
        public static final int tx = 2130903058;
        public static final int tx_tcp = 2130903059;
        public static final int tx_udp = 2130903060;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;
        public static final int activity_vertical_margin = 2130837505;
    }
    public static final class array {
        public static final int method_values = 2130771968;
    }
}
