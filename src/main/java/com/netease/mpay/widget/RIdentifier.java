/*
 * Mirrors R's nested classes to re-export four resource ids, so screens reach a confirm string, an
 * unsupported-code message, the dialog width and the scan layout through one class.
 */
package com.netease.mpay.widget;

import com.netease.mpay.R;

/**
 * The SDK's resources, as the screens name them.
 */
public final class RIdentifier {

    public static final class string {
        public static final int confirm = R.string.confirm;
        public static final int scan_code_unsupported = R.string.scan_code_unsupported;
    }

    public static final class dimen {
        public static final int dialog_width = R.dimen.dialog_width;
    }

    public static final class layout {
        public static final int scan_code_activity = R.layout.scan_code_activity;
    }
}
