/*
 * Holds fixed integer resource identifiers for drawables, view IDs, layouts, a menu, strings and
 * styles, with one nested holder class for each resource type, so callers write names such as
 * PeckerResources.LayoutRes.cw_activity_catch. Every field is a static final int with a literal
 * initializer, so the Java compiler copies the number into each class that reads it. Changing a
 * value here has no effect on those callers until they are recompiled too.
 */
package me.drakeet.library;

public final class PeckerResources {

    /**
     * Each identifier across these holders is a plain int, so the compiler cannot stop a drawable
     * ID from being passed where a string or layout ID is expected.
     */
    public static final class DrawableRes {

        public static final int cw_bg_item_crash            = 2131230862;
        public static final int cw_ic_error                 = 2131230863;
        public static final int cw_ic_share_white_24dp      = 2131230864;
    }

    public static final class IdRes {

        public static final int crashes           = 2131296553;
        public static final int item_touch_helper_previous_elevation = 2131296846;
        public static final int share_action      = 2131297462;
        public static final int space             = 2131297541;
        public static final int trace             = 2131297750;
    }

    public static final class LayoutRes {

        public static final int cw_activity_catch       = 2131492968;
        public static final int cw_item_trace           = 2131492969;
    }

    public static final class MenuRes {

        public static final int menu_catch = 2131558400;
    }

    public static final class StringRes {

        public static final int cw_action_download            = 2131755190;
        public static final int cw_action_restart             = 2131755191;
        public static final int cw_action_settings            = 2131755192;
        public static final int cw_default_page_name          = 2131755193;
        public static final int cw_error_message              = 2131755194;
        public static final int cw_error_title                = 2131755195;
        public static final int cw_hello_woodpecker           = 2131755196;
        public static final int cw_share                      = 2131755197;
    }

    public static final class StyleRes {

        public static final int Base_Theme_Pecker           = 2131820644;
        public static final int CWLineTextAppearance        = 2131820748;
        public static final int Theme_Pecker                = 2131821012;
        public static final int Theme_Pecker_Dialog         = 2131821013;
        public static final int Theme_Pecker_NoTitleBar     = 2131821014;
    }
}
