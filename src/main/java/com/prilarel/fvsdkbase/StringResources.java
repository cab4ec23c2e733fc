/*
 * Holds int identifiers named after the SDK's user-facing strings. Most are blank finals set in
 * the static initializer, and one is given its value in its declaration.
 */
package com.prilarel.fvsdkbase;

public final class StringResources {
	public static final int fv_anonymousLogin;
	public static final int fv_bind_anonymous;
	public static final int fv_bind_anonymous_message;
	public static final int fv_choose_photo_title;
	public static final int fv_exit_dialog_message;
	public static final int fv_exit_dialog_no;
	public static final int fv_exit_dialog_title;
	public static final int fv_exit_dialog_yes;
	public static final int fv_hint;
	public static final int fv_init_sdk_failed;
	public static final int fv_login_anonymous_nick_name;
	public static final int fv_login_failed;
	public static final int fv_network_failed;
	public static final int fv_network_not_connected;
	public static final int fv_processing_wait;
	public static final int fv_user_cancelled;
	public static final int fv_welcome_back;
	/**
	 * Because this field is initialized in its declaration, it is a constant variable under the
	 * Java language rules: other classes that use it carry its value directly, while the blank
	 * finals above are read from this class at run time.
	 */
	public static final int status_bar_notification_info_overflow = 2131755125;

	public StringResources() {
	}

	static {
		// Each blank final must be assigned exactly once in this block. The order here differs
		// from the declarations but has no effect, since no assignment reads another field.
		fv_anonymousLogin = 2131755096;
		fv_init_sdk_failed = 2131755105;
		fv_login_failed = 2131755107;
		fv_network_failed = 2131755108;
		fv_network_not_connected = 2131755109;
		fv_processing_wait = 2131755110;
		fv_user_cancelled = 2131755111;
		fv_welcome_back = 2131755112;
		fv_hint = 2131755104;
		fv_exit_dialog_title = 2131755102;
		fv_exit_dialog_message = 2131755100;
		fv_exit_dialog_yes = 2131755103;
		fv_exit_dialog_no = 2131755101;
		fv_choose_photo_title = 2131755099;
		fv_login_anonymous_nick_name = 2131755106;
		fv_bind_anonymous = 2131755097;
		fv_bind_anonymous_message = 2131755098;
	}
}
