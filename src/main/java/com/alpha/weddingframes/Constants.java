/*
 * Distinct positive integer ids for views built in code, so that RelativeLayout rules can refer to
 * sibling views by id. MainActivity uses the four home-tile ids, and GridViewActivity uses
 * grid_view and banner_layout. Two views in one layout must not share an id, or a rule will
 * resolve to the wrong sibling.
 */
package com.alpha.weddingframes;

public class Constants {

	public static final int frames_button_layout = 1;
	public static final int usecamera_button_layout = 2;
	public static final int usegallery_button_layout = 3;
	public static final int likeapp_button_layout = 4;
	public static final int moreapp_button_layout = 5;
	public static final int photoframe_menu_layout = 6;
	public static final int frames_button = 7;
	public static final int gallery_button = 8;
	public static final int camera_button = 9;
	public static final int effects_button = 10;
	public static final int rotation_left_button = 11;
	public static final int rotation_right_button = 12;
	public static final int delete_button = 13;
	public static final int save_button = 14;
	public static final int menu_layout_scrollview = 15;
	public static final int frames_image_zoomview = 16;
	public static final int frame_layout = 17;
	public static final int grid_view = 18;
	public static final int banner_layout = 19;
	public static final int zoom_button = 20;
	public static final int move_button = 21;
	public static final int share_button = 22;
}
