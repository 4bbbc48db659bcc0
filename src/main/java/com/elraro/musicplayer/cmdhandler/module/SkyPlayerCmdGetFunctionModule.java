/*
 * Registers the query commands, each answering with a serialized SkyData or list object built from
 * SkyPlayer's common API, the online-music API, or the current item and the static position and
 * duration of SkyPlayerDirector. Handlers exist only after init runs. The download-speed and
 * buffer-percentage queries reply with a payload only for online music and return null otherwise.
 * Two static helpers slice the play list into zero-based pages: getPagePlayList for a requested
 * page, and getShowPagePlayList for the page that holds the current item.
 */
package com.elraro.musicplayer.cmdhandler.module;

import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.musicplayer.framework.SkyPlayerCmdModual;
import com.elraro.musicplayer.framework.SkyPlayerDirector;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class SkyPlayerCmdGetFunctionModule extends SkyPlayerCmdModual {
    private SkyPlayerCmdGetFunctionModule() {
    }

    private static SkyPlayerCmdGetFunctionModule instance;

    public static SkyPlayerCmdGetFunctionModule getInstance() {
        if (instance == null) {
            instance = new SkyPlayerCmdGetFunctionModule();
        }
        return instance;
    }

    @Override
    public void init() {
        // Replies with the current play mode and the four supported modes, always in the order
        // sequence, loop, random, one-loop.
        regFunction(SkyPlayerCmd.GetFunctionEnum.get_play_mode_list.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyPlayerListData playerPlayModeListData = new SkyPlayerListData();
                playerPlayModeListData.currentPlayMode = SkyPlayer.getInstance().getCommonApi().getPlayMode();
                playerPlayModeListData.listPlayMode = new LinkedList<String>();
                playerPlayModeListData.listPlayMode.add(SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE.toString());
                playerPlayModeListData.listPlayMode.add(SkyPlayerUtils.SkyPlayMode.MODE_LOOP.toString());
                playerPlayModeListData.listPlayMode.add(SkyPlayerUtils.SkyPlayMode.MODE_RANDOM.toString());
                playerPlayModeListData.listPlayMode.add(SkyPlayerUtils.SkyPlayMode.MODE_ONE_LOOP.toString());
                return playerPlayModeListData.toBytes();
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_current_player_item.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                // Serializes the current item that the director holds.
                return PlayerApplication.director.playItem.toBytes();
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_current_position.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyData retData = new SkyData();
                // Position and duration come from the static fields of SkyPlayerDirector, not from
                // a fresh engine query.
                retData.add("value", SkyPlayerDirector.position);
                return retData.toBytes();
            }
        });

        // Only MUSIC_ONLINE fills the reply; MUSIC_LOCAL and any other type get null.
        regFunction(SkyPlayerCmd.GetFunctionEnum.get_download_speed.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                byte[] returnData = null;
                SkyData retData = new SkyData();
                switch (PlayerApplication.type) {
                    case MUSIC_LOCAL:
                        break;
                    case MUSIC_ONLINE:
                        retData.add("value", SkyPlayer.getInstance().getMusicOnlineApi().getDownloadSpeed());
                        returnData = retData.toBytes();
                        break;
                }
                return returnData;
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_duration.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyData retData = new SkyData();
                retData.add("value", SkyPlayerDirector.duration);
                return retData.toBytes();
            }
        });

        // Replies with null; play-list contents are served by the page handlers below.
        regFunction(SkyPlayerCmd.GetFunctionEnum.get_play_list.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                return null;
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_play_list_total_count.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyData retData = new SkyData();
                int count = SkyPlayer.getInstance().getCommonApi().getPlayList().size();
                retData.add("value", count);
                return retData.toBytes();
            }
        });

        // Expects "page" (zero-based) and "pageCount" (the page size) in the payload.
        regFunction(SkyPlayerCmd.GetFunctionEnum.get_page_play_list.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyData resData = new SkyData(data);
                int page = resData.getInt("page");
                int pageCount = resData.getInt("pageCount");
                SkyPlayerListItem pageListData = new SkyPlayerListItem();
                pageListData.list = getPagePlayList(page, pageCount);
                return pageListData.toBytes();
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_show_play_list_data.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                // Treats the payload's "value" as the page size and always asks for a single page.
                return getShowPagePlayList(new SkyData(data).getInt("value"), 1).toBytes();
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_player_buffer_percentage.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                byte[] returnData = null;
                SkyData retData = new SkyData();
                switch (PlayerApplication.type) {
                    case MUSIC_LOCAL:
                        break;
                    case MUSIC_ONLINE:
                        retData.add("value", SkyPlayer.getInstance().getMusicOnlineApi().getBufferPercentage());
                        returnData = retData.toBytes();
                        break;
                }
                return returnData;
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_player_state.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyData retData = new SkyData();
                retData.add("value", SkyPlayer.getInstance().getCommonApi().getPlayerState().toString());
                return retData.toBytes();
            }
        });

        regFunction(SkyPlayerCmd.GetFunctionEnum.is_Playing.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				SkyData retData = new SkyData();
				retData.add("value", SkyPlayer.getInstance().getCommonApi().isPlaying());
				return retData.toBytes();
			}
		});

        regFunction(SkyPlayerCmd.GetFunctionEnum.get_file_size.toString(), new SkyPlayerCmdFunction() {
			@Override
			public byte[] config(byte[] data) {
				SkyData retData = new SkyData();
				// Replies with the current item's file length as a string. File.length() returns 0
				// when the url does not name an existing file, so such an item answers "0".
				retData.add("value", String.valueOf(new File(PlayerApplication.director.playItem.url).length()));
				return retData.toBytes();
			}
		});

    }

    /**
     * Returns a new list, left empty for a negative page, a page size of zero or less, or a page
     * starting past the end. The start is computed as a long so that page * pageCount cannot
     * overflow int. For example, with 25 items, page 2 and size 10 give start 20 and end min(30,
     * 25) = 25, so items 20 to 24 are returned.
     */
    public static List<SkyPlayerItem> getPagePlayList(final int page, final int pageCount) {
        List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
        int totalCount = SkyPlayer.getInstance().getCommonApi().getPlayList().size();
        if (page < 0 || pageCount <= 0) {
            return list;
        }
        long start = (long) page * pageCount;
        if (start >= totalCount) {
            return list;
        }
        int end = (int) Math.min(start + pageCount, totalCount);
        for (int i = (int) start; i < end; i++) {
            // getPlayList() is fetched again on each pass, so the list is read through the API
            // rather than held in a local copy.
            list.add(SkyPlayer.getInstance().getCommonApi().getPlayList().get(i));
        }
        return list;
    }

    /**
     * Builds the play list data for the page holding the current item, covering one or two pages.
     */
    public static SkyPlayerListItem getShowPagePlayList(final int playListPageCount, final int showPageNumber) {
        // Builds the page around the current item. The total, current index and type are filled in
        // even when the method returns early with an empty list.
        SkyPlayerListItem skyPlayerListItem = new SkyPlayerListItem();
        skyPlayerListItem.total = SkyPlayer.getInstance().getCommonApi().getPlayList().size();
        skyPlayerListItem.current = PlayerApplication.director.playItem.index;
        skyPlayerListItem.type = PlayerApplication.director.playItem.type;
        List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
        // A page size of zero or less, or a negative current index, yields an empty list.
        if (playListPageCount <= 0 || skyPlayerListItem.current < 0) {
            skyPlayerListItem.list = list;
            return skyPlayerListItem;
        }
        // Both branches give current / playListPageCount. For example, current index 23 with page
        // size 10 gives page 2.
        skyPlayerListItem.page = skyPlayerListItem.current % playListPageCount == 0 ? skyPlayerListItem.current / playListPageCount : skyPlayerListItem.current / playListPageCount;

        // Two-page mode takes from the current page's start to the end of the list when fewer than
        // two full pages remain, and exactly two pages otherwise. With 45 items and size 10, page
        // 2 gives items 20 to 39 and page 3 gives items 30 to 44.
        if (showPageNumber == 2) {
            if ((skyPlayerListItem.page + 1) * playListPageCount >= skyPlayerListItem.total) {
                for (int i = skyPlayerListItem.page * playListPageCount; i < skyPlayerListItem.total; i++) {
                    list.add(SkyPlayer.getInstance().getCommonApi().getPlayList().get(i));
                }
            } else if ((skyPlayerListItem.page + 2) * playListPageCount >= skyPlayerListItem.total) {
                for (int i = skyPlayerListItem.page * playListPageCount; i < skyPlayerListItem.total; i++) {
                    list.add(SkyPlayer.getInstance().getCommonApi().getPlayList().get(i));
                }
            } else {
                for (int i = skyPlayerListItem.page * playListPageCount; i < (skyPlayerListItem.page + 2) * playListPageCount; i++) {
                    list.add(SkyPlayer.getInstance().getCommonApi().getPlayList().get(i));
                }
            }
        } else if (showPageNumber == 1) {
            // One-page mode ends at the list end when the page is the last one. For example, 25
            // items, size 10 and page 2 give items 20 to 24. Any showPageNumber other than 1 or 2
            // leaves the list empty.
            if ((skyPlayerListItem.page + 1) * playListPageCount >= skyPlayerListItem.total) {
                for (int i = skyPlayerListItem.page * playListPageCount; i < skyPlayerListItem.total; i++) {
                    list.add(SkyPlayer.getInstance().getCommonApi().getPlayList().get(i));
                }
            } else {
                for (int i = skyPlayerListItem.page * playListPageCount; i < (skyPlayerListItem.page + 1) * playListPageCount; i++) {
                    list.add(SkyPlayer.getInstance().getCommonApi().getPlayList().get(i));
                }
            }
        }
        skyPlayerListItem.list = list;
        return skyPlayerListItem;
    }
}
