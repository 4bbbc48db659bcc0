/*
 * Offers file-level helpers through one lazily created controller: clearing a lyric download
 * folder, a lyric string getter and building a local play list. The list builder scans the folder
 * of the given track and keeps files that are not hidden and whose extension is a known music
 * type. It pairs each with a same-named .lrc file when one exists and numbers the items. It tells
 * SkyMusicLocal which index matches the given item's name, then stamps the list size on every
 * item.
 */
package com.elraro.framework.musicplayer;

import android.annotation.SuppressLint;

import com.elraro.framework.musicplayer.module.music.SkyMusicLocal;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/*
 * 播放控件类。统一专门控制播放器的动作
 */

public class SkyPlayerController {
	
	private static SkyPlayerController instance = null; // 单例管理
	
	/**
	 * Created on first call, without a lock.
	 */
	public static SkyPlayerController getInstance() {
		if(instance == null)
			instance = new SkyPlayerController();
		return instance;
	}
	
	private SkyPlayerController() {
		
	}
	
	/**
	 * 删除下载的lrc缓存文件
	 */
	public void deleteMusicLrcCache() {
		// The path starts at the filesystem root.
		File fileDir = new File("/download_lrc_cache/");
		if(fileDir != null) {
			File[] fileLists = fileDir.listFiles();
			if(fileLists != null) {
				for(File file : fileLists) {
					if(file.isFile())
						file.delete();
				}
			}
			// The folder goes last, after its files; File.delete removes only an empty directory,
			// so a subfolder left inside keeps it.
			fileDir.delete();
		}
	}

	/**
	 * 
	 * @param current
	 * @param duration
	 * @return 音频自己的歌词 Lrc 字串
	 */
	public String getMusicLrcString(int current, int duration) {
		return "zhoucheng";
	}
	
	/**
	 * 扫描本地文件列表
	 * @return
	 */	
	@SuppressLint("DefaultLocale")
	public List<SkyPlayerItem> getMusicLocalPlayList(SkyPlayerItem mItem) {
		List<com.elraro.framework.player.data.SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		try {
			// The folder is the url before its last slash, e.g. /sdcard/music/a.mp3 gives
			// /sdcard/music; a url with no slash throws, the catch below takes it, and an empty
			// list is returned.
			File cardFile = new File(mItem.url.substring(0, mItem.url.lastIndexOf("/")));
			File[] mCardFiles = cardFile.listFiles();
			mCardFiles = SkyPlayerUtils.getSortFiles(mCardFiles);
			int index = 0;
			for (File file2 : mCardFiles) {
				if (false == file2.isDirectory() && false == file2.isHidden()) {// 是文件不是文件夹
					String fileName = file2.getName();
					// The extension is the text after the last dot, lowercased, e.g. Song.MP3
					// gives mp3; a name with no dot yields the whole name.
					String endStr = fileName.substring(
							fileName.lastIndexOf(".") + 1).toLowerCase();
					if (SkyPlayerUtils.getMusicTypes().contains(endStr)) {
						SkyPlayerItem skyPlayItem = new SkyPlayerItem();
						skyPlayItem.url = file2.getAbsolutePath();
						// The lyric path swaps the extension, e.g. /x/a.mp3 becomes /x/a.lrc; an
						// empty string marks that no such file exists.
						skyPlayItem.lrcUrl = skyPlayItem.url.substring(0,
								skyPlayItem.url.lastIndexOf("."))
								+ ".lrc";
						File file = new File(skyPlayItem.lrcUrl);
						if (!file.exists()) {
							skyPlayItem.lrcUrl = "";
						}
						skyPlayItem.name = fileName;
						skyPlayItem.needHistory = mItem.needHistory;
						// index counts accepted music files alone, from 0, so it equals the item's
						// position in the list.
						skyPlayItem.index = index++;// 更新播放列表的时候，将index重新写入
						// The match is on file name only, compared with mItem.name.
						if (fileName.equals(mItem.name)) {// 记录当前播放音乐的索引
							SkyMusicLocal.getInstance().setCurrentPlayItemIndex(skyPlayItem.index);
						}
						skyPlayItem.type = SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL;
						list.add(skyPlayItem);

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every item counts the accepted music files alone, the size of the play list.
		for (SkyPlayerItem item : list) {
			item.total = list.size();
		}
		return list;
	}
	
}
