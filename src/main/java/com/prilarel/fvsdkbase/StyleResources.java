/*
 * Holds int identifiers named after dialog, animation, notification text and widget styles. Every
 * field is a blank final assigned once in the static initializer.
 */
package com.prilarel.fvsdkbase;

public final class StyleResources {
	/**
	 * Because these fields are blank finals rather than fields initialized in their declarations,
	 * code that uses them reads each value from this class when it runs, instead of carrying the
	 * value fixed into its own code.
	 */
	public static final int FVFullScreenDialog;
	public static final int FVUpdateDialog;
	public static final int TextAppearance_Compat_Notification;
	public static final int TextAppearance_Compat_Notification_Info;
	public static final int TextAppearance_Compat_Notification_Info_Media;
	public static final int TextAppearance_Compat_Notification_Line2;
	public static final int TextAppearance_Compat_Notification_Line2_Media;
	public static final int TextAppearance_Compat_Notification_Media;
	public static final int TextAppearance_Compat_Notification_Time;
	public static final int TextAppearance_Compat_Notification_Time_Media;
	public static final int TextAppearance_Compat_Notification_Title;
	public static final int TextAppearance_Compat_Notification_Title_Media;
	public static final int Widget_Compat_NotificationActionContainer;
	public static final int Widget_Compat_NotificationActionText;
	public static final int Widget_Support_CoordinatorLayout;
	public static final int fv_animation_zoom;
	/**
	 * Declared last but assigned third in the block below; writing the modifiers as final static
	 * means the same as static final.
	 */
	public final static int FVCustomDialog;

	public StyleResources() {
	}

	static {
		// The static block runs once, when the class is first initialized, before any of these
		// fields can be read, and Java requires each blank final to be assigned exactly once in
		// it.
		FVFullScreenDialog = 2131820748;
		FVUpdateDialog = 2131820750;
		FVCustomDialog = 2131820747;
		fv_animation_zoom = 2131821063;
		TextAppearance_Compat_Notification = 2131820831;
		TextAppearance_Compat_Notification_Info = 2131820832;
		TextAppearance_Compat_Notification_Info_Media = 2131820833;
		TextAppearance_Compat_Notification_Line2 = 2131820834;
		TextAppearance_Compat_Notification_Line2_Media = 2131820835;
		TextAppearance_Compat_Notification_Media = 2131820836;
		TextAppearance_Compat_Notification_Time = 2131820837;
		TextAppearance_Compat_Notification_Time_Media = 2131820838;
		TextAppearance_Compat_Notification_Title = 2131820839;
		TextAppearance_Compat_Notification_Title_Media = 2131820840;
		Widget_Compat_NotificationActionContainer = 2131821008;
		Widget_Compat_NotificationActionText = 2131821009;
		Widget_Support_CoordinatorLayout = 2131821056;
	}
}
