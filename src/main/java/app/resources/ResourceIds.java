/*
 * Declares 764 named int constants whose values form one unbroken run, from 2131296256 for ALT to
 * 2131297019 for wrap_content, with each value one more than the field above it. A field's value
 * comes from its position in the list, not from its name: the field at position N, counting ALT as
 * 0, holds 2131296256 + N. Every field is a public static final int with a literal initializer,
 * which makes it a compile-time constant that javac copies into each class that reads it. A class
 * compiled elsewhere keeps the numbers it saw at its own compile time, so a change here reaches it
 * only after it is rebuilt too.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one, and an instance would carry no state because every member is
 * static. Reading one of these fields does not trigger initialization of this class, because a
 * constant variable is resolved when the reading code is compiled. All 764 values are distinct, so
 * any of them can share one switch as case labels. Two fields with the same value would make such
 * a switch fail to compile with a duplicate label.
 */
public final class ResourceIds {
    /**
     * ALT holds the base of the run, so subtracting 2131296256 from any constant gives its index
     * in the list. For example, wrap_content gives 2131297019 - 2131296256 = 763, the last of
     * indexes 0 to 763. The difference between any two constants fits easily in an int. Adding
     * more than 16186628 to wrap_content, however, passes Integer.MAX_VALUE (2147483647) and wraps
     * to a negative number.
     */
    public static final int ALT = 2131296256;

    /**
     * The ten all-capital names from ALT to TOP_START take 2131296256 to 2131296265. They come
     * before every lowercase name because 'A' to 'Z' (65 to 90) sort below 'a' to 'z' (97 to 122).
     * That ordering places SYM (2131296263) ahead of about_address_arrow (2131296266). Within the
     * group, BOTTOM_END (2131296257) precedes BOTTOM_START (2131296258) since 'E' sorts before
     * 'S'.
     */
    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    public static final int CTRL = 2131296259;

    public static final int FUNCTION = 2131296260;

    public static final int META = 2131296261;

    public static final int SHIFT = 2131296262;

    public static final int SYM = 2131296263;

    public static final int TOP_END = 2131296264;

    public static final int TOP_START = 2131296265;

    /**
     * The about_ names take 16 values, from 2131296266 to 2131296281. Putting a new name here in
     * sorted position would push every later value up by one, moving wrap_content to 2131297020.
     * Any class still holding the older inlined numbers would then disagree with this table until
     * it is recompiled.
     */
    public static final int about_address_arrow = 2131296266;

    public static final int about_address_text = 2131296267;

    public static final int about_card_group = 2131296268;

    public static final int about_card_title = 2131296269;

    public static final int about_divider = 2131296270;

    public static final int about_group = 2131296271;

    public static final int about_map = 2131296272;

    public static final int about_my_location = 2131296273;

    public static final int about_phone_text = 2131296274;

    public static final int about_social_arrow = 2131296275;

    public static final int about_social_name = 2131296276;

    public static final int about_text = 2131296277;

    public static final int about_view = 2131296278;

    public static final int about_view_refresh = 2131296279;

    public static final int about_week_day = 2131296280;

    public static final int about_work_time = 2131296281;

    /**
     * accessibility_action_clickable_span (2131296282) sits just ahead of the custom-action run.
     * Its name and theirs first differ at the fifteenth character, where 'a' sorts before 'c'.
     */
    public static final int accessibility_action_clickable_span = 2131296282;

    /**
     * accessibility_custom_action_0 to accessibility_custom_action_31 fill 32 values, from
     * 2131296283 to 2131296314, sorted as strings rather than as numbers.
     * accessibility_custom_action_1 is 2131296284, but accessibility_custom_action_2 is
     * 2131296295, with _10 to _19 placed between them. Adding an index to
     * accessibility_custom_action_0 therefore does not land on the matching name: 2131296283 + 2
     * is 2131296285, which is accessibility_custom_action_10. Look up a numbered action by its
     * field name instead.
     */
    public static final int accessibility_custom_action_0 = 2131296283;

    public static final int accessibility_custom_action_1 = 2131296284;

    public static final int accessibility_custom_action_10 = 2131296285;

    public static final int accessibility_custom_action_11 = 2131296286;

    public static final int accessibility_custom_action_12 = 2131296287;

    public static final int accessibility_custom_action_13 = 2131296288;

    public static final int accessibility_custom_action_14 = 2131296289;

    public static final int accessibility_custom_action_15 = 2131296290;

    public static final int accessibility_custom_action_16 = 2131296291;

    public static final int accessibility_custom_action_17 = 2131296292;

    public static final int accessibility_custom_action_18 = 2131296293;

    public static final int accessibility_custom_action_19 = 2131296294;

    /**
     * accessibility_custom_action_2 sits 12 above accessibility_custom_action_0 because twelve
     * names sort before it in the group: _0, _1 and the ten from _10 to _19. So 2131296283 + 12 =
     * 2131296295.
     */
    public static final int accessibility_custom_action_2 = 2131296295;

    public static final int accessibility_custom_action_20 = 2131296296;

    public static final int accessibility_custom_action_21 = 2131296297;

    public static final int accessibility_custom_action_22 = 2131296298;

    public static final int accessibility_custom_action_23 = 2131296299;

    public static final int accessibility_custom_action_24 = 2131296300;

    public static final int accessibility_custom_action_25 = 2131296301;

    public static final int accessibility_custom_action_26 = 2131296302;

    public static final int accessibility_custom_action_27 = 2131296303;

    public static final int accessibility_custom_action_28 = 2131296304;

    public static final int accessibility_custom_action_29 = 2131296305;

    /**
     * accessibility_custom_action_3 follows _2 and the ten names _20 to _29, an offset of 11. That
     * gives 2131296295 + 11 = 2131296306. Likewise accessibility_custom_action_30 and _31
     * (2131296307 and 2131296308) fall before _4 (2131296309).
     */
    public static final int accessibility_custom_action_3 = 2131296306;

    public static final int accessibility_custom_action_30 = 2131296307;

    public static final int accessibility_custom_action_31 = 2131296308;

    public static final int accessibility_custom_action_4 = 2131296309;

    public static final int accessibility_custom_action_5 = 2131296310;

    public static final int accessibility_custom_action_6 = 2131296311;

    public static final int accessibility_custom_action_7 = 2131296312;

    public static final int accessibility_custom_action_8 = 2131296313;

