package com.elraro.musicplayer;

public final class R {
    public static final class anim {
        public static final int in_leftright = 0x7f040000;
        public static final int in_rightleft = 0x7f040001;
        public static final int out_leftright = 0x7f040002;
        public static final int out_rightleft = 0x7f040003;
    }
    public static final class attr {
        public static final int border_color = 0x7f010001;
        public static final int border_overlay = 0x7f010002;
        public static final int border_width = 0x7f010000;
        public static final int radiu = 0x7f010003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
        public static final int ten_dp = 0x7f050002;
    }
    public static final class drawable {
        public static final int bg = 0x7f020000;
        public static final int bg_blue = 0x7f020001;
        public static final int bg_red = 0x7f020002;
        public static final int bg_yellow = 0x7f020003;
        public static final int bofangshunxu_focuse = 0x7f020004;
        public static final int bofangshunxu_unfocuse = 0x7f020005;
        public static final int dolby_sign = 0x7f020006;
        public static final int ic_launcher = 0x7f020007;
        public static final int icon_bg = 0x7f020008;
        public static final int image_blue = 0x7f020009;
        public static final int image_red = 0x7f02000a;
        public static final int image_yellow = 0x7f02000b;
        public static final int loading_bg = 0x7f02000c;
        public static final int music_alone_focuse = 0x7f02000d;
        public static final int music_alone_unfocuse = 0x7f02000e;
        public static final int music_pause = 0x7f02000f;
        public static final int music_seekbar_cur_bg = 0x7f020010;
        public static final int music_seekbar_def_bg = 0x7f020011;
        public static final int pause_focus = 0x7f020012;
        public static final int play = 0x7f020013;
        public static final int play_focus = 0x7f020014;
        public static final int play_last = 0x7f020015;
        public static final int play_last_unfocus = 0x7f020016;
        public static final int play_next = 0x7f020017;
        public static final int play_next_unfocus = 0x7f020018;
        public static final int transparent = 0x7f020019;
        public static final int ui_sdk_app_bg = 0x7f02001a;
        public static final int ui_sdk_app_new_bg = 0x7f02001b;
        public static final int ui_sdk_arrow_left = 0x7f02001c;
        public static final int ui_sdk_arrow_right = 0x7f02001d;
        public static final int ui_sdk_btn_focuse = 0x7f02001e;
        public static final int ui_sdk_btn_focuse_no_bg = 0x7f02001f;
        public static final int ui_sdk_btn_unfocuse = 0x7f020020;
        public static final int ui_sdk_dialog_bg = 0x7f020021;
        public static final int ui_sdk_ellipse_item_focus = 0x7f020022;
        public static final int ui_sdk_ellipse_item_focus_no_bg = 0x7f020023;
        public static final int ui_sdk_loading_bg = 0x7f020024;
        public static final int ui_sdk_menu_bg = 0x7f020025;
        public static final int ui_sdk_menu_title_line = 0x7f020026;
        public static final int ui_sdk_minitoast_bg = 0x7f020027;
        public static final int ui_sdk_second_focus = 0x7f020028;
        public static final int ui_sdk_second_unfocus = 0x7f020029;
        public static final int voice_focuse = 0x7f02002a;
        public static final int voice_unfocuse = 0x7f02002b;
        public static final int yinggui_focuse = 0x7f02002c;
        public static final int yinggui_unfocuse = 0x7f02002d;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
    }
    public static final class string {
        public static final int AUDIO_DECODER = 0x7f060025;
        public static final int AUDIO_FORMAT_UNSUPPORT = 0x7f060020;
        public static final int AUDIO_TRACK = 0x7f060014;
        public static final int AUDIO_TRACK_COUNT = 0x7f060027;
        public static final int AUTO_SWITCH_SOURCE = 0x7f06002b;
        public static final int BUFFERING = 0x7f060023;
        public static final int DOWNLOADING = 0x7f060009;
        public static final int ENTER_BACK_AGAIN_EXIT_PLAYER = 0x7f060003;
        public static final int ERROR_UNKNOWN = 0x7f060021;
        public static final int FILE_SIZE = 0x7f060026;
        public static final int GETTING_RESOURCE = 0x7f06000b;
        public static final int INTERNAL_SUBTITLE = 0x7f060008;
        public static final int JUMPING = 0x7f060024;
        public static final int LOADING_RESOURCE = 0x7f06000a;
        public static final int MEDIA_INFO = 0x7f06002a;
        public static final int MEMORY_PLAYING = 0x7f06000c;
        public static final int MODE_LOOP = 0x7f060031;
        public static final int MODE_ONE_LOOP = 0x7f060030;
        public static final int MODE_RANDOM = 0x7f06002f;
        public static final int MODE_SEQUENCE = 0x7f06002e;
        public static final int MUSIC_END = 0x7f060004;
        public static final int MUSIC_START = 0x7f060005;
        public static final int NETWORK_DISCONNECTED = 0x7f06001d;
        public static final int NETWORK_ERROR = 0x7f060019;
        public static final int NO = 0x7f060007;
        public static final int NO_AUDIO_TRACK = 0x7f060018;
        public static final int NO_DLNA_LIST = 0x7f06001f;
        public static final int NO_HAVE_OTHER_SOURCE = 0x7f06002c;
        public static final int NO_NETWORK = 0x7f060010;
        public static final int NO_SUPPORT_AUDIO_DECODE = 0x7f060039;
        public static final int NO_USB = 0x7f060011;
        public static final int OPEN_FILE_ERROR = 0x7f060022;
        public static final int PLAYER_WILL_STOP = 0x7f060006;
        public static final int PLAY_LIST = 0x7f060012;
        public static final int PLAY_LIST_ERROR = 0x7f06001a;
        public static final int PROGRAM_NAME = 0x7f060029;
        public static final int RENDER_FAILURE = 0x7f06001c;
        public static final int RENDER_SUCCESS = 0x7f06001b;
        public static final int RIGHT_AWAY_END = 0x7f06001e;
        public static final int SKY_CFG_TV_SOUND_MODE = 0x7f060032;
        public static final int SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT = 0x7f060037;
        public static final int SKY_CFG_TV_SOUND_MODE_MOVIE = 0x7f060036;
        public static final int SKY_CFG_TV_SOUND_MODE_MUSIC = 0x7f060035;
        public static final int SKY_CFG_TV_SOUND_MODE_NEWS = 0x7f060034;
        public static final int SKY_CFG_TV_SOUND_MODE_STANDARD = 0x7f060033;
        public static final int SKY_CFG_TV_SOUND_MODE_USER = 0x7f060038;
        public static final int SKY_MUSIC_ALONE = 0x7f06003a;
        public static final int SKY_VIDEO_PLAY_ORDER_MODE = 0x7f06002d;
        public static final int SOUND_LEFT = 0x7f060015;
        public static final int SOUND_RIGHT = 0x7f060016;
        public static final int SOUND_STEREO = 0x7f060017;
        public static final int SUBTITLE_COUNT = 0x7f060028;
        public static final int URL_NULL_I = 0x7f06000d;
        public static final int URL_NULL_II = 0x7f06000e;
        public static final int URL_NULL_III = 0x7f06000f;
        public static final int YES = 0x7f060013;
        public static final int album = 0x7f06003f;
        public static final int album_unkonow = 0x7f060042;
        public static final int app_name = 0x7f06003b;
        public static final int dialog_btn_1 = 0x7f060001;
        public static final int dialog_btn_2 = 0x7f060002;
        public static final int lrc_maker = 0x7f060040;
        public static final int menu_title = 0x7f060000;
        public static final int music_name = 0x7f06003d;
        public static final int no_lyric = 0x7f06003c;
        public static final int singger = 0x7f06003e;
        public static final int singger_unkonow = 0x7f060041;
    }
    public static final class style {
        public static final int AppTheme = 0x7f070005;
        public static final int LgxAppBaseTheme = 0x7f070000;
        public static final int LgxAppTheme = 0x7f070001;
        public static final int Lgxdialog = 0x7f070002;
        public static final int Lgxdialog_tran = 0x7f070003;
        public static final int Lgxdialog_untran = 0x7f070004;
        public static final int dialog = 0x7f070006;
    }
    public static final class styleable {
        /** 
          Attributes that can be used with a CircleImageView.
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #CircleImageView_border_color com.elraro.musicplayer:border_color}</code></td><td></td></tr>
          <tr><td><code>{@link #CircleImageView_border_overlay com.elraro.musicplayer:border_overlay}</code></td><td></td></tr>
          <tr><td><code>{@link #CircleImageView_border_width com.elraro.musicplayer:border_width}</code></td><td></td></tr>
          <tr><td><code>{@link #CircleImageView_radiu com.elraro.musicplayer:radiu}</code></td><td></td></tr>
          </table>
          @see #CircleImageView_border_color
          @see #CircleImageView_border_overlay
          @see #CircleImageView_border_width
          @see #CircleImageView_radiu
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.elraro.musicplayer.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.elraro.musicplayer:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.elraro.musicplayer.R.attr#border_overlay}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.elraro.musicplayer:border_overlay
        */
        public static final int CircleImageView_border_overlay = 2;
        /**
          <p>This symbol is the offset where the {@link com.elraro.musicplayer.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.elraro.musicplayer:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /**
          <p>This symbol is the offset where the {@link com.elraro.musicplayer.R.attr#radiu}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.elraro.musicplayer:radiu
        */
        public static final int CircleImageView_radiu = 3;
    };
}
