/*
 * Integer ids for layouts, passed to inflate and setContentView. ActivityChooser uses
 * activity_chooser. The two button fragments use custom_buttons and default_buttons, and
 * FolderAdapter uses list_item_chooser. The fields are static but not final, so assigning a new
 * value changes what every later inflate loads.
 */
package com.downloader.module.folderchooser;

public final class LayoutIds {
	public static int about_activity = 2130903040;
	public static int action_bar = 2130903041;
	public static int activity_chooser = 2130903042;
	public static int activity_download = 2130903043;
	public static int activity_main = 2130903044;
	public static int activity_signin = 2130903045;
	public static int activity_userinfo = 2130903046;
	public static int ad_mob = 2130903047;
	public static int captcha = 2130903048;
	public static int complaint = 2130903049;
	public static int custom_buttons = 2130903050;
	public static int custom_buttons_ant = 2130903051;
	public static int default_buttons = 2130903052;
	public static int dialog_ads_popup = 2130903053;
	public static int dialog_create_folder = 2130903054;
	public static int dialog_disclaimer = 2130903055;
	public static int dialog_dont_like = 2130903056;
	public static int dialog_error = 2130903057;
	public static int dialog_link_download = 2130903058;
	public static int dialog_share = 2130903059;
	public static int download_end = 2130903060;
	public static int download_progress = 2130903061;
	public static int fragment_download_details = 2130903062;
	public static int fragment_download_list = 2130903063;
	public static int fragment_file = 2130903064;
	public static int fragment_search = 2130903065;
	public static int fragment_start = 2130903066;
	public static int fragment_volumes = 2130903067;
	public static int fragment_web_view = 2130903068;
	public static int list_item = 2130903069;
	/**
	 * Row layout for FolderAdapter; the adapter looks up the folder_name text view inside it.
	 */
	public static int list_item_chooser = 2130903070;
	public static int list_item_footer = 2130903071;
	public static int listview_item_files = 2130903072;
	public static int main = 2130903073;
	public static int my_list_item = 2130903074;
	public static int popup_actionbar_menu_layout = 2130903075;
	public static int popup_filter_layout = 2130903076;
	public static int rate = 2130903077;
	public static int suggestion_item = 2130903078;
	public static int test = 2130903079;
	public static int user_bar = 2130903080;
	public static int window_title_web = 2130903081;
}