    public static final int accessibility_custom_action_9 = 2131296314;

    /**
     * action0 (2131296315) comes before action_bar (2131296316) because the digit '0' (48) sorts
     * below the underscore (95). It also comes after every accessibility_ name, since "ac"
     * followed by 'c' sorts before "ac" followed by 't'.
     */
    public static final int action0 = 2131296315;

    public static final int action_bar = 2131296316;

    public static final int action_bar_activity_content = 2131296317;

    public static final int action_bar_container = 2131296318;

    public static final int action_bar_root = 2131296319;

    public static final int action_bar_spinner = 2131296320;

    public static final int action_bar_subtitle = 2131296321;

    public static final int action_bar_title = 2131296322;

    public static final int action_basket_clear = 2131296323;

    public static final int action_container = 2131296324;

    public static final int action_context_bar = 2131296325;

    public static final int action_divider = 2131296326;

    public static final int action_edit_done = 2131296327;

    public static final int action_feedback_switch = 2131296328;

    public static final int action_hide_all = 2131296329;

    public static final int action_image = 2131296330;

    public static final int action_menu_divider = 2131296331;

    public static final int action_menu_presenter = 2131296332;

    public static final int action_mode_bar = 2131296333;

    public static final int action_mode_bar_stub = 2131296334;

    public static final int action_mode_close_button = 2131296335;

    public static final int action_search = 2131296336;

    public static final int action_text = 2131296337;

    /**
     * actions (2131296338) directly follows action_text (2131296337). The underscore (95) sorts
     * below 's' (115), so every action_ name comes before actions even though actions is the
     * shorter word.
     */
    public static final int actions = 2131296338;

    public static final int activity_chooser_view_content = 2131296339;

    public static final int activity_location_container = 2131296340;

    public static final int activity_location_recycler = 2131296341;

    public static final int activity_location_toolbar = 2131296342;

    public static final int add = 2131296343;

    /**
     * The camelCase address names, from addressContainer to addressRefresh, take 2131296344 to
     * 2131296350. They sort ahead of address_details_button (2131296351) because 'C', 'E', 'L',
     * 'P' and 'R' all sort below the underscore. Within the group, addressListAdd,
     * addressListRecycler and addressListToolbar follow the letter after "addressList".
     */
    public static final int addressContainer = 2131296344;

    public static final int addressEmptyImage = 2131296345;

    public static final int addressListAdd = 2131296346;

    public static final int addressListRecycler = 2131296347;

    public static final int addressListToolbar = 2131296348;

    public static final int addressProgressView = 2131296349;

    public static final int addressRefresh = 2131296350;

    public static final int address_details_button = 2131296351;

    public static final int address_details_fields = 2131296352;

    public static final int address_details_progress_view = 2131296353;

    public static final int address_details_toolbar = 2131296354;

    public static final int address_details_view = 2131296355;

    public static final int adjust_height = 2131296356;

    public static final int adjust_width = 2131296357;

    public static final int alertTitle = 2131296358;

    public static final int all = 2131296359;

    public static final int all_fields_group = 2131296360;

    public static final int alone = 2131296361;

    public static final int always = 2131296362;

    public static final int android_pay = 2131296363;

    public static final int android_pay_dark = 2131296364;

    public static final int android_pay_light = 2131296365;

    public static final int android_pay_light_with_border = 2131296366;

    public static final int answer_view = 2131296367;

    public static final int async = 2131296368;

    public static final int auto = 2131296369;

    public static final int barrier = 2131296370;

    /**
     * The basket_ names take 18 consecutive values, from basket_empty_image (2131296371) to
     * basket_recyclerView (2131296388). Among them, the basket_item_ names run from 2131296373 to
     * 2131296385. basket_item_cost (2131296373) precedes basket_item_cost_container (2131296374)
     * because a name that is a prefix of another sorts first.
     */
    public static final int basket_empty_image = 2131296371;

    public static final int basket_go_to_personal_info = 2131296372;

    public static final int basket_item_cost = 2131296373;

    public static final int basket_item_cost_container = 2131296374;

    public static final int basket_item_count = 2131296375;

    public static final int basket_item_delete = 2131296376;

    public static final int basket_item_delete_icon = 2131296377;

    public static final int basket_item_food_divider = 2131296378;

    public static final int basket_item_free = 2131296379;

    public static final int basket_item_image = 2131296380;

    public static final int basket_item_modifier_title = 2131296381;

    public static final int basket_item_name = 2131296382;

    public static final int basket_item_notes = 2131296383;

    public static final int basket_item_right_container = 2131296384;

    public static final int basket_item_weight = 2131296385;

    public static final int basket_promo_code_apply = 2131296386;

    public static final int basket_promo_code_edit = 2131296387;

    public static final int basket_recyclerView = 2131296388;

    public static final int beginning = 2131296389;

    /**
     * The six bg_shadow_ names are sorted by spelling, not by the counting word in them:
     * background, first, five, fourth, second, third take 2131296390 to 2131296395. So
     * bg_shadow_five_layer (2131296392) is lower than bg_shadow_fourth_layer (2131296393), and a
     * layer's place cannot be read off these numbers.
     */
    public static final int bg_shadow_background = 2131296390;

    public static final int bg_shadow_first_layer = 2131296391;

    public static final int bg_shadow_five_layer = 2131296392;

    public static final int bg_shadow_fourth_layer = 2131296393;

    public static final int bg_shadow_second_layer = 2131296394;

    public static final int bg_shadow_third_layer = 2131296395;

    public static final int blocking = 2131296396;

    /**
     * The six bonuses names take 2131296397 to 2131296402. The capital letter after "bonuses"
     * decides their order: Activity, Empty, Progress, Recycler, Refresh, Toolbar. bonusesRecycler
     * (2131296400) sorts before bonusesRefresh (2131296401) because 'c' sorts below 'f' at the
     * third letter.
     */
    public static final int bonusesActivityView = 2131296397;

    public static final int bonusesEmpty = 2131296398;

    public static final int bonusesProgressView = 2131296399;

    public static final int bonusesRecycler = 2131296400;

    public static final int bonusesRefresh = 2131296401;

    public static final int bonusesToolbar = 2131296402;

    public static final int book_now = 2131296403;

    public static final int bottom = 2131296404;

    public static final int browser_actions_header_text = 2131296405;

    public static final int browser_actions_menu_item_icon = 2131296406;

