package com.elraro.framework.player.define;

/**
 * Command names other apps send to the player; each constant's name is the command.
 */
public class SkyPlayerCmd {

	public enum ControlEnum {
		pause, play_last, play_next, release, seek, start, switch_start_pause, stop
	}

	public enum GetFunctionEnum {
		get_play_mode_list, get_current_player_item, get_current_position, get_download_speed,
		get_duration, get_play_list, get_play_list_total_count, get_page_play_list,
		get_show_play_list_data, get_player_buffer_percentage, get_player_state, is_Playing,
		get_file_size
	}

	public enum SetFunctionEnum {
		set_current_play_mode, set_play_list_item
	}

	/** Names of the broadcasts the player sends. */
	public enum InfoEnum {
		Player_State
	}
}
