package com.fenmevik.io;

public final class R {
  private R() {}

  public static final class anim {
    public static int bounce_in = 0x7f01000c;
    public static int fade_in = 0x7f01001d;
    public static int fade_out = 0x7f01001e;
    public static int logo_scale_in = 0x7f010024;
    public static int particle_float = 0x7f010032;
    public static int pulse = 0x7f010033;
    public static int shake = 0x7f010034;
    public static int slide_down = 0x7f010035;
    public static int slide_up = 0x7f010036;
    public static int slide_up_fade_in = 0x7f010037;

    private anim() {}
  }

  public static final class color {
    public static int accent_color = 0x7f050019;
    public static int background = 0x7f05001e;
    public static int background_end = 0x7f05001f;
    public static int background_start = 0x7f050024;
    public static int bg = 0x7f050025;
    public static int black = 0x7f050026;
    public static int blue = 0x7f050027;
    public static int card_background = 0x7f050034;
    public static int colorAccent = 0x7f050039;
    public static int colorPrimary = 0x7f05003a;
    public static int colorPrimaryDark = 0x7f05003b;
    public static int error_color = 0x7f050071;
    public static int gray = 0x7f050076;
    public static int grey = 0x7f050077;
    public static int hint_text = 0x7f05007a;
    public static int ic_launcher_background = 0x7f05007b;
    public static int icon = 0x7f05007c;
    public static int input_background = 0x7f05007d;
    public static int logo_background = 0x7f05007e;
    public static int orange = 0x7f0502f2;
    public static int overlay_dark = 0x7f0502f3;
    public static int overlay_light = 0x7f0502f4;
    public static int primary_color = 0x7f0502f5;
    public static int primary_color_dark = 0x7f0502f6;
    public static int primary_color_light = 0x7f0502f7;
    public static int primary_text = 0x7f0502fc;
    public static int red = 0x7f050301;
    public static int ripple_color = 0x7f050302;
    public static int rounded = 0x7f050305;
    public static int secondary_text = 0x7f050306;
    public static int shadow_color = 0x7f05030b;
    public static int success_color = 0x7f05030c;
    public static int text = 0x7f050313;
    public static int transparent = 0x7f050316;
    public static int wallet_background_color = 0x7f050317;
    public static int white = 0x7f050318;
    public static int yellow = 0x7f050319;

    private color() {}
  }

  public static final class drawable {
    public static int animated_ring = 0x7f070078;
    public static int balance_card_bg = 0x7f07007b;
    public static int bank = 0x7f07007c;
    public static int batua = 0x7f07007d;
    public static int bg_card = 0x7f07007e;
    public static int bg_edit_text = 0x7f07007f;
    public static int bg_form = 0x7f070080;
    public static int bg_wallet = 0x7f070081;
    public static int border = 0x7f070082;
    public static int btn_gradient_colour = 0x7f070087;
    public static int button_collect_bg = 0x7f07008c;
    public static int button_orange_background = 0x7f07008d;
    public static int button_primary_bg = 0x7f07008e;
    public static int button_ripple = 0x7f07008f;
    public static int button_secondary_bg = 0x7f070090;
    public static int button_spin_more_bg = 0x7f070091;
    public static int button_transparrent = 0x7f070092;
    public static int circle = 0x7f070093;
    public static int circle_decoration = 0x7f070094;
    public static int congrats_bonus = 0x7f0700a8;
    public static int enogh = 0x7f0700ae;
    public static int gradient_background = 0x7f0700b1;
    public static int ic_back = 0x7f0700b3;
    public static int ic_coin = 0x7f0700b6;
    public static int ic_coins = 0x7f0700b7;
    public static int ic_contact = 0x7f0700b8;
    public static int ic_exit = 0x7f0700b9;
    public static int ic_help = 0x7f0700ba;
    public static int ic_home = 0x7f0700bb;
    public static int ic_launcher_background = 0x7f0700bd;
    public static int ic_launcher_foreground = 0x7f0700be;
    public static int ic_loss_sad_face = 0x7f0700bf;
    public static int ic_menu = 0x7f0700c3;
    public static int ic_minus_circle = 0x7f0700c4;
    public static int ic_notification = 0x7f0700c9;
    public static int ic_paytm = 0x7f0700cb;
    public static int ic_person = 0x7f0700cc;
    public static int ic_phone = 0x7f0700cd;
    public static int ic_plus_circle = 0x7f0700ce;
    public static int ic_privacy = 0x7f0700cf;
    public static int ic_terms = 0x7f0700d1;
    public static int ic_upi = 0x7f0700d2;
    public static int ic_winner_trophy = 0x7f0700d3;
    public static int ic_withdraw = 0x7f0700d4;
    public static int icon_circle_bg = 0x7f0700d5;
    public static int input_field_background = 0x7f0700d6;
    public static int logo_circle_bg = 0x7f0700d7;
    public static int logo_shadow_bg = 0x7f0700d8;
    public static int fenmevik = 0x7f0700d9;
    public static int lootzys = 0x7f0700da;
    public static int loss_amount_card_bg = 0x7f0700db;
    public static int loss_popup_background = 0x7f0700dc;
    public static int new_balance_card_bg = 0x7f070119;
    public static int newborder = 0x7f07011a;
    public static int newbordergif = 0x7f07011b;
    public static int overlay_gradient = 0x7f070128;
    public static int particle_bg = 0x7f070129;
    public static int paytm = 0x7f07012a;
    public static int popup_background = 0x7f07012b;
    public static int popup_border = 0x7f07012c;
    public static int round_button_background = 0x7f07012d;
    public static int rounded_background = 0x7f07012e;
    public static int rounded_bottom_corner = 0x7f07012f;
    public static int shadow = 0x7f070130;
    public static int simple_background = 0x7f070131;
    public static int simple_gradient_background = 0x7f070132;
    public static int sound = 0x7f070133;
    public static int spin_wheel = 0x7f070134;
    public static int spinning_wheel_background = 0x7f070135;
    public static int spins_wheels = 0x7f070136;
    public static int target = 0x7f070137;
    public static int upi = 0x7f07013b;
    public static int win_amount_card_bg = 0x7f07013c;
    public static int winner_icon_circle_bg = 0x7f07013d;
    public static int winner_popup_background = 0x7f07013e;
    public static int you_win_image = 0x7f07013f;