    public static final int browser_actions_menu_item_text = 2131296407;

    public static final int browser_actions_menu_items = 2131296408;

    public static final int browser_actions_menu_view = 2131296409;

    public static final int buttonPanel = 2131296410;

    public static final int buyButton = 2131296411;

    public static final int buy_now = 2131296412;

    public static final int buy_with = 2131296413;

    public static final int buy_with_google = 2131296414;

    public static final int cancel_action = 2131296415;

    public static final int cancel_button = 2131296416;

    public static final int category_arrow = 2131296417;

    public static final int category_bot_divider = 2131296418;

    public static final int category_group = 2131296419;

    public static final int category_main_group = 2131296420;

    public static final int category_name = 2131296421;

    public static final int category_top_divider = 2131296422;

    public static final int center = 2131296423;

    public static final int center_horizontal = 2131296424;

    public static final int center_vertical = 2131296425;

    public static final int chains = 2131296426;

    public static final int checkbox = 2131296427;

    public static final int checkbox_choose_modifier = 2131296428;

    public static final int checked = 2131296429;

    public static final int chip = 2131296430;

    public static final int chip_group = 2131296431;

    public static final int choose_location_refresh = 2131296432;

    public static final int choose_location_toolbar = 2131296433;

    public static final int chronometer = 2131296434;

    public static final int classic = 2131296435;

    public static final int clear_text = 2131296436;

    public static final int clip_horizontal = 2131296437;

    public static final int clip_vertical = 2131296438;

    public static final int collapseActionView = 2131296439;

    public static final int confirm_button = 2131296440;

    public static final int container = 2131296441;

    public static final int content = 2131296442;

    public static final int contentPanel = 2131296443;

    public static final int coordinator = 2131296444;

    /**
     * The counter names take 14 values, from counterBasket (2131296445) to
     * counterPlusVerticalContainer (2131296458). The gap between a Horizontal name and its
     * Vertical partner is not the same across the group. counterCountHorizontal to
     * counterCountVertical is 1 (2131296446 to 2131296447), while counterMinusHorizontal to
     * counterMinusVertical is 2 (2131296451 to 2131296453), because a Container name sits between
     * them.
     */
    public static final int counterBasket = 2131296445;

    public static final int counterCountHorizontal = 2131296446;

    public static final int counterCountVertical = 2131296447;

    public static final int counterGroupHorizontal = 2131296448;

    public static final int counterGroupHorizontalLinear = 2131296449;

    public static final int counterGroupVertical = 2131296450;

    public static final int counterMinusHorizontal = 2131296451;

    public static final int counterMinusHorizontalContainer = 2131296452;

    public static final int counterMinusVertical = 2131296453;

    public static final int counterMinusVerticalContainer = 2131296454;

    public static final int counterPlusHorizontal = 2131296455;

    public static final int counterPlusHorizontalContainer = 2131296456;

    public static final int counterPlusVertical = 2131296457;

    public static final int counterPlusVerticalContainer = 2131296458;

    /**
     * custom (2131296459) comes right before customDateTimeDay (2131296460) because a shorter name
     * that is a prefix sorts first. The three customDateTime names come before
     * custom_dialog_button (2131296464) because 'D' (68) sorts below the underscore, and
     * customPanel (2131296463) lies between them for the same reason.
     */
    public static final int custom = 2131296459;

    public static final int customDateTimeDay = 2131296460;

    public static final int customDateTimeMonth = 2131296461;

    public static final int customDateTimeYear = 2131296462;

    public static final int customPanel = 2131296463;

    /**
     * The five custom_dialog_ names take 2131296464 to 2131296468. They are followed by the
     * custom_icon_ names from 2131296469 to 2131296474, since 'd' sorts before 'i' after
     * "custom_".
     */
    public static final int custom_dialog_button = 2131296464;

    public static final int custom_dialog_container = 2131296465;

    public static final int custom_dialog_message = 2131296466;

    public static final int custom_dialog_message_group = 2131296467;

    public static final int custom_dialog_title = 2131296468;

    public static final int custom_icon_child_container = 2131296469;

    public static final int custom_icon_container = 2131296470;

    public static final int custom_icon_date_icon = 2131296471;

    public static final int custom_icon_date_mask = 2131296472;

    public static final int custom_icon_date_text = 2131296473;

    public static final int custom_icon_main_container = 2131296474;

    public static final int custom_menu_basket_button = 2131296475;

    public static final int custom_parameter_text_list = 2131296476;

    public static final int cut = 2131296477;

    public static final int dark = 2131296478;

    public static final int date_picker_actions = 2131296479;

    public static final int decor_content_parent = 2131296480;

    public static final int default_activity_button = 2131296481;

    public static final int design_bottom_sheet = 2131296482;

    public static final int design_menu_item_action_area = 2131296483;

    public static final int design_menu_item_action_area_stub = 2131296484;

    public static final int design_menu_item_text = 2131296485;

    public static final int design_navigation_view = 2131296486;

    public static final int developerChangeSettings = 2131296487;

    public static final int developerContainer = 2131296488;

    public static final int developerToolbar = 2131296489;

    public static final int dialog_button = 2131296490;

    public static final int dimensions = 2131296491;

    public static final int direct = 2131296492;

    public static final int disableHome = 2131296493;

    public static final int donate_with = 2131296494;

    public static final int donate_with_google = 2131296495;

    public static final int dropdown_menu = 2131296496;

    public static final int edit_query = 2131296497;

    public static final int empty_image_history = 2131296498;

    public static final int empty_image_notification = 2131296499;

    public static final int empty_view_sales = 2131296500;

    public static final int end = 2131296501;

    public static final int end_padder = 2131296502;

    public static final int enterAlways = 2131296503;

    public static final int enterAlwaysCollapsed = 2131296504;

    public static final int error_loading = 2131296505;

    public static final int error_loading_location = 2131296506;

    public static final int exitUntilCollapsed = 2131296507;

    public static final int expand_activities_button = 2131296508;

    public static final int expanded_menu = 2131296509;

    public static final int fade = 2131296510;

    public static final int fill = 2131296511;

    public static final int fill_horizontal = 2131296512;

    public static final int fill_vertical = 2131296513;

    public static final int filled = 2131296514;

    public static final int filter_chip = 2131296515;

    public static final int first = 2131296516;

    public static final int fitToContents = 2131296517;

