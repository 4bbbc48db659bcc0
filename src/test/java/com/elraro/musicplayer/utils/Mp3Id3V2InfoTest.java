package com.elraro.musicplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Mp3Id3V2InfoTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** An ID3v2.3 frame: id, 4-byte size, 2 flag bytes, body. */
	private static byte[] frame(String id, byte[] body) {
		return ByteBuffer.allocate(10 + body.length).put(id.getBytes()).putInt(body.length).putShort((short) 0).put(body).array();
	}

	/** An APIC frame body: encoding, MIME type, picture type, description, the picture as a PNG. */
	private static byte[] apic(Bitmap picture) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write("image/png\0\3Cover\0".getBytes(), 0, 17);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** An MP3: an ID3v2.3 tag holding the frames (syncsafe size), then some audio bytes. */
	private static byte[] mp3(byte[]... frames) {
		int n = 0;
		for (byte[] f : frames)
			n += f.length;
		ByteBuffer b = ByteBuffer.allocate(n + 522).put("ID3\3\0\0".getBytes()).put(new byte[] { (byte) (n >> 21 & 0x7f), (byte) (n >> 14 & 0x7f), (byte) (n >> 7 & 0x7f), (byte) (n & 0x7f) });
		for (byte[] f : frames)
			b.put(f);
		return b.array();
	}

	/** An MP3 whose tag has a title frame, then a 64x48 cover of one colour. */
	public static byte[] mp3WithCover(int colour) {
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return mp3(frame("TIT2", "\0Song".getBytes()), frame("APIC", apic(b)));
	}

	private Bitmap picture(byte[] bytes) throws Exception {
		File f = dir.newFile();
		Files.write(f.toPath(), bytes);
		try (RandomAccessFile ran = new RandomAccessFile(f, "r")) {
			return new Mp3Id3V2Info(ran).getPicture();
		}
	}

	@Test
	public void pictureFrameAfterOtherFramesIsDecoded() throws Exception {
		Bitmap cover = picture(mp3WithCover(0xff00c000));
		assertEquals("64x48", cover.getWidth() + "x" + cover.getHeight());
		assertEquals(0xff00c000, cover.getPixel(40, 30));
	}

	@Test
	public void noPictureWithoutFrameOrTagOrWhenShort() throws Exception {
		assertNull(picture(mp3(frame("TIT2", "\0Song".getBytes()))));
		assertNull(picture(new byte[1024]));
		assertNull(picture(new byte[] { 'I', 'D', '3', 3, 0 }));
		assertNull(picture(Arrays.copyOf(mp3WithCover(0xff00c000), 60)));
	}
}
