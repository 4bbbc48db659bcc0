/*
 * Opens an audio file read-only, lets Mp3Id3V2Info read it to extract embedded cover art, and then
 * reports the path and the picture, or null, to the callback on the calling thread.
 */
package com.elraro.musicplayer.utils;

import android.graphics.Bitmap;

import com.obbetia.framework.skysdk.logger.SkyLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MusicPost {
    public interface OnMusicPostCompleted {
        void onCompleted(String musicName, Bitmap backCap);
    }

    public static void getMusicPost(String path, OnMusicPostCompleted callBack) {
        parserMp3(path, callBack);
    }

    private static void parserMp3(String path, OnMusicPostCompleted callBack) {
        File file = new File(path);
        RandomAccessFile ran = null;
        Mp3Id3V2Info info2 = null;
        Bitmap bmp = null;
        try {
            ran = new RandomAccessFile(file, "r");

            byte[] buffer = new byte[128];

            // A file shorter than 128 bytes gives a negative offset, so seek throws an IOException
            // and the picture stays null.
            ran.seek(ran.length() - 128);

            ran.read(buffer);

            // Built while the file is still open; the picture itself is fetched from it only after
            // the file has been closed.
            info2 = new Mp3Id3V2Info(ran);
        } catch (IOException e) {
            SkyLogger.d("rhb", "MusicPost parserMp3 error occured , reason = " + e.toString());
        } finally {
            // Closed on every path, a failed read included.
            if (ran != null) {
                try {
                    ran.close();
                } catch (IOException e) {
                    SkyLogger.d("rhb", "MusicPost parserMp3 close error , reason = " + e.toString());
                }
            }
        }
        if (info2 != null) {
            bmp = info2.getPicture();
        }
        // Reached on every path, failures included, so the callback must accept a null bitmap.
        callBack.onCompleted(path, bmp);
    }
}