    public static final int fixed = 2131296518;

    /**
     * The food_item_ names run from food_item_counter (2131296519) to food_item_menu_price
     * (2131296529), eleven values. Within them, food_item_menu_image (2131296523) precedes
     * food_item_menu_image_container (2131296524), the same prefix-first rule seen throughout the
     * table.
     */
    public static final int food_item_counter = 2131296519;

    public static final int food_item_favorite = 2131296520;

    public static final int food_item_menu_container = 2131296521;

    public static final int food_item_menu_description = 2131296522;

    public static final int food_item_menu_image = 2131296523;

    public static final int food_item_menu_image_container = 2131296524;

    public static final int food_item_menu_label_container = 2131296525;

    public static final int food_item_menu_name = 2131296526;

    public static final int food_item_menu_old_price = 2131296527;

    public static final int food_item_menu_parameter = 2131296528;

    public static final int food_item_menu_price = 2131296529;

    /**
     * norneno_web_view has 2131296530 because it is declared between food_item_menu_price
     * (2131296529) and footer_basket_bonus (2131296531), not because of how its name sorts. Moving
     * this declaration elsewhere would change its value and shift every field it passes by one.
     */
    public static final int norneno_web_view = 2131296530;

    /**
     * The footer_basket_ names take 16 values, from 2131296531 to 2131296546. footer_basket_bonus
     * (2131296531) is followed by footer_basket_bonus_switch (2131296532) and
     * footer_basket_bonus_text (2131296533), and footer_basket_new_bonus_count (2131296538) and
     * footer_basket_new_bonus_text (2131296539) sit apart from them.
     */
    public static final int footer_basket_bonus = 2131296531;

    public static final int footer_basket_bonus_switch = 2131296532;

    public static final int footer_basket_bonus_text = 2131296533;

    public static final int footer_basket_delivery_group = 2131296534;

    public static final int footer_basket_discount = 2131296535;

    public static final int footer_basket_discount_group = 2131296536;

    public static final int footer_basket_dost = 2131296537;

    public static final int footer_basket_new_bonus_count = 2131296538;

    public static final int footer_basket_new_bonus_text = 2131296539;

    public static final int footer_basket_pickup_group = 2131296540;

    public static final int footer_basket_pickup_switch = 2131296541;

    public static final int footer_basket_promo_container = 2131296542;

    public static final int footer_basket_registration = 2131296543;

    public static final int footer_basket_registration_view = 2131296544;

    public static final int footer_basket_sum = 2131296545;

    public static final int footer_basket_total = 2131296546;

    public static final int forever = 2131296547;

    public static final int fragment_image_progress = 2131296548;

    public static final int fragment_image_view = 2131296549;

    public static final int fragment_swipe_layout = 2131296550;

    public static final int frame_layout = 2131296551;

    public static final int ghost_view = 2131296552;

    public static final int ghost_view_holder = 2131296553;

    public static final int glide_custom_view_target_tag = 2131296554;

    public static final int gone = 2131296555;

    public static final int googleMaterial2 = 2131296556;

    public static final int google_wallet_classic = 2131296557;

    public static final int google_wallet_grayscale = 2131296558;

    public static final int google_wallet_monochrome = 2131296559;

    public static final int grayscale = 2131296560;

    public static final int group_divider = 2131296561;

    public static final int groups = 2131296562;

    /**
     * The header_menu_ names fill 13 values, from 2131296563 to 2131296575. Each _group name is
     * directly followed by its _group_child name, one higher: header_menu_avg_time_group is
     * 2131296564 and header_menu_avg_time_group_child is 2131296565. The prefix sorts first.
     */
    public static final int header_menu_avg_time = 2131296563;

    public static final int header_menu_avg_time_group = 2131296564;

    public static final int header_menu_avg_time_group_child = 2131296565;

    public static final int header_menu_avg_time_text = 2131296566;

    public static final int header_menu_delivery = 2131296567;

    public static final int header_menu_delivery_group = 2131296568;

    public static final int header_menu_delivery_group_child = 2131296569;

    public static final int header_menu_free_delivery = 2131296570;

    public static final int header_menu_free_dost_group = 2131296571;

    public static final int header_menu_free_dost_group_child = 2131296572;

    public static final int header_menu_min_sum = 2131296573;

    public static final int header_menu_min_sum_group = 2131296574;

    public static final int header_menu_min_sum_group_child = 2131296575;

    public static final int hideable = 2131296576;

    /**
     * The nine history_details_ names take 2131296577 to 2131296585. history_details_action
     * (2131296577) and history_details_action_date (2131296578) are adjacent by the prefix rule.
     */
    public static final int history_details_action = 2131296577;

    public static final int history_details_action_date = 2131296578;

    public static final int history_details_divider = 2131296579;

    public static final int history_details_group = 2131296580;

    public static final int history_details_info_group = 2131296581;

    public static final int history_details_modifier_name = 2131296582;

    public static final int history_details_reorder = 2131296583;

    public static final int history_details_sales = 2131296584;

    public static final int history_details_toolbar = 2131296585;

    /**
     * The history_item_ names take 21 values, from history_item_cost (2131296586) to
     * history_item_timer (2131296606). The three history_item_time_ names come before
     * history_item_timer because the underscore after "time" sorts below 'r'.
     */
    public static final int history_item_cost = 2131296586;

    public static final int history_item_date = 2131296587;

    public static final int history_item_location_map = 2131296588;

    public static final int history_item_location_map_container = 2131296589;

    public static final int history_item_location_map_divider_top = 2131296590;

    public static final int history_item_location_map_title = 2131296591;

    public static final int history_item_location_map_wrapper = 2131296592;

    public static final int history_item_pickup = 2131296593;

    public static final int history_item_prepayment = 2131296594;

    public static final int history_item_route = 2131296595;

    public static final int history_item_route_container = 2131296596;

    public static final int history_item_route_divider_bot = 2131296597;

    public static final int history_item_show_details = 2131296598;

    public static final int history_item_show_details_container = 2131296599;

    public static final int history_item_show_details_divider_bot = 2131296600;

    public static final int history_item_show_details_divider_top = 2131296601;

    public static final int history_item_status = 2131296602;

    public static final int history_item_time_date = 2131296603;

    public static final int history_item_time_prepayment = 2131296604;

    public static final int history_item_time_status = 2131296605;

    public static final int history_item_timer = 2131296606;