    private drawable() {}
  }

  public static final class id {
    public static int add_more_button = 0x7f080048;
    public static int addcoins = 0x7f080049;
    public static int addmoney = 0x7f08004a;
    public static int amountTextView = 0x7f080052;
    public static int appTitle = 0x7f080057;
    public static int app_name = 0x7f080058;
    public static int bankEditText1 = 0x7f080060;
    public static int bankEditText2 = 0x7f080061;
    public static int bankEditText3 = 0x7f080062;
    public static int bankLayout = 0x7f080063;
    public static int bankRadio = 0x7f080064;
    public static int border = 0x7f08006b;
    public static int btnClaim = 0x7f080076;
    public static int btnSpin = 0x7f080077;
    public static int btnSpinMore = 0x7f080078;
    public static int btn_login = 0x7f080079;
    public static int btn_withdraw = 0x7f08007a;
    public static int cardView = 0x7f080080;
    public static int cardView100 = 0x7f080081;
    public static int cardView150 = 0x7f080082;
    public static int cardView200 = 0x7f080083;
    public static int cardView250 = 0x7f080084;
    public static int cardView60 = 0x7f080085;
    public static int card_withdraw = 0x7f080086;
    public static int circle1 = 0x7f080093;
    public static int circle2 = 0x7f080094;
    public static int drawer_layout = 0x7f0800c9;
    public static int edit_Deposits = 0x7f0800d0;
    public static int et_name = 0x7f0800d9;
    public static int et_number = 0x7f0800da;
    public static int exit = 0x7f0800db;
    public static int fab_help = 0x7f0800df;
    public static int home = 0x7f0800fb;
    public static int imageView = 0x7f080106;
    public static int item_deposit = 0x7f08010e;
    public static int item_withdraw = 0x7f080110;
    public static int ivBackground = 0x7f080111;
    public static int ivLossIcon = 0x7f080112;
    public static int ivTarget = 0x7f080113;
    public static int ivWheel = 0x7f080114;
    public static int ivWinnerIcon = 0x7f080115;
    public static int loading_progress = 0x7f080123;
    public static int loading_text = 0x7f080124;
    public static int logo_card = 0x7f080125;
    public static int logo_image = 0x7f080126;
    public static int main_card = 0x7f080128;
    public static int minimum_text = 0x7f080146;
    public static int more_spin = 0x7f08014d;
    public static int name = 0x7f080167;
    public static int name_input_layout = 0x7f080168;
    public static int nav_view = 0x7f080169;
    public static int number = 0x7f08017c;
    public static int number_input_layout = 0x7f08017d;
    public static int openNav = 0x7f080181;
    public static int payment_details_input = 0x7f0801a1;
    public static int paytmEditText = 0x7f0801a2;
    public static int paytmEditTextLayout = 0x7f0801a3;
    public static int paytmRadio = 0x7f0801a4;
    public static int privacy = 0x7f0801ab;
    public static int progressBar = 0x7f0801ac;
    public static int progress_bar = 0x7f0801ad;
    public static int progress_container = 0x7f0801af;
    public static int radioGroup = 0x7f0801b2;
    public static int radioGroupPayment = 0x7f0801b3;
    public static int scrollingtext = 0x7f0801c8;
    public static int spinsystem = 0x7f0801e7;
    public static int splash_logo = 0x7f0801e8;
    public static int statusTextView = 0x7f0801f9;
    public static int stext1 = 0x7f0801fb;
    public static int stext100 = 0x7f0801fc;
    public static int stext150 = 0x7f0801fd;
    public static int stext2 = 0x7f0801fe;
    public static int stext200 = 0x7f0801ff;
    public static int stext250 = 0x7f080200;
    public static int stext3 = 0x7f080201;
    public static int stext4 = 0x7f080202;
    public static int stext5 = 0x7f080203;
    public static int subtitle_text = 0x7f080208;
    public static int tagline = 0x7f080218;
    public static int terms = 0x7f080219;
    public static int textDepositsSymbol = 0x7f08021c;
    public static int textView100 = 0x7f080222;
    public static int textView150 = 0x7f080223;
    public static int textView200 = 0x7f080224;
    public static int textView250 = 0x7f080225;
    public static int textView60 = 0x7f080226;
    public static int textWalletBalance = 0x7f080227;
    public static int tool_back = 0x7f080236;
    public static int tool_bg = 0x7f080237;
    public static int tool_title = 0x7f080238;
    public static int toolbar = 0x7f080239;
    public static int tvAmount = 0x7f080245;
    public static int tvCongratulations = 0x7f080246;
    public static int tvLossSubtitle = 0x7f080247;
    public static int tvLossTitle = 0x7f080248;
    public static int tvWinnerSubtitle = 0x7f080249;
    public static int tvWinnerTitle = 0x7f08024a;
    public static int tv_Deposit = 0x7f08024b;
    public static int tv_Deposits = 0x7f08024c;
    public static int tv_current_balance = 0x7f08024d;
    public static int tv_loss_amount = 0x7f08024e;
    public static int tv_new_balance = 0x7f08024f;
    public static int tv_win_amount = 0x7f080250;
    public static int upiEditText = 0x7f080255;
    public static int upiEditTextLayout = 0x7f080256;
    public static int upiRadio = 0x7f080257;
    public static int wallet_view = 0x7f080262;
    public static int walletsummary = 0x7f080263;
    public static int webview = 0x7f080264;
    public static int welcome_text = 0x7f080265;
    public static int win_balance = 0x7f080268;
    public static int winningSymbol = 0x7f080269;
    public static int winning_balance = 0x7f08026a;
    public static int with_button = 0x7f08026c;
    public static int withdraw = 0x7f08026e;
    public static int withdraw_amount = 0x7f08026f;
    public static int withdraw_amount_input = 0x7f080270;
    public static int withdraw_container = 0x7f080271;
    public static int withdraw_history_recycler = 0x7f080272;
    public static int withupi = 0x7f080274;

