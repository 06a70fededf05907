package com.milerio.demo;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int IvtType_select = 2130903040;
        public static int ab_target = 2130903042;
        public static int arrayLock = 2130903043;
        public static int arrayLockMem = 2130903044;
        public static int arrayfactory = 2130903045;
        public static int bank = 2130903046;
        public static int city_array = 2130903047;
        public static int en_select = 2130903048;
        public static int en_select2 = 2130903049;
        public static int en_sp_inv_mode = 2130903050;
        public static int en_tranfer_type = 2130903051;
        public static int men_q = 2130903052;
        public static int men_s = 2130903053;
        public static int men_select = 2130903054;
        public static int men_tid = 2130903055;
        public static int readmen_select = 2130903056;
        public static int spinner_cn_royal = 2130903057;
        public static int spinner_etsi3_royal = 2130903058;
        public static int spinner_inventory_mode = 2130903059;
        public static int spinner_mask_area = 2130903060;
        public static int spinner_ukraine = 2130903061;
    }

    public static final class attr {
        private attr() {}

        public static int animTime = 2130968620;
        public static int antiAlias = 2130968622;
        public static int arcColors = 2130968624;
        public static int arcWidth = 2130968626;
        public static int bgArcColor = 2130968646;
        public static int bgArcWidth = 2130968647;
        public static int dottedLineCount = 2130968738;
        public static int dottedLineWidth = 2130968739;
        public static int foreEndColor = 2130968799;
        public static int foreStartColor = 2130968800;
        public static int hint = 2130968806;
        public static int hintColor = 2130968807;
        public static int hintSize = 2130968808;
        public static int lineDistance = 2130968878;
        public static int maxValue = 2130968900;
        public static int precision = 2130968955;
        public static int startAngle = 2130968995;
        public static int sweepAngle = 2130969004;
        public static int textOffsetPercentInRadius = 2130969025;
        public static int unit = 2130969065;
        public static int unitColor = 2130969066;
        public static int unitSize = 2130969067;
        public static int value = 2130969068;
        public static int valueColor = 2130969069;
        public static int valueSize = 2130969070;
    }

    public static final class color {
        private color() {}

        public static int black = 2131099681;
        public static int blue1 = 2131099682;
        public static int cardview_dark_background = 2131099691;
        public static int colorAccent = 2131099695;
        public static int colorPrimary = 2131099696;
        public static int colorPrimaryDark = 2131099697;
        public static int colorRfid = 2131099698;
        public static int colorScan = 2131099699;
        public static int colorWarn = 2131099700;
        public static int gray1 = 2131099709;
        public static int grayslate = 2131099710;
        public static int main_color = 2131099713;
        public static int red = 2131099736;
        public static int red1 = 2131099737;
        public static int transparent_background_tab = 2131099752;
        public static int white = 2131099753;
        public static int white_title_status = 2131099754;
    }

    public static final class dimen {
        private dimen() {}

        public static int button_height = 2131165265;
        public static int rm_6c_et_height = 2131165306;
    }

    public static final class drawable {
        private drawable() {}

        public static int button_disenabled_background = 2131230807;
        public static int button_press_background = 2131230808;
        public static int check_text_color2 = 2131230809;
        public static int color_button_background = 2131230810;
        public static int color_button_selector = 2131230811;
        public static int custom_tab_indicator = 2131230812;
        public static int gradient_bg = 2131230813;
        public static int ic_launcher = 2131230814;
        public static int tab_indicator_normal = 2131230827;
        public static int tab_indicator_press = 2131230828;
    }

    public static final class id {
        private id() {}

        public static int BtClear = 2131296257;
        public static int BtConnect = 2131296258;
        public static int BtImport = 2131296259;
        public static int BtInventory = 2131296260;
        public static int LvTags = 2131296263;
        public static int RbInventoryLoop = 2131296266;
        public static int RbInventorySingle = 2131296267;
        public static int RgInventory = 2131296268;
        public static int TvTagCount = 2131296274;
        public static int TvTagLen = 2131296275;
        public static int TvTagRssi = 2131296276;
        public static int TvTagUii = 2131296277;
        public static int ab_spinner = 2131296278;
        public static int area_read = 2131296338;
        public static int area_setting = 2131296339;
        public static int band_spinner = 2131296345;
        public static int battery_ischange = 2131296348;
        public static int battery_level = 2131296349;
        public static int bt_GetAB = 2131296355;
        public static int bt_GetPower = 2131296356;
        public static int bt_GetProfile = 2131296357;
        public static int bt_GetQV = 2131296358;
        public static int bt_GetRange = 2131296359;
        public static int bt_GetSS = 2131296360;
        public static int bt_ReadBatteryValue = 2131296361;
        public static int bt_ReadDeviceSN = 2131296362;
        public static int bt_ReadDeviceVersion = 2131296363;
        public static int bt_ReadIsChange = 2131296364;
        public static int bt_ReadKeyboard = 2131296365;
        public static int bt_ReadRfidSN = 2131296366;
        public static int bt_ReadScanSN = 2131296367;
        public static int bt_ReadVerBle = 2131296368;
        public static int bt_ReadVerMcu = 2131296369;
        public static int bt_ReadVerRfid = 2131296370;
        public static int bt_SetAB = 2131296371;
        public static int bt_SetDelay = 2131296372;
        public static int bt_SetPower = 2131296373;
        public static int bt_SetProfile = 2131296374;
        public static int bt_SetQV = 2131296375;
        public static int bt_SetSS = 2131296376;
        public static int bt_get_energy_mode = 2131296377;
        public static int bt_set_energy_mode = 2131296378;
        public static int btfind = 2131296379;
        public static int btn_ble = 2131296380;
        public static int btn_machine = 2131296381;
        public static int btn_scan = 2131296382;
        public static int btn_timeout = 2131296383;
        public static int button_001 = 2131296385;
        public static int button_002 = 2131296386;
        public static int button_003 = 2131296387;
        public static int button_add = 2131296388;
        public static int button_clear = 2131296389;
        public static int button_erase = 2131296390;
        public static int button_kill = 2131296391;
        public static int button_led = 2131296392;
        public static int button_lock = 2131296393;
        public static int button_qr = 2131296394;
        public static int button_read_6c = 2131296395;
        public static int button_write_6c = 2131296396;
        public static int button_write_epc = 2131296397;
        public static int checku9 = 2131296406;
        public static int circle_progress = 2131296408;
        public static int epc_id = 2131296438;
        public static int epc_text = 2131296439;
        public static int et_addr = 2131296440;
        public static int et_content_6c = 2131296441;
        public static int et_data = 2131296442;
        public static int et_kwd = 2131296443;
        public static int et_len = 2131296444;
        public static int et_length = 2131296445;
        public static int et_pwd = 2131296446;
        public static int et_read_6c = 2131296447;
        public static int et_wordptr = 2131296448;
        public static int floatingButton = 2131296454;
        public static int inventory_mode_spinner = 2131296473;
        public static int line002 = 2131296481;
        public static int lineMem = 2131296484;
        public static int line_profile = 2131296485;
        public static int line_range = 2131296486;
        public static int llContinuous = 2131296490;
        public static int ll_adapter_tip = 2131296491;
        public static int ll_inventory_parameters = 2131296492;
        public static int loading_animato = 2131296493;
        public static int loading_title = 2131296494;
        public static int lockmem_spinner = 2131296495;
        public static int locktype_spinner = 2131296496;
        public static int max_spinner = 2131296497;
        public static int mem_spinner = 2131296498;
        public static int min_spinner = 2131296501;
        public static int param_result = 2131296513;
        public static int power_spinner = 2131296522;
        public static int pro_read = 2131296523;
        public static int pro_setting = 2131296524;
        public static int prof_spinner = 2131296525;
        public static int progress = 2131296526;
        public static int qvalue_spinner = 2131296529;
        public static int range_spinner = 2131296531;
        public static int recyclerView = 2131296534;
        public static int rw_result = 2131296539;
        public static int scrollView1 = 2131296545;
        public static int send_log = 2131296557;
        public static int send_log_status = 2131296558;
        public static int session_spinner = 2131296559;
        public static int spinner_inventory_mode = 2131296567;
        public static int swipeLayout = 2131296585;
        public static int textview_show = 2131296604;
        public static int tid_text = 2131296605;
        public static int tidlen_spinner = 2131296606;
        public static int tidptr_spinner = 2131296607;
        public static int tv_adapter_states = 2131296618;
        public static int tv_address = 2131296619;
        public static int tv_alltag = 2131296620;
        public static int tv_connect = 2131296621;
        public static int tv_count = 2131296622;
        public static int tv_fm = 2131296623;
        public static int tv_name = 2131296624;
        public static int tv_rssi = 2131296625;
        public static int tv_runtime = 2131296626;
        public static int tv_tagspeed = 2131296627;
        public static int tv_times = 2131296628;
        public static int tv_tip = 2131296629;
        public static int tv_tips = 2131296630;
        public static int txt_battery_value = 2131296631;
        public static int txt_device_sn = 2131296632;
        public static int txt_is_change = 2131296633;
        public static int txt_keyboard = 2131296634;
        public static int txt_mask = 2131296635;
        public static int txt_rfid_sn = 2131296636;
        public static int txt_scan_sn = 2131296637;
        public static int txt_scan_version = 2131296638;
        public static int txt_ver_ble = 2131296639;
        public static int txt_ver_mcu = 2131296640;
        public static int txt_ver_rfid = 2131296641;
    }

    public static final class layout {
        private layout() {}

        public static int activity_ble = 2131492892;
        public static int activity_device_info = 2131492893;
        public static int activity_finding = 2131492894;
        public static int activity_main = 2131492895;
        public static int activity_mask = 2131492896;
        public static int activity_read_write = 2131492897;
        public static int activity_scan = 2131492898;
        public static int activity_select_device = 2131492899;
        public static int activity_setting = 2131492900;
        public static int activity_splash = 2131492901;
        public static int item_scan = 2131492903;
        public static int listtag_items = 2131492904;
        public static int loading = 2131492905;
    }

    public static final class string {
        private string() {}

        public static int CardCount = 2131623936;
        public static int CardNum = 2131623937;
        public static int CardSpeed = 2131623938;
        public static int IvtType = 2131623939;
        public static int Optfailed = 2131623940;
        public static int Optsuccess = 2131623941;
        public static int ReadTime = 2131623942;
        public static int ReadType = 2131623943;
        public static int RunTime = 2131623944;
        public static int StrLED = 2131623945;
        public static int already_all_storage_premission = 2131623973;
        public static int already_bytes = 2131623974;
        public static int already_pkg = 2131623975;
        public static int app_name = 2131623976;
        public static int app_need_read_all_file = 2131623977;
        public static int band = 2131623979;
        public static int bankid = 2131623980;
        public static int basicparam = 2131623981;
        public static int battery_ischange = 2131623982;
        public static int battery_level = 2131623983;
        public static int battery_level_ = 2131623984;
        public static int baty_value = 2131623985;
        public static int beep_volume = 2131623986;
        public static int ble_device = 2131623987;
        public static int ble_ver = 2131623988;
        public static int ble_ver_ = 2131623989;
        public static int blue_device_xx_not_found = 2131623990;
        public static int bluetooth_connected = 2131623991;
        public static int bluetooth_connection = 2131623992;
        public static int bluetooth_connection_is_abnormal_abnormal_status_code = 2131623993;
        public static int bluetooth_not_connected = 2131623994;
        public static int btClear = 2131623995;
        public static int btImport = 2131623996;
        public static int btInventory = 2131623997;
        public static int btKill = 2131623998;
        public static int btStoping = 2131623999;
        public static int btlock = 2131624000;
        public static int btn_active = 2131624001;
        public static int btn_answer = 2131624002;
        public static int btn_closerf = 2131624003;
        public static int btn_erase = 2131624004;
        public static int btn_openrf = 2131624005;
        public static int btstop = 2131624006;
        public static int butnread = 2131624007;
        public static int butnwrite = 2131624008;
        public static int butnwriteepc = 2131624009;
        public static int cancel = 2131624010;
        public static int change = 2131624011;
        public static int change_not = 2131624012;
        public static int confirm = 2131624013;
        public static int connect = 2131624014;
        public static int connect_scan_nfc = 2131624015;
        public static int content_empty_warning = 2131624016;
        public static int device_info = 2131624018;
        public static int device_sn = 2131624019;
        public static int device_sn_ = 2131624020;
        public static int device_ver_ = 2131624021;
        public static int dmax = 2131624022;
        public static int dmin = 2131624023;
        public static int dt50_rfid_53r = 2131624024;
        public static int dwelltime = 2131624025;
        public static int embank = 2131624026;
        public static int factory_reset = 2131624051;
        public static int fast_inv_str = 2131624052;
        public static int fast_inventory = 2131624053;
        public static int finding = 2131624054;
        public static int frequent_error = 2131624055;
        public static int get_failed = 2131624056;
        public static int get_res_ = 2131624057;
        public static int get_res_fail = 2131624058;
        public static int get_success = 2131624059;
        public static int getstr = 2131624060;
        public static int info_result = 2131624061;
        public static int inv_mode = 2131624062;
        public static int inventory_area = 2131624063;
        public static int isChangeing = 2131624064;
        public static int ischange_status = 2131624065;
        public static int ischange_status_ = 2131624066;
        public static int ischangeing = 2131624067;
        public static int key_press_event = 2131624068;
        public static int keyboard_imei = 2131624069;
        public static int kill_failed = 2131624070;
        public static int kill_success = 2131624071;
        public static int length_content_warning = 2131624072;
        public static int length_empty_warning = 2131624073;
        public static int lock_failed = 2131624083;
        public static int lock_success = 2131624084;
        public static int long_press_inv = 2131624085;
        public static int mau_clear_offline_data = 2131624086;
        public static int mcu_ver_ = 2131624087;
        public static int mem_count = 2131624088;
        public static int mem_user = 2131624089;
        public static int memlen = 2131624090;
        public static int memptr = 2131624091;
        public static int mode_selection = 2131624092;
        public static int more_test = 2131624093;
        public static int msgImportfailed = 2131624094;
        public static int msgImportsuc = 2131624095;
        public static int msgNodata = 2131624096;
        public static int need_all_permisssion = 2131624097;
        public static int not_change = 2131624098;
        public static int not_ischange = 2131624099;
        public static int noteStr = 2131624100;
        public static int offline = 2131624101;
        public static int offline_mode = 2131624102;
        public static int open_start_fail = 2131624103;
        public static int open_start_success = 2131624104;
        public static int openport_failed = 2131624105;
        public static int operating_large_tag = 2131624106;
        public static int please_check_whether_the_system_bluetooth_is_turned_on = 2131624107;
        public static int please_choice_epc = 2131624108;
        public static int please_input_cmd = 2131624109;
        public static int please_open_ble = 2131624110;
        public static int please_open_ble_and_gps = 2131624111;
        public static int please_open_ble_sysy = 2131624112;
        public static int please_open_gps_sys = 2131624113;
        public static int please_read_tid_mixed_first = 2131624114;
        public static int power = 2131624115;
        public static int power_error = 2131624116;
        public static int power_off_time = 2131624117;
        public static int power_setting = 2131624118;
        public static int press_again_exit_app = 2131624119;
        public static int pwd_empty_warning = 2131624120;
        public static int pwdstr = 2131624121;
        public static int qvalue = 2131624122;
        public static int rbInventoryLoop = 2131624123;
        public static int rbInventoryOnce = 2131624124;
        public static int rbInventorySingle = 2131624125;
        public static int re_connect_init = 2131624126;
        public static int readstr = 2131624127;
        public static int regional_frequency_band = 2131624128;
        public static int rfid_initialization = 2131624129;
        public static int rfid_initialization_failure = 2131624130;
        public static int rfid_mcu_ = 2131624131;
        public static int rfid_sn_ = 2131624132;
        public static int rfid_successful_initialization = 2131624133;
        public static int rfid_ver_ = 2131624134;
        public static int scan = 2131624135;
        public static int scan_barcode = 2131624136;
        public static int scan_device = 2131624137;
        public static int scan_key_down = 2131624138;
        public static int scan_key_up = 2131624139;
        public static int scan_qr_con = 2131624140;
        public static int scan_sn = 2131624141;
        public static int scan_sn_ = 2131624142;
        public static int scan_ver_ = 2131624143;
        public static int scanning_too_frequently = 2131624144;
        public static int scanparam = 2131624145;
        public static int scantime = 2131624146;
        public static int serial_device = 2131624148;
        public static int session = 2131624149;
        public static int set_failed = 2131624150;
        public static int set_success = 2131624151;
        public static int setstr = 2131624152;
        public static int short_press_inv = 2131624153;
        public static int sq91_device = 2131624154;
        public static int start_tranfer = 2131624155;
        public static int str_lenght_odd_warning = 2131624157;
        public static int strantchcek = 2131624158;
        public static int strcancle = 2131624159;
        public static int strfactory = 2131624160;
        public static int strfailed = 2131624161;
        public static int strfast = 2131624162;
        public static int strfilter = 2131624163;
        public static int strfindtag = 2131624164;
        public static int strmaskadd = 2131624165;
        public static int strmaskaddr = 2131624166;
        public static int strmaskclear = 2131624167;
        public static int strmaskdata = 2131624168;
        public static int strmasklen = 2131624169;
        public static int strmaskmem = 2131624170;
        public static int strnormal = 2131624171;
        public static int strok = 2131624172;
        public static int strreadandwrite = 2131624173;
        public static int strselecttag = 2131624174;
        public static int strsuccess = 2131624175;
        public static int strtagoperate = 2131624176;
        public static int tab_mask = 2131624177;
        public static int tab_param = 2131624178;
        public static int tab_rw = 2131624179;
        public static int tab_scan = 2131624180;
        public static int tid = 2131624181;
        public static int tid_operation = 2131624182;
        public static int tidlen = 2131624183;
        public static int tidptr = 2131624184;
        public static int timeInterval = 2131624185;
        public static int tip = 2131624186;
        public static int tips = 2131624187;
        public static int tips_inv = 2131624188;
        public static int tips_inv_timeout = 2131624189;
        public static int tips_status = 2131624190;
        public static int title_stop_Inventory = 2131624191;
        public static int tranfter_complete_clear = 2131624192;
        public static int trans_delay_100 = 2131624193;
        public static int tvKillPwd = 2131624194;
        public static int tvLockMem = 2131624195;
        public static int tvLockType = 2131624196;
        public static int tvTagCount = 2131624197;
        public static int tvTagLen = 2131624198;
        public static int tvTagUii = 2131624199;
        public static int txofftime = 2131624200;
        public static int txt_range_controll = 2131624201;
        public static int txt_read = 2131624202;
        public static int txt_returnloss = 2131624203;
        public static int txt_temp = 2131624204;
        public static int txtepc = 2131624205;
        public static int version = 2131624206;
        public static int wordptr_empty_warning = 2131624207;
        public static int write_failed = 2131624208;
        public static int write_success = 2131624209;
        public static int writestr = 2131624210;
        public static int xm_time = 2131624211;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 2131689477;
        public static int AppTheme = 2131689478;
        public static int Theme_MyApp_NoSplash = 2131689744;
        public static int dialog = 2131689829;
        public static int loading = 2131689830;
    }

    public static final class styleable {
        private styleable() {}

        public static int CircleProgressBar_animTime;
        public static int CircleProgressBar_antiAlias = 1;
        public static int CircleProgressBar_arcColors = 2;
        public static int CircleProgressBar_arcWidth = 3;
        public static int CircleProgressBar_bgArcColor = 4;
        public static int CircleProgressBar_bgArcWidth = 5;
        public static int CircleProgressBar_dottedLineCount = 6;
        public static int CircleProgressBar_dottedLineWidth = 7;
        public static int CircleProgressBar_foreEndColor = 8;
        public static int CircleProgressBar_foreStartColor = 9;
        public static int CircleProgressBar_hint = 10;
        public static int CircleProgressBar_hintColor = 11;
        public static int CircleProgressBar_hintSize = 12;
        public static int CircleProgressBar_lineDistance = 13;
        public static int CircleProgressBar_maxValue = 14;
        public static int CircleProgressBar_precision = 15;
        public static int CircleProgressBar_startAngle = 16;
        public static int CircleProgressBar_sweepAngle = 17;
        public static int CircleProgressBar_textOffsetPercentInRadius = 18;
        public static int CircleProgressBar_unit = 19;
        public static int CircleProgressBar_unitColor = 20;
        public static int CircleProgressBar_unitSize = 21;
        public static int CircleProgressBar_value = 22;
        public static int CircleProgressBar_valueColor = 23;
        public static int CircleProgressBar_valueSize = 24;
        public static int[] CircleProgressBar = {
                2130968620,
                2130968622,
                2130968624,
                2130968626,
                2130968646,
                2130968647,
                2130968738,
                2130968739,
                2130968799,
                2130968800,
                2130968806,
                2130968807,
                2130968808,
                2130968878,
                2130968900,
                2130968955,
                2130968995,
                2130969004,
                2130969025,
                2130969065,
                2130969066,
                2130969067,
                2130969068,
                2130969069,
                2130969070,
        };
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2131820544;
        public static int nfc_tech_filter = 2131820545;
        public static int provider_paths = 2131820546;
    }
}