    public static final int history_order_list = 2131296607;

    /**
     * history_swipe_refresh_layout (2131296608) follows history_order_list (2131296607), since 'o'
     * sorts below 's'. This closes the history block that began at 2131296577.
     */
    public static final int history_swipe_refresh_layout = 2131296608;

    public static final int holo_dark = 2131296609;

    public static final int holo_light = 2131296610;

    public static final int home = 2131296611;

    public static final int homeAsUp = 2131296612;

    public static final int hybrid = 2131296613;

    public static final int icon = 2131296614;

    public static final int icon_group = 2131296615;

    public static final int icon_only = 2131296616;

    public static final int ifRoom = 2131296617;

    public static final int image = 2131296618;

    public static final int info = 2131296619;

    public static final int inside = 2131296620;

    public static final int invisible = 2131296621;

    public static final int italic = 2131296622;

    /**
     * The seven itemBonus names take 2131296623 to 2131296629. They sort ahead of every item_ name
     * because 'B' (66) is below the underscore. itemBonusDate (2131296624) precedes
     * itemBonusDateAvailable (2131296625) and itemBonusDateExpire (2131296626) by the prefix rule.
     */
    public static final int itemBonusCost = 2131296623;

    public static final int itemBonusDate = 2131296624;

    public static final int itemBonusDateAvailable = 2131296625;

    public static final int itemBonusDateExpire = 2131296626;

    public static final int itemBonusSum = 2131296627;

    public static final int itemBonusSumExpended = 2131296628;

    public static final int itemBonusType = 2131296629;

    /**
     * The item_ names span 59 values, from item_address_container (2131296630) to
     * item_write_feedback_container (2131296688). They are grouped by the word after "item_":
     * address, feedback, free, location, modifier, notification, order, send, string, touch,
     * vacancy, write.
     */
    public static final int item_address_container = 2131296630;

    public static final int item_address_delete = 2131296631;

    public static final int item_address_district = 2131296632;

    public static final int item_address_edit = 2131296633;

    public static final int item_address_icon = 2131296634;

    public static final int item_address_name = 2131296635;

    public static final int item_feedback_answer = 2131296636;

    public static final int item_feedback_date = 2131296637;

    public static final int item_feedback_image = 2131296638;

    public static final int item_feedback_status = 2131296639;

    public static final int item_feedback_text = 2131296640;

    public static final int item_free_description = 2131296641;

    public static final int item_free_divider = 2131296642;

    public static final int item_free_image = 2131296643;

    public static final int item_free_name = 2131296644;

    public static final int item_free_weight = 2131296645;

    public static final int item_location_close = 2131296646;

    public static final int item_location_icon = 2131296647;

    public static final int item_location_name = 2131296648;

    public static final int item_location_open = 2131296649;

    public static final int item_location_work_time = 2131296650;

    public static final int item_modifier_container = 2131296651;

    public static final int item_modifier_image = 2131296652;

    public static final int item_modifier_image_container = 2131296653;

    public static final int item_modifier_label_container = 2131296654;

    public static final int item_modifier_list = 2131296655;

    public static final int item_modifier_name = 2131296656;

    public static final int item_modifier_name_description = 2131296657;

    public static final int item_modifier_old_price = 2131296658;

    public static final int item_modifier_parameter = 2131296659;

    public static final int item_modifier_price = 2131296660;

    public static final int item_modifier_text = 2131296661;

    public static final int item_notification_date = 2131296662;

    public static final int item_notification_text = 2131296663;

    public static final int item_notification_title = 2131296664;

    public static final int item_order_feedback_date = 2131296665;

    public static final int item_order_feedback_divider = 2131296666;

    /**
     * The item_send_feedback_ names take 14 values, from 2131296667 to 2131296680.
     * item_send_feedback_select_order (2131296675) precedes
     * item_send_feedback_select_order_container (2131296676), and both follow
     * item_send_feedback_select_icon (2131296674).
     */
    public static final int item_send_feedback_bonus = 2131296667;

    public static final int item_send_feedback_close = 2131296668;

    public static final int item_send_feedback_container = 2131296669;

    public static final int item_send_feedback_image = 2131296670;

    public static final int item_send_feedback_negative = 2131296671;

    public static final int item_send_feedback_positive = 2131296672;

    public static final int item_send_feedback_radio_group = 2131296673;

    public static final int item_send_feedback_select_icon = 2131296674;

    public static final int item_send_feedback_select_order = 2131296675;

    public static final int item_send_feedback_select_order_container = 2131296676;

    public static final int item_send_feedback_select_progress = 2131296677;

    public static final int item_send_feedback_send = 2131296678;

    public static final int item_send_feedback_text = 2131296679;

    public static final int item_send_feedback_write = 2131296680;

    public static final int item_string_divider = 2131296681;

    public static final int item_string_text = 2131296682;

    public static final int item_touch_helper_previous_elevation = 2131296683;

    public static final int item_vacancy_description = 2131296684;

    public static final int item_vacancy_image = 2131296685;

    public static final int item_vacancy_name = 2131296686;

    public static final int item_vacancy_salary = 2131296687;

    public static final int item_write_feedback_container = 2131296688;

    public static final int labeled = 2131296689;

    public static final int largeLabel = 2131296690;

    public static final int last = 2131296691;

    public static final int left = 2131296692;

    /**
     * The left_ names take 2131296693 to 2131296696. left_drawer_image_logotype sorts ahead of the
     * three left_menu_item_ names because 'd' sorts below 'm'.
     */
    public static final int left_drawer_image_logotype = 2131296693;

    public static final int left_menu_item_count = 2131296694;

    public static final int left_menu_item_icon = 2131296695;

    public static final int left_menu_item_title = 2131296696;

    public static final int light = 2131296697;

    public static final int line1 = 2131296698;

    public static final int line3 = 2131296699;

    public static final int listMode = 2131296700;

    public static final int list_feedback = 2131296701;

    public static final int list_item = 2131296702;

    public static final int list_item_label_text = 2131296703;

    public static final int list_notification = 2131296704;

    public static final int location_list = 2131296705;

    public static final int location_view = 2131296706;

    /**
     * The ten login names take 2131296707 to 2131296716. logo_only (2131296717) comes after all of
     * them because "logi" sorts before "logo". loginCaptcha (2131296709), loginCaptchaEdit
     * (2131296710) and loginCaptchaRefresh (2131296711) follow the prefix rule.
     */
    public static final int loginBonus = 2131296707;

