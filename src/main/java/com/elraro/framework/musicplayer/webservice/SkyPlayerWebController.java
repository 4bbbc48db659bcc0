package com.elraro.framework.musicplayer.webservice;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.mediaFactory.Resource;
import com.obbetia.webSDK.webservice.mediaFactory.model.EpgChannel;
import com.obbetia.webSDK.webservice.mediaFactory.model.Media;
import com.obbetia.webSDK.webservice.mediaFactory.model.Relation;
import com.obbetia.webSDK.webservice.resource.Music;
import com.obbetia.webSDK.webservice.user.History.AddResult;
import com.obbetia.webSDK.webservice.user.History.HistoryService;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.util.LinkedList;
import java.util.List;

public class SkyPlayerWebController {

	private static SkyPlayerWebController instance = null;
	private WebComplexFactory web;
	// 1 once the head's song was skipped in getMusicListSegments' pages (page 0 starts over).
	private int skipped = 0;
	
	public static SkyPlayerWebController getInstance(){
		if(null == instance ){
			instance = new SkyPlayerWebController();
		}
		return instance;
	}
	private SkyPlayerWebController(){
		String server=SkyGeneralProperties.getProperty("MOVIE_SERVER");
				// MOVIE_SERVER takes precedence, with an empty value treated as unset. The server
				// is read once, so later property changes do not reach web.
				if(server==null||server.equals(""))
		server= SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_SERVER);

