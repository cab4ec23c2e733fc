/*
 * Holds int identifiers named after popup, web view, update dialog and notification layouts, each
 * fixed once in the static initializer and exposed as public constants.
 */
package com.prilarel.fvsdkbase;

public final class LayoutResources {
	/**
	 * Every field here is a blank final. Unlike a field initialized in its declaration, its value
	 * is read from this class at run time by any code that uses it.
	 */
	public static final int fva_popup;
	public static final int fva_popup_webview;
	public static final int fva_update_dialog;
	public static final int notification_action;
	public static final int notification_action_tombstone;
	public static final int notification_media_action;
	public static final int notification_media_cancel_action;
	public static final int notification_template_big_media;
	public static final int notification_template_big_media_custom;
	public static final int notification_template_big_media_narrow;
	public static final int notification_template_big_media_narrow_custom;
	public static final int notification_template_custom_big;
	public static final int notification_template_icon_group;
	public static final int notification_template_lines_media;
	public static final int notification_template_media;
	public static final int notification_template_media_custom;
	public static final int notification_template_part_chronometer;
	public static final int notification_template_part_time;
	
	/**
	 * The class has only static members; the public constructor allows instances, but an instance
	 * holds no state.
	 */
	public LayoutResources() {
	}
	
	static {
		// Runs once, when the class is first initialized. Java requires each blank final to be
		// assigned exactly once in this block, and no assignment depends on another.
		fva_popup = 2131558452;
		fva_popup_webview = 2131558453;
		fva_update_dialog = 2131558454;
		notification_action = 2131558460;
		notification_action_tombstone = 2131558461;
		notification_media_action = 2131558462;
		notification_media_cancel_action = 2131558463;
		notification_template_big_media = 2131558464;
		notification_template_big_media_custom = 2131558465;
		notification_template_big_media_narrow = 2131558466;
		notification_template_big_media_narrow_custom = 2131558467;
		notification_template_custom_big = 2131558468;
		notification_template_icon_group = 2131558469;
		notification_template_lines_media = 2131558470;
		notification_template_media = 2131558471;
		notification_template_media_custom = 2131558472;
		notification_template_part_chronometer = 2131558473;
		notification_template_part_time = 2131558474;
	}
}