    public static final int loginButton = 2131296708;

    public static final int loginCaptcha = 2131296709;

    public static final int loginCaptchaEdit = 2131296710;

    public static final int loginCaptchaRefresh = 2131296711;

    public static final int loginContainer = 2131296712;

    public static final int loginFields = 2131296713;

    public static final int loginProgressView = 2131296714;

    public static final int loginToolbar = 2131296715;

    public static final int loginView = 2131296716;

    public static final int logo_only = 2131296717;

    /**
     * The main_activity_ names take six values, 2131296718 to 2131296723. main_activity_toolbar
     * (2131296721) is directly followed by main_activity_toolbar_shadow (2131296722).
     */
    public static final int main_activity_bottom_container = 2131296718;

    public static final int main_activity_content_container = 2131296719;

    public static final int main_activity_statusbar_background = 2131296720;

    public static final int main_activity_toolbar = 2131296721;

    public static final int main_activity_toolbar_shadow = 2131296722;

    public static final int main_activity_view = 2131296723;

    public static final int main_fragment_container = 2131296724;

    public static final int main_swipe_refresh = 2131296725;

    public static final int mask_view = 2131296726;

    public static final int masked = 2131296727;

    public static final int match_parent = 2131296728;

    public static final int material = 2131296729;

    public static final int media_actions = 2131296730;

    /**
     * The menu_ names run from menu_basket_button (2131296731) to menu_search_labels (2131296738).
     * menu_header (2131296733) precedes menu_header_container (2131296734), and menu_refresh
     * (2131296736) precedes menu_search (2131296737).
     */
    public static final int menu_basket_button = 2131296731;

    public static final int menu_container = 2131296732;

    public static final int menu_header = 2131296733;

    public static final int menu_header_container = 2131296734;

    public static final int menu_recycler_view = 2131296735;

    public static final int menu_refresh = 2131296736;

    public static final int menu_search = 2131296737;

    public static final int menu_search_labels = 2131296738;

    public static final int message = 2131296739;

    public static final int middle = 2131296740;

    public static final int mini = 2131296741;

    public static final int modifierButton = 2131296742;

    public static final int modifierRecycler = 2131296743;

    public static final int modifier_item_add = 2131296744;

    public static final int modifier_one_all_container = 2131296745;

    public static final int modifier_one_container = 2131296746;

    public static final int modifiersToolbar = 2131296747;

    public static final int modifiers_cost = 2131296748;

    public static final int modifiers_name = 2131296749;

    public static final int monochrome = 2131296750;

    /**
     * The six month_ names take 2131296751 to 2131296756. month_grid comes first because 'g' sorts
     * below 'n'. The four month_navigation_ names follow in the order bar, fragment_toggle, next,
     * previous.
     */
    public static final int month_grid = 2131296751;

    public static final int month_navigation_bar = 2131296752;

    public static final int month_navigation_fragment_toggle = 2131296753;

    public static final int month_navigation_next = 2131296754;

    public static final int month_navigation_previous = 2131296755;

    public static final int month_title = 2131296756;

    /**
     * The mtrl_ names fill 20 values, from 2131296757 to 2131296776. They group as eight
     * mtrl_calendar_ names (2131296757 to 2131296764), three more mtrl_ names (2131296765 to
     * 2131296767), and nine mtrl_picker_ names (2131296768 to 2131296776).
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296757;

    public static final int mtrl_calendar_days_of_week = 2131296758;

    public static final int mtrl_calendar_frame = 2131296759;

    public static final int mtrl_calendar_main_pane = 2131296760;

    public static final int mtrl_calendar_months = 2131296761;

    public static final int mtrl_calendar_selection_frame = 2131296762;

    public static final int mtrl_calendar_text_input_frame = 2131296763;

    public static final int mtrl_calendar_year_selector_frame = 2131296764;

    public static final int mtrl_card_checked_layer_id = 2131296765;

    public static final int mtrl_child_content_container = 2131296766;

    public static final int mtrl_internal_children_alpha_tag = 2131296767;

    public static final int mtrl_picker_fullscreen = 2131296768;

    public static final int mtrl_picker_header = 2131296769;

    public static final int mtrl_picker_header_selection_text = 2131296770;

    public static final int mtrl_picker_header_title_and_selection = 2131296771;

    public static final int mtrl_picker_header_toggle = 2131296772;

    public static final int mtrl_picker_text_input_date = 2131296773;

    public static final int mtrl_picker_text_input_range_end = 2131296774;

    public static final int mtrl_picker_text_input_range_start = 2131296775;

    public static final int mtrl_picker_title_text = 2131296776;

    public static final int multiply = 2131296777;

    public static final int navigation_header_container = 2131296778;

    public static final int never = 2131296779;

    /**
     * The twelve newCandidate names take 2131296780 to 2131296791. newCandidateImage (2131296785)
     * precedes newCandidateImageAdd (2131296786) by the prefix rule.
     */
    public static final int newCandidateAvatar = 2131296780;

    public static final int newCandidateButton = 2131296781;

    public static final int newCandidateContainer = 2131296782;

    public static final int newCandidateFacebook = 2131296783;

    public static final int newCandidateFields = 2131296784;

    public static final int newCandidateImage = 2131296785;

    public static final int newCandidateImageAdd = 2131296786;

    public static final int newCandidateProgress = 2131296787;

    public static final int newCandidateTelegram = 2131296788;

    public static final int newCandidateToolbar = 2131296789;

    public static final int newCandidateViber = 2131296790;

    public static final int newCandidateWhatsapp = 2131296791;

    public static final int noScroll = 2131296792;

    public static final int none = 2131296793;

    public static final int normal = 2131296794;

    public static final int notification_background = 2131296795;

    public static final int notification_main_column = 2131296796;

    public static final int notification_main_column_container = 2131296797;

    public static final int off = 2131296798;

    public static final int offer_free_food_divider = 2131296799;

    public static final int offer_free_icon = 2131296800;

    public static final int offer_free_text = 2131296801;

    public static final int offer_promo_icon_discount = 2131296802;

    public static final int offer_promo_icon_item = 2131296803;

    public static final int offer_promo_text = 2131296804;

    public static final int on = 2131296805;

    public static final int orderFeedbackEmpty = 2131296806;

