/*
 * Holds a flat table of named integer resource identifiers that other code hands to Android APIs.
 * Each field is public, static and not final, so any class can read or reassign a value at run
 * time, and a reader gets whatever value is current at the moment it reads. Nothing in this class
 * reads or changes the values itself; it only declares them.
 */
package com.app.resources;

/**
 * Final so it cannot be subclassed. Every member is static, so callers reach the values through
 * the class name without an instance.
 */
public final class ResourceIds {
	/**
	 * Values rise by exactly one per line in the order the names appear, with no gaps or repeats,
	 * so each name maps to a distinct value.
	 */
	public static int btn_check = 2130837504;
	public static int button = 2130837505;
	public static int button_back_logo = 2130837506;
	public static int button_dl_focus = 2130837507;
	public static int button_dl_normal = 2130837508;
	public static int button_dl_pressed = 2130837509;
	public static int button_dl_selector = 2130837510;
	/**
	 * Names are ordered character by character, so button_icon_10_1 comes before button_icon_1_1
	 * because '0' sorts before '_'. The numbered families are therefore not in numeric order.
	 */
	public static int button_icon_10_1 = 2130837511;
	public static int button_icon_10_2 = 2130837512;
	public static int button_icon_10_a = 2130837513;
	public static int button_icon_11_1 = 2130837514;
	public static int button_icon_11_2 = 2130837515;
	public static int button_icon_11_a = 2130837516;
	public static int button_icon_11_b = 2130837517;
	public static int button_icon_12_1 = 2130837518;
	public static int button_icon_12_2 = 2130837519;
	public static int button_icon_12_a = 2130837520;
	public static int button_icon_13_1 = 2130837521;
	public static int button_icon_13_2 = 2130837522;
	public static int button_icon_13_a = 2130837523;
	public static int button_icon_14_1 = 2130837524;
	public static int button_icon_14_2 = 2130837525;
	public static int button_icon_14_a = 2130837526;
	public static int button_icon_15_1 = 2130837527;
	public static int button_icon_15_2 = 2130837528;
	public static int button_icon_15_a = 2130837529;
	public static int button_icon_16_1 = 2130837530;
	public static int button_icon_16_2 = 2130837531;
	public static int button_icon_16_a = 2130837532;
	public static int button_icon_17_1 = 2130837533;
	public static int button_icon_17_2 = 2130837534;
	public static int button_icon_17_a = 2130837535;
	public static int button_icon_18_1 = 2130837536;
	public static int button_icon_18_2 = 2130837537;
	public static int button_icon_18_a = 2130837538;
	public static int button_icon_19_1 = 2130837539;
	public static int button_icon_19_2 = 2130837540;
	public static int button_icon_19_a = 2130837541;
	public static int button_icon_1_1 = 2130837542;
	public static int button_icon_1_1_a = 2130837543;
	public static int button_icon_1_2 = 2130837544;
	public static int button_icon_1_2_a = 2130837545;
	public static int button_icon_20_1 = 2130837546;
	public static int button_icon_20_2 = 2130837547;
	public static int button_icon_20_a = 2130837548;
	public static int button_icon_21_1 = 2130837549;
	public static int button_icon_21_2 = 2130837550;
	public static int button_icon_21_a = 2130837551;
	public static int button_icon_22_1 = 2130837552;
	public static int button_icon_22_2 = 2130837553;
	public static int button_icon_22_a = 2130837554;
	public static int button_icon_23_1 = 2130837555;
	public static int button_icon_23_2 = 2130837556;
	public static int button_icon_23_a = 2130837557;
	public static int button_icon_24_1 = 2130837558;
	public static int button_icon_24_2 = 2130837559;
	public static int button_icon_24_a = 2130837560;
	public static int button_icon_25_1 = 2130837561;
	public static int button_icon_25_2 = 2130837562;
	public static int button_icon_25_a = 2130837563;
	public static int button_icon_26_1 = 2130837564;
	public static int button_icon_26_1_a = 2130837565;
	public static int button_icon_26_2 = 2130837566;
	public static int button_icon_26_2_a = 2130837567;
	public static int button_icon_26_a = 2130837568;
	public static int button_icon_27_1 = 2130837569;
	public static int button_icon_27_2 = 2130837570;
	public static int button_icon_27_a = 2130837571;
	public static int button_icon_28_1 = 2130837572;
	public static int button_icon_28_1_a = 2130837573;
	public static int button_icon_28_2 = 2130837574;
	public static int button_icon_29_1 = 2130837575;
	public static int button_icon_29_1_a = 2130837576;
	public static int button_icon_29_2 = 2130837577;
	public static int button_icon_2_1 = 2130837578;
	public static int button_icon_2_1_a = 2130837579;
	public static int button_icon_2_2 = 2130837580;
	public static int button_icon_2_2_a = 2130837581;
	public static int button_icon_30_1 = 2130837582;
	public static int button_icon_30_1_a = 2130837583;
	public static int button_icon_30_2 = 2130837584;
	public static int button_icon_3_1 = 2130837585;
	public static int button_icon_3_1_a = 2130837586;
	public static int button_icon_3_2 = 2130837587;
	public static int button_icon_3_2_a = 2130837588;
	public static int button_icon_4_1 = 2130837589;
	public static int button_icon_4_2 = 2130837590;
	public static int button_icon_4_a = 2130837591;
	/**
	 * button_icon_51 falls between button_icon_4 and button_icon_5_1. At the first differing
	 * character the comparison sets '5','1' against '5','_', and '1' sorts before '_'.
	 */
	public static int button_icon_51_1 = 2130837592;
	public static int button_icon_51_2 = 2130837593;
	public static int button_icon_51_a = 2130837594;
	public static int button_icon_5_1 = 2130837595;
	public static int button_icon_5_2 = 2130837596;
	public static int button_icon_5_a = 2130837597;
	public static int button_icon_61_1 = 2130837598;
	public static int button_icon_61_2 = 2130837599;
	public static int button_icon_61_a = 2130837600;
	public static int button_icon_6_1 = 2130837601;
	public static int button_icon_6_2 = 2130837602;
	public static int button_icon_6_3 = 2130837603;
	public static int button_icon_6_4 = 2130837604;
	public static int button_icon_6_a = 2130837605;
	public static int button_icon_6_b = 2130837606;
	public static int button_icon_7_1 = 2130837607;
	public static int button_icon_7_2 = 2130837608;
	public static int button_icon_7_a = 2130837609;
	public static int button_icon_81_1 = 2130837610;
	public static int button_icon_81_2 = 2130837611;
	public static int button_icon_81_a = 2130837612;
	public static int button_icon_82_1 = 2130837613;
	public static int button_icon_82_2 = 2130837614;
	public static int button_icon_82_a = 2130837615;
	public static int button_icon_8_1 = 2130837616;
	public static int button_icon_8_2 = 2130837617;
	public static int button_icon_8_a = 2130837618;
	public static int button_icon_9_1 = 2130837619;
	public static int button_icon_9_2 = 2130837620;
	public static int button_icon_9_a = 2130837621;
	/**
	 * The word-suffixed button_icon entries such as down, level, pause and play follow every
	 * numbered button_icon entry because letters sort after digits.
	 */
	public static int button_icon_down = 2130837622;
	public static int button_icon_level = 2130837623;
	public static int button_icon_pause = 2130837624;
	public static int button_icon_pause_1 = 2130837625;
	public static int button_icon_pause_2 = 2130837626;
	public static int button_icon_play = 2130837627;
	public static int button_icon_play_1 = 2130837628;
	public static int button_icon_play_2 = 2130837629;
	public static int button_icon_shape_b = 2130837630;
	public static int button_icon_shape_b_1 = 2130837631;
	public static int button_icon_shape_g = 2130837632;
	public static int button_icon_shape_g_1 = 2130837633;
	public static int button_icon_shape_red_cross = 2130837634;
	public static int button_icon_stop = 2130837635;
	public static int button_icon_stop_1 = 2130837636;
	public static int button_icon_stop_2 = 2130837637;
	public static int button_icon_up = 2130837638;
	public static int button_search = 2130837639;
	public static int button_shape_border = 2130837640;
	public static int button_shape_border_disabled = 2130837641;
	public static int button_shape_border_enabled = 2130837642;
	public static int button_shape_border_inversed = 2130837643;
	public static int complaint_field_default = 2130837644;
	public static int complaint_field_red = 2130837645;
	public static int custom_button_gd = 2130837646;
	public static int dropdown_selector = 2130837647;
	public static int error_image = 2130837648;
	public static int flag = 2130837649;
	public static int folder = 2130837650;
	public static int gpoints = 2130837651;
	public static int greputation = 2130837652;
	/**
	 * The ic_ entries come before icon because, at the third character, '_' sorts before 'o'.
	 */
	public static int ic_ab_back_holo_light = 2130837653;
	public static int ic_clear_search_api_holo_light = 2130837654;
	public static int ic_launcher = 2130837655;
	public static int ic_menu_archive = 2130837656;
	public static int ic_menu_block = 2130837657;
	public static int ic_menu_lock = 2130837658;
	public static int ic_menu_star = 2130837659;
	/**
	 * DownloadNotification uses icon as the default for both its small and large icon. Its field
	 * initializers copy the value when an instance is created, so reassigning icon only affects
	 * instances made afterwards.
	 */
	public static int icon = 2130837660;
	public static int icon_10_1 = 2130837661;
	public static int icon_10_2 = 2130837662;
	public static int icon_11_1 = 2130837663;
	public static int icon_11_2 = 2130837664;
	public static int icon_12_1 = 2130837665;
	public static int icon_12_2 = 2130837666;
	public static int icon_13_1 = 2130837667;
	public static int icon_13_2 = 2130837668;
	public static int icon_14_1 = 2130837669;
	public static int icon_14_2 = 2130837670;
	public static int icon_15_1 = 2130837671;
	public static int icon_15_2 = 2130837672;
	public static int icon_16_1 = 2130837673;
	public static int icon_16_2 = 2130837674;
	public static int icon_17_1 = 2130837675;
	public static int icon_17_2 = 2130837676;
	public static int icon_18_1 = 2130837677;
	public static int icon_18_2 = 2130837678;
	public static int icon_19_1 = 2130837679;
	public static int icon_19_2 = 2130837680;
	/**
	 * A name that is a prefix of another sorts first, so icon_1_1 precedes icon_1_1a. That in turn
	 * precedes icon_1_2, since '1' comes before '2' at the first differing character.
	 */
	public static int icon_1_1 = 2130837681;
	public static int icon_1_1a = 2130837682;
	public static int icon_1_2 = 2130837683;
	public static int icon_20_1 = 2130837684;
	public static int icon_20_2 = 2130837685;
	public static int icon_21_1 = 2130837686;
	public static int icon_21_2 = 2130837687;
	public static int icon_22_1 = 2130837688;
	public static int icon_22_2 = 2130837689;
	public static int icon_23_1 = 2130837690;
	public static int icon_23_2 = 2130837691;
	public static int icon_24_1 = 2130837692;
	public static int icon_24_2 = 2130837693;
	public static int icon_25_1 = 2130837694;
	public static int icon_25_2 = 2130837695;
	public static int icon_26_1 = 2130837696;
	public static int icon_26_2 = 2130837697;
	public static int icon_27_1 = 2130837698;
	public static int icon_27_2 = 2130837699;
	public static int icon_28_1 = 2130837700;
	public static int icon_28_2 = 2130837701;
	public static int icon_29_1 = 2130837702;
	public static int icon_29_2 = 2130837703;
	public static int icon_2_1 = 2130837704;
	public static int icon_2_1a = 2130837705;
	public static int icon_2_2 = 2130837706;
	public static int icon_30_1 = 2130837707;
	public static int icon_30_2 = 2130837708;
	public static int icon_3_1 = 2130837709;
	public static int icon_3_1a = 2130837710;
	public static int icon_3_2 = 2130837711;
	public static int icon_4_1 = 2130837712;
	public static int icon_4_2 = 2130837713;
	public static int icon_5_1 = 2130837714;
	public static int icon_5_2 = 2130837715;
	public static int icon_6_1 = 2130837716;
	public static int icon_6_2 = 2130837717;
	public static int icon_7_1 = 2130837718;
	public static int icon_7_2 = 2130837719;
	public static int icon_8_1 = 2130837720;
	public static int icon_8_2 = 2130837721;
	public static int icon_9_1 = 2130837722;
	public static int icon_9_2 = 2130837723;
	public static int icon_arrow_down = 2130837724;
	public static int icon_arrow_up = 2130837725;
	public static int icon_back = 2130837726;
	public static int icon_back_alt = 2130837727;
	public static int icon_down = 2130837728;
	public static int icon_notif = 2130837729;
	public static int icon_pause_1 = 2130837730;
	public static int icon_pause_2 = 2130837731;
	public static int icon_play_1 = 2130837732;
	public static int icon_play_2 = 2130837733;
	public static int icon_stop_1 = 2130837734;
	public static int icon_stop_2 = 2130837735;
	public static int icon_up = 2130837736;
	public static int list_item_selector_layout = 2130837737;
	public static int list_item_selector_text = 2130837738;
	public static int main_background = 2130837739;
	public static int menu_exit = 2130837740;
	public static int menu_help = 2130837741;
	public static int menu_rate = 2130837742;
	public static int menu_report = 2130837743;
	public static int menu_settings = 2130837744;
	public static int micro = 2130837745;
	public static int off = 2130837746;
	public static int on = 2130837747;
	public static int rate_star_big_half_holo_dark = 2130837748;
	public static int rate_star_big_half_holo_light = 2130837749;
	public static int rate_star_big_holo_dark = 2130837750;
	public static int rate_star_big_off_holo_dark = 2130837751;
	public static int rate_star_big_off_holo_light = 2130837752;
	public static int rate_star_big_on_holo_dark = 2130837753;
	public static int rate_star_big_on_holo_light = 2130837754;
	public static int search = 2130837755;
	public static int share_blue = 2130837756;
	public static int share_grey = 2130837757;
	public static int stars = 2130837758;
	/**
	 * These suffixes are all two digits wide, 00 and then 10 to 50 in steps of 5, so character
	 * order and numeric order agree here, unlike in the button_icon families.
	 */
	public static int stars_holo_dark_00 = 2130837759;
	public static int stars_holo_dark_10 = 2130837760;
	public static int stars_holo_dark_15 = 2130837761;
	public static int stars_holo_dark_20 = 2130837762;
	public static int stars_holo_dark_25 = 2130837763;
	public static int stars_holo_dark_30 = 2130837764;
	public static int stars_holo_dark_35 = 2130837765;
	public static int stars_holo_dark_40 = 2130837766;
	public static int stars_holo_dark_45 = 2130837767;
	public static int stars_holo_dark_50 = 2130837768;
	public static int suggestion_iten_background = 2130837769;
	public static int tab_bg_selected = 2130837770;
	public static int tab_bg_selector = 2130837771;
	public static int tab_bg_unselected = 2130837772;
	public static int tab_text_selector = 2130837773;
	public static int text_field = 2130837774;
	public static int text_field_search = 2130837775;
    /**
     * The type_ entries run from 0 to 7 and continue the sequence directly after
     * text_field_search. Across all 280 entries, the last value therefore equals the first plus
     * 279.
     */
    public static int type_0 = 2130837776;
    public static int type_1 = 2130837777;
    public static int type_2 = 2130837778;
    public static int type_3 = 2130837779;
    public static int type_4 = 2130837780;
    public static int type_5 = 2130837781;
    public static int type_6 = 2130837782;
    public static int type_7 = 2130837783;
}