		web = WebComplexFactory.getInstance(server);
		RestClient.setSession(SkyPlayer.SESSION);
	}

	/**
	 * @param mItem
	 * Get the video file from TC by the id provided
	 * @return Return a segments list depend on the param list
	 */
	public List<SkyPlayerItem> getVideoListSegments(SkyPlayerItem mItem,int pPage,int pPagesize){
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		List<Media> mediaList = new LinkedList<Media>();
		try {
			Resource<Media> mediaSource;
			// Phone items pass an empty provider filter, and all other items are limited to the
			// listed sources.
			if(mItem.phone){
				mediaSource = web.getClassInstance(Resource.class,Media.class ,mItem.provider, "");
			}else{
				mediaSource = web.getClassInstance(Resource.class,Media.class ,mItem.provider, "voole,v_sohu,iqiyi,qq");
			}
			ResultList<Media> result = mediaSource.listSegments(mItem.id, pPage, pPagesize, mItem.source);
			mediaList = result.getObjects();
			
			int size = mediaList.size();
			for(int i=0;i<size;i++){
				// A segment that fails to read (no sources, a non-numeric time) is skipped; the
				// segments after it are still read.
				try {
					Media media = mediaList.get(i);
					if(null != media){
						SkyPlayerItem item = new SkyPlayerItem();
						// A media with no sources throws here.
						item.url = media.sources.get(0).url;
						item.name = media.title;
						// collection is 1-based and index is 0-based. For example, collection 3 gives
						// index 2 and childId "2".
						item.index = media.collection - 1;
						item.childId = String.valueOf(item.index);
						item.id = mItem.id;
						item.type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
						if(null != media.images && !media.images.isEmpty())
							item.iconUrl = media.images.get(0).url; 
						item.total = mItem.total;
						item.listName = media.segment_title;
						String start=media.sources.get(0).start_playTime;
						String end=media.sources.get(0).end_playTime;
						// A missing or empty time leaves the item's value as it was. A non-numeric
						// time throws.
						if(start!=null&&!start.equals(""))
							item.movieStart=Integer.parseInt(start);
						if(end!=null&&!end.equals(""))
							item.movieEnd=Integer.parseInt(end);
						item.provider = mItem.provider;
						item.source = mItem.source;
						item.urlType = mItem.urlType;
						item.zongYi = mItem.zongYi;
						item.needHistory = mItem.needHistory;
						list.add(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * @param item
	 * Get the video file from Mf by the id provided
	 * @return Return SkyPlayerItem
	 */
	public SkyPlayerItem getVideoSegmentIndex(SkyPlayerItem item){
		List<Media> mediaList = new LinkedList<Media>();
		try {
			Resource<Media> mediaSource;
			if(item.phone){
				mediaSource = web.getClassInstance(Resource.class,Media.class ,item.provider, "");
			}else{
				mediaSource = web.getClassInstance(Resource.class,Media.class ,item.provider, "voole,v_sohu,iqiyi,qq");
			}
			// With a page size of 1, item.index selects a single segment. It is then replaced by
			// that segment's own collection - 1.
			ResultList<Media> result = mediaSource.listSegments(item.id, item.index, 1, item.source);
			mediaList = result.getObjects();
			// An empty result makes get(0) throw. The exception is caught and item comes back
			// unchanged.
			Media media = mediaList.get(0);
			if(null != media){
				item.url = media.sources.get(0).url;
				item.name = media.title;
				item.index = media.collection - 1;
				item.childId = String.valueOf(item.index);
				item.type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
				if(null != media.images && !media.images.isEmpty())
					item.iconUrl = media.images.get(0).url; 
				item.listName = media.segment_title;
				String start=mediaList.get(0).sources.get(0).start_playTime;
				String end=mediaList.get(0).sources.get(0).end_playTime;
			
				if(start!=null&&!start.equals(""))
					item.movieStart=Integer.parseInt(start);
				if(end!=null&&!end.equals(""))
					item.movieEnd=Integer.parseInt(end);
				item.needParse = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public Media getSourceMedia(SkyPlayerItem item){
		try {
			Resource<Media> mediaSource;
			if(item.phone){
				mediaSource = web.getClassInstance(Resource.class,Media.class ,item.provider, "");
			}else{
				mediaSource = web.getClassInstance(Resource.class,Media.class ,item.provider, "voole,v_sohu,iqiyi,qq");
			}
			// Returns null on any failure.
			return mediaSource.showSource(item.id);
		} catch (Exception e) {
		SkyLogger.d("ZC", ">ZC< getSourceMedia  Exception ="+e.toString());
		}
		return null;
	}

	public EpgChannel getEpgChannel(SkyPlayerItem item){
		EpgChannel channel = null;
		try {
			String server=SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_SERVER);
			// This always uses CURRENT_SERVER through its own factory, not the one built in the
			// constructor.
			WebComplexFactory web = WebComplexFactory.getInstance(server);
			Resource<EpgChannel> epgChannelSource = web.getClassInstance(Resource.class,EpgChannel.class,item.provider);
			channel = epgChannelSource.showSource(item.id);
		} catch (Exception e) {
		SkyLogger.d("ZC", ">ZC< getEpgChannel  Exception ="+e.toString());
		}
		return channel;
	}
	/**
	 * Get the user may be intereted list 
	 * @param mItem
	 * @return The list returned starts with mItem
	 */
	public List<SkyPlayerItem> getMayLikeList(SkyPlayerItem mItem){
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		try {
			Resource<Media> mediaSource;
			if(mItem.phone){
				mediaSource = web.getClassInstance(Resource.class,Media.class ,mItem.provider, "");
			}else{
				mediaSource = web.getClassInstance(Resource.class,Media.class ,mItem.provider, "voole,v_sohu,iqiyi,qq");
			}
			List<Media> mList = mediaSource.ListCPlay(mItem.id, 0, 10 ,Relation.ResourceType.media,mItem.source);
			for(int i=0;i<mList.size();i++){
				// A media that fails to read (no sources, a non-numeric time) is skipped; the ones
				// after it are still read.
				try {
					SkyPlayerItem item = new SkyPlayerItem();
					item.url = mList.get(i).sources.get(0).url;
					item.name = mList.get(i).title;
					// Unlike the segment lists, this index is the 1-based position in the returned
					// list.
					item.index = i + 1;
					item.id = mList.get(i).id;
					item.type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
					if(null != mList.get(i).images && !mList.get(i).images.isEmpty())
						item.iconUrl = mList.get(i).images.get(0).url; 
					item.total = mItem.total;
					item.listName = mList.get(i).segment_title;
					String start=mList.get(i).sources.get(0).start_playTime;
					String end=mList.get(i).sources.get(0).end_playTime;
				
					if(start!=null&&!start.equals(""))
						item.movieStart=Integer.parseInt(start);
					if(end!=null&&!end.equals(""))
						item.movieEnd=Integer.parseInt(end);
					item.provider = mItem.provider;
					item.source = mItem.source;
					item.urlType = mItem.urlType;
					item.zongYi = mItem.zongYi;
					item.needHistory = mItem.needHistory;
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mItem is inserted at the head after the fetch, so a failed request still returns a list
		// holding mItem alone.
		list.add(0, mItem);
		return list;
	}
	/**
	 * Get the movie history; registers the item if it has no history id yet
	 */
	public SkyPlayerItem getHistory(SkyPlayerItem item){
		try {
			// Only items without a history id are registered. Items that already have one are
			// returned unchanged.
			if(item.hid.equals("")){
				if(null == item.rsPath || item.rsPath.equals("")){
					// For example, id 42, provider p and index 3 give "42/p/3".
					item.rsPath = item.id + "/" + item.provider + "/" + item.index;
				}
				HistoryService history = new HistoryService(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_TC_SERVER));
				AddResult add = history.addHistory(item.uid, "VIDEO", item.rsPath, item.url, item.name, item.position);
				if(null != add){
					// The server's point is taken only if it is a real resume position. An empty
					// value, "0" or "END" leaves the item's own position.
					if(null != add.getPoint() && !add.getPoint().equals("") && !add.getPoint().equals("0") && !add.getPoint().equals("END")){
						item.position = add.getPoint();
					}
					item.hid = String.valueOf(add.getHid());
				}
			}
			SkyLogger.d("ZC", ">ZC<  getHistory  uid  rsPath  position="+item.uid+"/"+item.rsPath+"/"+item.position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	/**
	 * Update the movie point 
	 * @param hid
	 * @param point
	 */
	public void updateHistory(long hid, String point){
		// Unlike the other methods, this one catches nothing, so request failures reach the
		// caller.
		SkyLogger.d("ZC", ">ZC<  updateHistory  hid  point ="+hid+"/"+point);
		HistoryService history = new HistoryService(SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_TC_SERVER));
		history.updatePoint(hid,  point);
	}
	
	/**
	 * @param mItem
	 * Get the music of the category given by mItem.id
	 * @return Return a list starting with mItem, followed by the other songs of the page
	 */
	public List<SkyPlayerItem> getMusicListSegments(SkyPlayerItem mItem,int pPage,int pPagesize){
		List<SkyPlayerItem> list = new LinkedList<SkyPlayerItem>();
		// mItem goes in first, so the list is never empty, even when the request fails.
		list.add(mItem);
		List<Music> mediaList = new LinkedList<Music>();
		Music music = new Music();
		music.category_id=mItem.id;
		if(pPage == 0)
			skipped = 0;
		try {
			Resource<Music> musicSource = web.getClassInstance(Resource.class,Music.class);
			ResultList<Music> result = musicSource.listSources(music.toCondition(),pPage,pPagesize,null);
			mediaList = result.getObjects();

			int size = mediaList.size();
			for(int i=0;i<size;i++){
				// Skips the song already placed at the head of the list. A null childId makes this
				// throw, the exception is caught, and the list holds mItem plus any songs added so
				// far.
				if(mItem.childId.equals(mediaList.get(i).id)){
					skipped = 1;
					continue;
				}
				SkyPlayerItem item = new SkyPlayerItem();
				item.url = mediaList.get(i).url;
				item.name = mediaList.get(i).title;
				item.childId = mediaList.get(i).id;
				item.iconUrl = mediaList.get(i).singer_picture; 
				item.lrcUrl = mediaList.get(i).lrc;
				item.description = mediaList.get(i).singer;
				// Numbers songs by their position across pages, 1-based after the head at 0. For
				// example page 2 with page size 10 and i = 0 gives 21. Songs after the skipped head
				// move up one, so the play-list indices run on without a gap.
				item.index = pPage*pPagesize + i + 1 - skipped;
				item.id = mItem.id;
				item.type = SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE;
				item.iconUrl = mediaList.get(i).thumb;
				list.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
}