    public static final int orderFeedbackProgress = 2131296807;

    public static final int orderFeedbackRecycler = 2131296808;

    public static final int outline = 2131296809;

    public static final int packed = 2131296810;

    public static final int parallax = 2131296811;

    public static final int parent = 2131296812;

    public static final int parentPanel = 2131296813;

    public static final int parent_matrix = 2131296814;

    public static final int password_toggle = 2131296815;

    public static final int payment_d3s_view = 2131296816;

    public static final int payment_progress_bar = 2131296817;

    public static final int peekHeight = 2131296818;

    public static final int percent = 2131296819;

    /**
     * The seven personal_ names take 2131296820 to 2131296826. The four personal_info_ names
     * (2131296821 to 2131296824) come before personal_info_view (2131296825) because 'd' and 't'
     * sort below 'v'.
     */
    public static final int personal_content = 2131296820;

    public static final int personal_info_date_time_apply = 2131296821;

    public static final int personal_info_date_time_cancel = 2131296822;

    public static final int personal_info_date_wheel_picker = 2131296823;

    public static final int personal_info_time_wheel_picker = 2131296824;

    public static final int personal_info_view = 2131296825;

    public static final int personal_toolbar = 2131296826;

    /**
     * The five pickupAddresses names take 2131296827 to 2131296831, in the order List, MainView,
     * Map, MyLocation, Toolbar. MainView precedes Map because 'i' sorts below 'p' after "Ma".
     */
    public static final int pickupAddressesList = 2131296827;

    public static final int pickupAddressesMainView = 2131296828;

    public static final int pickupAddressesMap = 2131296829;

    public static final int pickupAddressesMyLocation = 2131296830;

    public static final int pickupAddressesToolbar = 2131296831;

    public static final int pin = 2131296832;

    public static final int primary = 2131296833;

    public static final int production = 2131296834;

    public static final int progressBackground = 2131296835;

    public static final int progressBar = 2131296836;

    public static final int progressDone = 2131296837;

    public static final int progress_circular = 2131296838;

    public static final int progress_horizontal = 2131296839;

    public static final int progress_view = 2131296840;

    public static final int progress_view_bar = 2131296841;

    public static final int progress_view_feedback = 2131296842;

    public static final int progress_view_notification = 2131296843;

    public static final int radio = 2131296844;

    public static final int radiobutton_choose_modifier = 2131296845;

    public static final int recycler_view_left_drawer = 2131296846;

    public static final int recycler_view_left_drawer_image_background = 2131296847;

    /**
     * The thirteen registration names take 2131296848 to 2131296860.
     * registrationPinBottomContainer (2131296852) and registrationPinContainer (2131296853) come
     * before registrationPinView (2131296854) because 'B' and 'C' sort below 'V'.
     */
    public static final int registrationButton = 2131296848;

    public static final int registrationCodeSms = 2131296849;

    public static final int registrationContainer = 2131296850;

    public static final int registrationFields = 2131296851;

    public static final int registrationPinBottomContainer = 2131296852;

    public static final int registrationPinContainer = 2131296853;

    public static final int registrationPinView = 2131296854;

    public static final int registrationPrivacyPolicy = 2131296855;

    public static final int registrationProgressView = 2131296856;

    public static final int registrationSendCodeAgain = 2131296857;

    public static final int registrationSendCodeTimer = 2131296858;

    public static final int registrationToolbar = 2131296859;

    public static final int registrationView = 2131296860;

    public static final int right = 2131296861;

    public static final int right_icon = 2131296862;

    public static final int right_side = 2131296863;

    public static final int rounded = 2131296864;

    public static final int sale_arrow = 2131296865;

    public static final int sale_content = 2131296866;

    public static final int sales_item_container = 2131296867;

    public static final int sales_item_description = 2131296868;

    public static final int sales_item_image = 2131296869;

    public static final int sales_item_name = 2131296870;

    public static final int sales_recyclerView = 2131296871;

    public static final int sales_view_refresh = 2131296872;

    public static final int sandbox = 2131296873;

    public static final int satellite = 2131296874;

    public static final int save_non_transition_alpha = 2131296875;

    public static final int save_overlay_view = 2131296876;

    public static final int scale = 2131296877;

    public static final int screen = 2131296878;

    public static final int scroll = 2131296879;

    public static final int scrollIndicatorDown = 2131296880;

    public static final int scrollIndicatorUp = 2131296881;

    public static final int scrollView = 2131296882;

    public static final int scrollable = 2131296883;

    /**
     * The fourteen search_ names take 2131296884 to 2131296897. search_close (2131296887) precedes
     * search_close_btn (2131296888), and search_edit (2131296890) precedes search_edit_frame
     * (2131296891).
     */
    public static final int search_badge = 2131296884;

    public static final int search_bar = 2131296885;

    public static final int search_button = 2131296886;

    public static final int search_close = 2131296887;

    public static final int search_close_btn = 2131296888;

    public static final int search_container = 2131296889;

    public static final int search_edit = 2131296890;

    public static final int search_edit_frame = 2131296891;

    public static final int search_go_btn = 2131296892;

    public static final int search_icon = 2131296893;

    public static final int search_mag_icon = 2131296894;

    public static final int search_plate = 2131296895;

    public static final int search_src_text = 2131296896;

    public static final int search_voice_btn = 2131296897;

    public static final int select_dialog_listview = 2131296898;

    public static final int selected = 2131296899;

    public static final int selectionDetails = 2131296900;

    public static final int send_order = 2131296901;

    public static final int send_order_gp = 2131296902;

    public static final int shortcut = 2131296903;

    public static final int showCustom = 2131296904;

    public static final int showHome = 2131296905;

    public static final int showTitle = 2131296906;

    public static final int skipCollapsed = 2131296907;

    public static final int slide = 2131296908;

    public static final int small = 2131296909;

    public static final int smallLabel = 2131296910;

    public static final int snackbar_action = 2131296911;

    public static final int snackbar_text = 2131296912;

    public static final int snap = 2131296913;

    public static final int snapMargins = 2131296914;

    public static final int spacer = 2131296915;

    public static final int special_offer_free_items_list = 2131296916;

    public static final int split_action_bar = 2131296917;

    public static final int spread = 2131296918;

    public static final int spread_inside = 2131296919;

    public static final int src_atop = 2131296920;

    public static final int src_in = 2131296921;

