/*
 * Holds int identifiers named after views and notification template parts. Some are given their
 * values in their declarations and the rest are set in the static initializer.
 */
package com.prilarel.fvsdkbase;

public final class ViewIds {
	/**
	 * Fields given a value in their declaration are constant variables, so classes that use them
	 * carry the value directly and do not need this class to be initialized.
	 */
	public static final int action0 = 2131361801;
	public static final int action_container = 2131361809;
	public static final int action_divider = 2131361811;
	public static final int action_image = 2131361812;
	public static final int action_text = 2131361819;
	public static final int actions = 2131361820;
	public static final int async = 2131361843;
	public static final int blocking = 2131361848;
	public static final int bottom = 2131361849;
	/**
	 * Blank finals like this one get their values only when the static block below runs, so every
	 * use of them reads the value from this class.
	 */
	public static final int btnBack;
	public static final int btnClose;
	public static final int btnExit;
	public static final int btnUpdate;
	public static final int cancel_action = 2131361856;
	public static final int chronometer = 2131361865;
	public static final int dialogTitle = 2131361890;
	public static final int end = 2131361896;
	public static final int end_padder = 2131361897;
	public static final int forever = 2131361913;
	public static final int icon = 2131361921;
	public static final int icon_group = 2131361922;
	public static final int info = 2131361926;
	public static final int italic = 2131361929;
	public static final int left = 2131361934;
	public static final int line1 = 2131361935;
	public static final int line3 = 2131361936;
	public static final int loading;
	public static final int media_actions = 2131361941;
	public static final int none = 2131361951;
	public static final int normal = 2131361952;
	public static final int notification_background = 2131361953;
	public static final int notification_main_column = 2131361954;
	public static final int notification_main_column_container = 2131361955;
	public static final int right = 2131361974;
	public static final int right_icon = 2131361975;
	public static final int right_side = 2131361976;
	public static final int start = 2131362018;
	public static final int status_bar_latest_event_content = 2131362019;
	public static final int tag_transition_group = 2131362024;
	public static final int tag_unhandled_key_event_manager = 2131362025;
	public static final int tag_unhandled_key_listeners = 2131362026;
	public static final int text = 2131362027;
	public static final int text2 = 2131362028;
	public static final int time = 2131362037;
	public static final int title = 2131362038;
	public static final int titleBar = 2131362039;
	public static final int toastPopupIcon;
	public static final int toastPopupMessage;
	public static final int top = 2131362044;
	public static final int txtTitle;
	public static final int webview;
	public static final int webview_parent;
	
	/**
	 * The class has only static members; an instance holds no state.
	 */
	public ViewIds() {
	}
	
	static {
		// Each blank final is assigned exactly once here, as Java requires. The order has no
		// effect, since no assignment reads another field.
		btnBack = 2131361851;
		btnClose = 2131361852;
		btnExit = 2131361853;
		btnUpdate = 2131361854;
		loading = 2131361939;
		toastPopupIcon = 2131362042;
		toastPopupMessage = 2131362043;
		txtTitle = 2131362145;
		webview = 2131362152;
		webview_parent = 2131362154;
	}
}
