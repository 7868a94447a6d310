/*
 * Holds fixed int identifiers for drawable resources. Static final primitives set from constants
 * are inlined at each use site, so a changed value only takes effect once callers are recompiled.
 */
package com.valdevan.tools;

/**
 * Declares only static fields; with no explicit constructor it still gets a public default one.
 */
public final class DrawableResources {

    /**
     * Each value must match the identifier the packaged drawable actually receives; a mismatched
     * number makes a lookup fail or load another drawable.
     */
    public static final int common_signin_btn_icon_dark = 0x7f020030;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f020031;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020032;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020033;
    public static final int common_signin_btn_icon_disabled_light = 0x7f020034;
    public static final int common_signin_btn_icon_focus_dark = 0x7f020035;
    public static final int common_signin_btn_icon_focus_light = 0x7f020036;
    public static final int common_signin_btn_icon_light = 0x7f020037;
    public static final int common_signin_btn_icon_normal_dark = 0x7f020038;
    public static final int common_signin_btn_icon_normal_light = 0x7f020039;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f02003a;
    public static final int common_signin_btn_icon_pressed_light = 0x7f02003b;
    public static final int common_signin_btn_text_dark = 0x7f02003c;
    public static final int common_signin_btn_text_disabled_dark = 0x7f02003d;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02003e;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f02003f;
    public static final int common_signin_btn_text_disabled_light = 0x7f020040;
    public static final int common_signin_btn_text_focus_dark = 0x7f020041;
    public static final int common_signin_btn_text_focus_light = 0x7f020042;
    public static final int common_signin_btn_text_light = 0x7f020043;
    public static final int common_signin_btn_text_normal_dark = 0x7f020044;
    public static final int common_signin_btn_text_normal_light = 0x7f020045;
    public static final int common_signin_btn_text_pressed_dark = 0x7f020046;
    public static final int common_signin_btn_text_pressed_light = 0x7f020047;
    /**
     * icon is declared before ic_launcher yet holds the higher value; declaration order has no
     * effect, only the numbers matter.
     */
    public static final int icon = 0x7f02004e;
    public static final int ic_launcher = 0x7f020049;
    /**
     * The plusone group continues from ic_launcher's value one step at a time, ending just below
     * icon.
     */
    public static final int ic_plusone_medium_off_client = 0x7f02004a;
    public static final int ic_plusone_small_off_client = 0x7f02004b;
    public static final int ic_plusone_standard_off_client = 0x7f02004c;
    public static final int ic_plusone_tall_off_client = 0x7f02004d;
    /**
     * These two take values after icon, skipping one number between them.
     */
    public static final int powered_by_google_dark = 0x7f020050;
    public static final int powered_by_google_light = 0x7f020051;

}
