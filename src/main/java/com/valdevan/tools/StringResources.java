/*
 * Holds fixed int identifiers for string resources as compile-time constants. Each use is inlined
 * into callers, so a changed value only takes effect after they are recompiled.
 */
package com.valdevan.tools;

/**
 * Declares only static fields, so it is used without creating instances.
 */
public final class StringResources {

    /**
     * Each value must match the identifier the packaged string actually receives; a mismatched
     * number makes a lookup fail or return another string.
     */
    public static final int auth_client_needs_enabling_title = 0x7f050001;
    public static final int auth_client_needs_installation_title = 0x7f050002;
    public static final int auth_client_needs_update_title = 0x7f050003;
    public static final int auth_client_play_services_err_notification_msg = 0x7f050004;
    public static final int auth_client_requested_by_msg = 0x7f050005;
    /**
     * Declared last of the auth_client group yet holding its lowest value, which shows declaration
     * order and numeric order differ throughout this table.
     */
    public static final int auth_client_using_bad_version_title = 0x7f050000;
    /**
     * This group is listed alphabetically, so the enable button, text and title take descending
     * values as written.
     */
    public static final int common_google_play_services_enable_button = 0x7f050011;
    public static final int common_google_play_services_enable_text = 0x7f050010;
    public static final int common_google_play_services_enable_title = 0x7f05000f;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f05000a;
    public static final int common_google_play_services_install_button = 0x7f05000e;
    public static final int common_google_play_services_install_text_phone = 0x7f05000c;
    public static final int common_google_play_services_install_text_tablet = 0x7f05000d;
    public static final int common_google_play_services_install_title = 0x7f05000b;
    public static final int common_google_play_services_invalid_account_text = 0x7f050017;
    public static final int common_google_play_services_invalid_account_title = 0x7f050016;
    public static final int common_google_play_services_needs_enabling_title = 0x7f050009;
    public static final int common_google_play_services_network_error_text = 0x7f050015;
    public static final int common_google_play_services_network_error_title = 0x7f050014;
    public static final int common_google_play_services_notification_needs_installation_title = 0x7f050007;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f050008;
    public static final int common_google_play_services_notification_ticker = 0x7f050006;
    public static final int common_google_play_services_unknown_issue = 0x7f050018;
    /**
     * unsupported_date_text sits between neighbors whose values are both lower; only the value
     * decides which string is loaded.
     */
    public static final int common_google_play_services_unsupported_date_text = 0x7f05001b;
    public static final int common_google_play_services_unsupported_text = 0x7f05001a;
    public static final int common_google_play_services_unsupported_title = 0x7f050019;
    public static final int common_google_play_services_update_button = 0x7f05001c;
    public static final int common_google_play_services_update_text = 0x7f050013;
    public static final int common_google_play_services_update_title = 0x7f050012;
    public static final int common_signin_button_text = 0x7f05001d;
    public static final int common_signin_button_text_long = 0x7f05001e;
    /**
     * The wallet placeholder takes the value just below app_name.
     */
    public static final int wallet_buy_button_place_holder = 0x7f05001f;
    /**
     * Declared last and also holding the highest value in the table.
     */
    public static final int app_name = 0x7f050020;

}