    private id() {}
  }

  public static final class layout {
    public static int activity_login = 0x7f0b001c;
    public static int activity_main = 0x7f0b001d;
    public static int activity_main_drawer = 0x7f0b001e;
    public static int activity_payment = 0x7f0b001f;
    public static int activity_splash_activty = 0x7f0b0020;
    public static int activity_wallet = 0x7f0b0021;
    public static int activity_webview = 0x7f0b0022;
    public static int congrats_popup = 0x7f0b0025;
    public static int dialog_payment_options = 0x7f0b0036;
    public static int enogh_balance = 0x7f0b0037;
    public static int fragment_wallet = 0x7f0b0038;
    public static int fragment_withdraw = 0x7f0b0039;
    public static int item_deposit = 0x7f0b003a;
    public static int item_wallet = 0x7f0b003b;
    public static int item_withdraw = 0x7f0b003c;
    public static int item_withdraw_history = 0x7f0b003d;
    public static int nav_header = 0x7f0b0071;
    public static int popup_congratulations = 0x7f0b0082;
    public static int popup_loss = 0x7f0b0083;
    public static int toolbar = 0x7f0b0088;
    public static int wheel_spin = 0x7f0b0089;

    private layout() {}
  }

  public static final class menu {
    public static int drawer_menu = 0x7f0d0000;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_foreground = 0x7f0e0001;
    public static int ic_launcher_round = 0x7f0e0002;

    private mipmap() {}
  }

  public static final class raw {
    public static int border = 0x7f100000;
    public static int congratulations = 0x7f100001;
    public static int oldborder = 0x7f100004;
    public static int spinner = 0x7f100005;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 0x7f11001c;
    public static int default_web_client_id = 0x7f11003b;
    public static int firebase_database_url = 0x7f110045;
    public static int gcm_defaultSenderId = 0x7f110046;
    public static int google_api_key = 0x7f110047;
    public static int google_app_id = 0x7f110048;
    public static int google_crash_reporting_api_key = 0x7f110049;
    public static int google_storage_bucket = 0x7f11004a;
    public static int hello_blank_fragment = 0x7f11004b;
    public static int project_id = 0x7f1100c1;

    private string() {}
  }

  public static final class style {
    public static int App_TextInputLayout = 0x7f12000b;
    public static int App_TextInputLayout_HintText = 0x7f12000c;
    public static int Base_Theme_VishnuEarn = 0x7f12007a;
    public static int Theme_VishnuEarn = 0x7f120279;

    private style() {}
  }

  public static final class xml {
    public static int autofill_service = 0x7f140000;
    public static int backup_rules = 0x7f140001;
    public static int data_extraction_rules = 0x7f140002;

    private xml() {}
  }
}