    public static final int src_over = 2131296922;

    public static final int standard = 2131296923;

    public static final int start = 2131296924;

    public static final int status_bar_latest_event_content = 2131296925;

    public static final int stretch = 2131296926;

    public static final int strict_sandbox = 2131296927;

    public static final int submenuarrow = 2131296928;

    public static final int submit_area = 2131296929;

    public static final int swipe_refresh_feedback = 2131296930;

    public static final int swipe_refresh_notification = 2131296931;

    public static final int tabMode = 2131296932;

    /**
     * The eight tag_ names take 2131296933 to 2131296940. tag_accessibility_actions comes first,
     * and tag_unhandled_key_event_manager precedes tag_unhandled_key_listeners because 'e' sorts
     * below 'l'.
     */
    public static final int tag_accessibility_actions = 2131296933;

    public static final int tag_accessibility_clickable_spans = 2131296934;

    public static final int tag_accessibility_heading = 2131296935;

    public static final int tag_accessibility_pane_title = 2131296936;

    public static final int tag_screen_reader_focusable = 2131296937;

    public static final int tag_transition_group = 2131296938;

    public static final int tag_unhandled_key_event_manager = 2131296939;

    public static final int tag_unhandled_key_listeners = 2131296940;

    public static final int terrain = 2131296941;

    public static final int test = 2131296942;

    public static final int test_checkbox_android_button_tint = 2131296943;

    public static final int test_checkbox_app_button_tint = 2131296944;

    /**
     * The text names show how characters order the table. text (2131296945) comes first, then
     * text2 (2131296946), textEnd (2131296947), textSpacerNoButtons and textSpacerNoTitle,
     * textStart (2131296950), then text_input_bounds (2131296951). That follows '2' (50) < 'E'
     * (69) < 'S' (83) < '_' (95).
     */
    public static final int text = 2131296945;

    public static final int text2 = 2131296946;

    public static final int textEnd = 2131296947;

    public static final int textSpacerNoButtons = 2131296948;

    public static final int textSpacerNoTitle = 2131296949;

    public static final int textStart = 2131296950;

    /**
     * The eleven text_input_ names take 2131296951 to 2131296961. text_input_icon (2131296956)
     * comes before text_input_icon_container (2131296957), the prefix rule again.
     */
    public static final int text_input_bounds = 2131296951;

    public static final int text_input_checkbox = 2131296952;

    public static final int text_input_container = 2131296953;

    public static final int text_input_edit = 2131296954;

    public static final int text_input_end_icon = 2131296955;

    public static final int text_input_icon = 2131296956;

    public static final int text_input_icon_container = 2131296957;

    public static final int text_input_progress = 2131296958;

    public static final int text_input_start_icon = 2131296959;

    public static final int text_input_text = 2131296960;

    public static final int text_input_title = 2131296961;

    /**
     * The three textinput_ names take 2131296962 to 2131296964. They follow every text_input_ name
     * because 'i' (105) sorts above the underscore (95).
     */
    public static final int textinput_counter = 2131296962;

    public static final int textinput_error = 2131296963;

    public static final int textinput_helper_text = 2131296964;

    public static final int time = 2131296965;

    public static final int title = 2131296966;

    public static final int titleDividerNoCustom = 2131296967;

    public static final int title_list_divider = 2131296968;

    public static final int title_list_item_divider = 2131296969;

    public static final int title_list_item_icon = 2131296970;

    public static final int title_list_item_text = 2131296971;

    public static final int title_list_items = 2131296972;

    public static final int title_list_text = 2131296973;

    public static final int title_template = 2131296974;

    public static final int top = 2131296975;

    public static final int topPanel = 2131296976;

    public static final int touch_outside = 2131296977;

    public static final int transition_current_scene = 2131296978;

    public static final int transition_layout_save = 2131296979;

    public static final int transition_position = 2131296980;

    public static final int transition_scene_layoutid_cache = 2131296981;

    public static final int transition_transform = 2131296982;

    public static final int unchecked = 2131296983;

    public static final int uniform = 2131296984;

    public static final int unlabeled = 2131296985;

    public static final int up = 2131296986;

    public static final int useLogo = 2131296987;

    public static final int userButton = 2131296988;

    public static final int userFields = 2131296989;

    public static final int userProgressView = 2131296990;

    public static final int userRefresh = 2131296991;

    public static final int userView = 2131296992;

    /**
     * The three vacancies names (2131296993 to 2131296995) come before the five vacancyDetails
     * names (2131296996 to 2131297000) because 'i' sorts below 'y' after "vacanc".
     */
    public static final int vacanciesList = 2131296993;

    public static final int vacanciesListSwipe = 2131296994;

    public static final int vacanciesProgress = 2131296995;

    public static final int vacancyDetailsButton = 2131296996;

    public static final int vacancyDetailsContainer = 2131296997;

    public static final int vacancyDetailsImage = 2131296998;

    public static final int vacancyDetailsProgress = 2131296999;

    public static final int vacancyDetailsToolbar = 2131297000;

    public static final int view_offset_helper = 2131297001;

    public static final int visible = 2131297002;

    public static final int web_payment_toolbar = 2131297003;

    public static final int wide = 2131297004;

    /**
     * The twelve widget_time_order_ names take 2131297005 to 2131297016.
     * widget_time_order_top_container (2131297015) is directly followed by
     * widget_time_order_top_container_background (2131297016).
     */
    public static final int widget_time_order_app_name = 2131297005;

    public static final int widget_time_order_container = 2131297006;

    public static final int widget_time_order_content_container = 2131297007;

    public static final int widget_time_order_date = 2131297008;

    public static final int widget_time_order_empty = 2131297009;

    public static final int widget_time_order_prepayment = 2131297010;

    public static final int widget_time_order_progress = 2131297011;

    public static final int widget_time_order_refresh = 2131297012;

    public static final int widget_time_order_status = 2131297013;

    public static final int widget_time_order_timer = 2131297014;

    public static final int widget_time_order_top_container = 2131297015;

    public static final int widget_time_order_top_container_background = 2131297016;

    public static final int withText = 2131297017;

    public static final int wrap = 2131297018;

    /**
     * wrap_content closes the run at 2131297019. A field declared after it would take 2131297020
     * and leave every existing value where it is. Adding a field anywhere earlier instead shifts
     * all fields below it by one.
     */
    public static final int wrap_content = 2131297019;
}
