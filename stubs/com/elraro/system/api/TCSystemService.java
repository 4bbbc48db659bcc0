// Stand-in for the TV settings service: settings kept in memory by name.
package com.elraro.system.api;

import android.content.Context;

import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCSetData;
import com.obbetia.framework.skysdk.ipc.SkyApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The TV's settings, shared by every instance (the TV has one set). Readers get copies; a change
 * takes effect only through setData.
 */
public class TCSystemService {

	private static final Map<String, TCSetData> settings = new HashMap<String, TCSetData>();
	private static TCSystemService instance;

	static {
		put(new TCEnumSetData("SKY_CFG_TV_SOUND_MODE", Arrays.asList(
				"SKY_CFG_TV_SOUND_MODE_STANDARD", "SKY_CFG_TV_SOUND_MODE_NEWS",
				"SKY_CFG_TV_SOUND_MODE_MUSIC", "SKY_CFG_TV_SOUND_MODE_MOVIE",
				"SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT", "SKY_CFG_TV_SOUND_MODE_USER"),
				"SKY_CFG_TV_SOUND_MODE_STANDARD"));
		put(new TCRangeSetData("SKY_CFG_TV_VOLUME", 0, 100, 50));
	}

	/** The context only names the caller; the settings are the TV's. */
	public TCSystemService(Context context) {
	}

	public static synchronized TCSystemService getInstance(SkyApplication.SkyCmdConnectorListener listener) {
		if (instance == null)
			instance = new TCSystemService(null);
		return instance;
	}

	/** A copy of the named setting, or null when there is no such setting. */
	public TCSetData getSetData(String name) {
		synchronized (settings) {
			TCSetData data = settings.get(name);
			return data == null ? null : data.copy();
		}
	}

	/**
	 * Stores the setting under its name. A range value is clamped to the range of the stored
	 * setting of that name (a new TCRangeSetData carries only a name and a value).
	 */
	public void setData(TCSetData data) {
		synchronized (settings) {
			TCSetData old = settings.get(data.getName());
			if (data instanceof TCRangeSetData && old instanceof TCRangeSetData) {
				TCRangeSetData range = (TCRangeSetData) old;
				int value = Math.max(range.getMin(), Math.min(range.getMax(), ((TCRangeSetData) data).getCurrent()));
				data = new TCRangeSetData(data.getName(), range.getMin(), range.getMax(), value);
			}
			put(data);
		}
	}

	private static void put(TCSetData data) {
		settings.put(data.getName(), data.copy());
	}
}
