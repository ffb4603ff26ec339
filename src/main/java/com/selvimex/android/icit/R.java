package com.selvimex.android.icit;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static final int app_icon_background = 0x7f05001d;

        public static final int attend = 0x7f05001e;

        public static final int black = 0x7f050023;

        public static final int go_home = 0x7f05005e;

        public static final int green = 0x7f05005f;

        public static final int main_gray = 0x7f0501b1;

        public static final int purple_200 = 0x7f050275;

        public static final int purple_500 = 0x7f050276;

        public static final int purple_700 = 0x7f050277;

        public static final int red = 0x7f050278;

        public static final int teal_200 = 0x7f050285;

        public static final int teal_700 = 0x7f050286;

        public static final int time_gray = 0x7f050287;

        public static final int type_gray = 0x7f05028a;

        public static final int white = 0x7f05028b;

    }
    public static final class drawable {
        private drawable() {}
        public static final int app_icon = 0x7f070078;

        public static final int app_icon_foreground = 0x7f070079;

        public static final int app_icon_round = 0x7f07007a;

        public static final int attend = 0x7f07007b;

        public static final int back_selector = 0x7f07007e;

        public static final int child_background = 0x7f070087;

        public static final int child_background_b = 0x7f070088;

        public static final int circle = 0x7f070089;

        public static final int dialog_background = 0x7f07008f;

        public static final int gohome = 0x7f070090;

        public static final int home_itabus_text = 0x7f070091;

        public static final int ic_check_button_green = 0x7f070093;

        public static final int ic_check_button_grey = 0x7f070094;

        public static final int ic_check_button_red = 0x7f070095;

        public static final int ic_drawer = 0x7f070098;

        public static final int ic_drawer_w = 0x7f070099;

        public static final int ic_launcher_background = 0x7f07009b;

        public static final int ic_launcher_foreground = 0x7f07009c;

        public static final int ic_not_card = 0x7f0700a4;

        public static final int ic_setting_b = 0x7f0700a6;

        public static final int ic_setting_g = 0x7f0700a7;

        public static final int large_triangle = 0x7f0700a8;

        public static final int log_title_background = 0x7f0700a9;

        public static final int login_button_background = 0x7f0700aa;

        public static final int login_logo = 0x7f0700ab;

        public static final int login_text_logo = 0x7f0700ac;

        public static final int logo_name = 0x7f0700ad;

        public static final int main_body_background = 0x7f0700b9;

        public static final int main_bottom_background = 0x7f0700ba;

        public static final int main_top_background = 0x7f0700bb;

        public static final int main_top_button_background = 0x7f0700bc;

        public static final int navi_g = 0x7f0700ec;

        public static final int navi_selector = 0x7f0700ed;

        public static final int navi_w = 0x7f0700ee;

        public static final int not_check_attend_button = 0x7f0700f0;

        public static final int not_check_attend_button_p = 0x7f0700f1;

        public static final int not_check_attend_selector = 0x7f0700f2;

        public static final int not_check_button = 0x7f0700f3;

        public static final int not_check_go_home_button = 0x7f0700f4;

        public static final int not_check_go_home_button_p = 0x7f0700f5;

        public static final int not_check_go_home_selector = 0x7f0700f6;

        public static final int refresh_selector = 0x7f070103;

        public static final int setting_selector = 0x7f070104;

        public static final int state_attend = 0x7f070105;

        public static final int state_go_home = 0x7f070106;

        public static final int state_not = 0x7f070107;

        public static final int state_not2 = 0x7f070108;

        public static final int svg_ic_arrow_gray = 0x7f070109;

        public static final int svg_ic_arrow_green = 0x7f07010a;

        public static final int svg_ic_arrow_red = 0x7f07010b;

        public static final int svg_ic_back_b = 0x7f07010c;

        public static final int svg_ic_back_g = 0x7f07010d;

        public static final int svg_ic_check_box = 0x7f07010e;

        public static final int svg_ic_check_box_n = 0x7f07010f;

        public static final int svg_ic_check_button_gray = 0x7f070110;

        public static final int svg_ic_check_button_green = 0x7f070111;

        public static final int svg_ic_check_button_red = 0x7f070112;

        public static final int svg_ic_child = 0x7f070113;

        public static final int svg_ic_log_left = 0x7f070114;

        public static final int svg_ic_log_right = 0x7f070115;

        public static final int svg_ic_logo = 0x7f070116;

        public static final int svg_ic_network = 0x7f070117;

        public static final int svg_ic_refresh_b = 0x7f070118;

        public static final int svg_ic_refresh_g = 0x7f070119;

        public static final int svg_ic_refresh_w = 0x7f07011a;

    }
    public static final class id {
        private id() {}
        public static final int TvVer = 0x7f08000e;

        public static final int btLogin = 0x7f080064;

        public static final int clAttend = 0x7f080076;

        public static final int clAttendText = 0x7f080077;

        public static final int clCard = 0x7f080078;

        public static final int clCardHint1 = 0x7f080079;

        public static final int clCardHint2 = 0x7f08007a;

        public static final int clClassNm = 0x7f08007b;

        public static final int clClassNm2 = 0x7f08007c;

        public static final int clGoHome = 0x7f08007d;

        public static final int clGoHomeText = 0x7f08007e;

        public static final int clNotCard = 0x7f08007f;

        public static final int clRvTitle = 0x7f080080;

        public static final int clTitle = 0x7f080081;

        public static final int cvChild = 0x7f080099;

        public static final int drawerLayout = 0x7f0800b7;

        public static final int etId = 0x7f0800c4;

        public static final int etPasswd = 0x7f0800c5;

        public static final int guideline = 0x7f0800e2;

        public static final int guideline1 = 0x7f0800e3;

        public static final int guideline11 = 0x7f0800e4;

        public static final int guideline12 = 0x7f0800e5;

        public static final int guideline13 = 0x7f0800e6;

        public static final int guideline14 = 0x7f0800e7;

        public static final int guideline2 = 0x7f0800e8;

        public static final int guideline3 = 0x7f0800e9;

        public static final int guideline4 = 0x7f0800ea;

        public static final int guideline5 = 0x7f0800eb;

        public static final int guideline6 = 0x7f0800ec;

        public static final int guideline7 = 0x7f0800ed;

        public static final int guideline8 = 0x7f0800ee;

        public static final int idBack = 0x7f0800f8;

        public static final int ivAttend = 0x7f080106;

        public static final int ivBack = 0x7f080107;

        public static final int ivChild = 0x7f080108;

        public static final int ivGoHome = 0x7f080109;

        public static final int ivLeft = 0x7f08010a;

        public static final int ivLoginTextLogo = 0x7f08010b;

        public static final int ivNotCard = 0x7f08010c;

        public static final int ivNotCard2 = 0x7f08010d;

        public static final int ivRefresh = 0x7f08010e;

        public static final int ivRight = 0x7f08010f;

        public static final int ivTimeCheck = 0x7f080110;

        public static final int ivTriangle = 0x7f080111;

        public static final int line = 0x7f080119;

        public static final int llTime = 0x7f08011f;

        public static final int logo = 0x7f080120;

        public static final int logo_name = 0x7f080121;

        public static final int lvHome = 0x7f080122;

        public static final int lvNavi = 0x7f080123;

        public static final int lvRefresh = 0x7f080124;

        public static final int mainTop = 0x7f080126;

        public static final int navigation_view = 0x7f08016a;

        public static final int nvSetting = 0x7f080176;

        public static final int passwdBack = 0x7f080185;

        public static final int root = 0x7f080199;

        public static final int rvChild = 0x7f08019c;

        public static final int rvType = 0x7f08019d;

        public static final int toolbar = 0x7f08020d;

        public static final int tvAbsent = 0x7f080219;

        public static final int tvAbsentLine = 0x7f08021a;

        public static final int tvAccident = 0x7f08021b;

        public static final int tvAllAttend = 0x7f08021c;

        public static final int tvAllGoHome = 0x7f08021d;

        public static final int tvAnActOfGod = 0x7f08021e;

        public static final int tvAttend = 0x7f08021f;

        public static final int tvAttendCheck = 0x7f080220;

        public static final int tvAttendIng = 0x7f080221;

        public static final int tvAttendLine = 0x7f080222;

        public static final int tvAttendText = 0x7f080223;

        public static final int tvAttendanceView = 0x7f080224;

        public static final int tvAttendanceViewLine = 0x7f080225;

        public static final int tvBack = 0x7f080226;

        public static final int tvCancel = 0x7f080227;

        public static final int tvCard = 0x7f080228;

        public static final int tvCard2 = 0x7f080229;

        public static final int tvCardHint = 0x7f08022a;

        public static final int tvCardHint2 = 0x7f08022b;

        public static final int tvCardInsert = 0x7f08022c;

        public static final int tvCardInsertLine = 0x7f08022d;

        public static final int tvCheck = 0x7f08022e;

        public static final int tvCheckLine = 0x7f08022f;

        public static final int tvChildBirth = 0x7f080230;

        public static final int tvChildCard = 0x7f080231;

        public static final int tvChildCount = 0x7f080232;

        public static final int tvChildCount2 = 0x7f080233;

        public static final int tvChildCount3 = 0x7f080234;

        public static final int tvChildInfo = 0x7f080235;

        public static final int tvChildName = 0x7f080236;

        public static final int tvChildNameLine = 0x7f080237;

        public static final int tvChildNm = 0x7f080238;

        public static final int tvChildReason = 0x7f080239;

        public static final int tvChildState = 0x7f08023a;

        public static final int tvChildTime = 0x7f08023b;

        public static final int tvClassHint = 0x7f08023c;

        public static final int tvCorona = 0x7f08023d;

        public static final int tvDeviceNo = 0x7f08023e;

        public static final int tvDeviceNoLine = 0x7f08023f;

        public static final int tvDeviceNumber = 0x7f080240;

        public static final int tvGo = 0x7f080241;

        public static final int tvGoHome = 0x7f080242;

        public static final int tvGoHomeCheck = 0x7f080243;

        public static final int tvGoHomeIng = 0x7f080244;

        public static final int tvGoHomeLine = 0x7f080245;

        public static final int tvHint = 0x7f080246;

        public static final int tvId = 0x7f080247;

        public static final int tvInfection = 0x7f080248;

        public static final int tvKindergardenNm = 0x7f080249;

        public static final int tvKindergardenNm2 = 0x7f08024a;

        public static final int tvKindergardenNmLine = 0x7f08024b;

        public static final int tvKindergardenNmLine2 = 0x7f08024c;

        public static final int tvLearning = 0x7f08024d;

        public static final int tvLearningLine = 0x7f08024e;

        public static final int tvLine = 0x7f08024f;

        public static final int tvLogOut = 0x7f080250;

        public static final int tvLogo = 0x7f080251;

        public static final int tvLogoHint = 0x7f080252;

        public static final int tvMicroDust = 0x7f080253;

        public static final int tvNaviKindergardenNm = 0x7f080254;

        public static final int tvNaviKindergardenNmLine = 0x7f080255;

        public static final int tvNoCard = 0x7f080256;

        public static final int tvNoCheck = 0x7f080257;

        public static final int tvNoRfid = 0x7f080258;

        public static final int tvNotCardHint = 0x7f080259;

        public static final int tvNotCardHint2 = 0x7f08025a;

        public static final int tvNotCardHint3 = 0x7f08025b;

        public static final int tvNotItem = 0x7f08025c;

        public static final int tvNoti = 0x7f08025d;

        public static final int tvParent = 0x7f08025e;

        public static final int tvParentHint = 0x7f08025f;

        public static final int tvParentPhone = 0x7f080260;

        public static final int tvParentPhoneHint = 0x7f080261;

        public static final int tvPasswd = 0x7f080262;

        public static final int tvStt = 0x7f080263;

        public static final int tvSttR = 0x7f080264;

        public static final int tvSubmit = 0x7f080265;

        public static final int tvTime = 0x7f080266;

        public static final int tvTime2 = 0x7f080267;

        public static final int tvTimeHint = 0x7f080268;

        public static final int tvTimeSet = 0x7f080269;

        public static final int tvTimeSetLine = 0x7f08026a;

        public static final int tvTitle = 0x7f08026b;

        public static final int tvType = 0x7f08026c;

        public static final int typeLine = 0x7f08026d;

        public static final int typeNm = 0x7f08026e;

    }
    public static final class layout {
        private layout() {}
        public static final int activity_absent = 0x7f0b001c;

        public static final int activity_absent_success = 0x7f0b001d;

        public static final int activity_card_reg = 0x7f0b001e;

        public static final int activity_card_reg_alert = 0x7f0b001f;

        public static final int activity_intro = 0x7f0b0020;

        public static final int activity_learning = 0x7f0b0021;

        public static final int activity_log = 0x7f0b0022;

        public static final int activity_login = 0x7f0b0023;

        public static final int activity_main = 0x7f0b0024;

        public static final int activity_manual = 0x7f0b0025;

        public static final int activity_manual_success = 0x7f0b0026;

        public static final int activity_setting = 0x7f0b0027;

        public static final int child_absent_alert = 0x7f0b0028;

        public static final int child_item = 0x7f0b0029;

        public static final int child_manual_alert = 0x7f0b002a;

        public static final int log_item = 0x7f0b003b;

        public static final int type_item = 0x7f0b0079;

    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 0x7f0d0000;

        public static final int ic_launcher_round = 0x7f0d0001;

    }
    public static final class raw {
        private raw() {}
        public static final int beep = 0x7f0f0000;

        public static final int dingdong = 0x7f0f0001;

    }
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f10001c;

        public static final int back = 0x7f10001e;

        public static final int cancel = 0x7f100025;

        public static final int network_error_message = 0x7f100097;

        public static final int ok = 0x7f10009a;

        public static final int permission_msg_deny_msg = 0x7f1000a1;

        public static final int permission_msg_deny_title = 0x7f1000a2;

        public static final int permission_msg_deny_toast = 0x7f1000a3;

        public static final int permission_msg_location = 0x7f1000a4;

        public static final int permission_msg_phone = 0x7f1000a5;

    }
    public static final class style {
        private style() {}
        public static final int Theme_Icit = 0x7f110219;

    }
    public static final class xml {
        private xml() {}
        public static final int backup_rules = 0x7f130000;

        public static final int data_extraction_rules = 0x7f130001;

    }
}
