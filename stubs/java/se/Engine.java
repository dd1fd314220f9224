// Stands in for the native scan engine's work, called from stubs/native/se.c (library "se").
package se;

import app.cleaner.CharsetConfig;
import app.cleaner.JceCodec;
import app.cleaner.ScanResultProcessor;

import com.tencent.qqpimsecure.sc.result.TKillerResult.BaseInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.CleanInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.CleanItem;
import com.tencent.qqpimsecure.sc.result.TKillerResult.FileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.HitFileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResultItem;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResults;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The signature list is plain text, one entry a line: "time N" (the list's time stamp), "root ID|PATH"
 * (a scan root) and "sig ID|NAME|DESCRIPTION|md5:HEX" or "sig ID|NAME|DESCRIPTION|str:TEXT" (TEXT
 * found in the content). Other lines are ignored.
 */
public final class Engine {
	/** id, name, description, match; replaced as a whole by initLib. */
	private static volatile List<String[]> signatures = new ArrayList<String[]>();

	private static List<String> lines(String libPath, String prefix) {
		List<String> found = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(new File(libPath).toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith(prefix)) {
					found.add(line.substring(prefix.length()).trim());
				}
			}
		} catch (IOException e) {
			return null;
		}
		return found;
	}

	public static String[] getDefaultDirs(String libPath) {
		List<String> roots = lines(libPath, "root ");
		return roots == null ? null : roots.toArray(new String[0]);
	}

	public static long getLibTime(String libPath) {
		List<String> time = lines(libPath, "time ");
		return time == null || time.isEmpty() ? 0 : Long.parseLong(time.get(0));
	}

	public static long initLib(String libPath) {
		List<String> sigs = lines(libPath, "sig ");
		if (sigs == null) {
			return 0;
		}
		List<String[]> loaded = new ArrayList<String[]>();
		for (String s : sigs) {
			String[] f = s.split("\\|", 3);
			int last = f[2].lastIndexOf('|');
			loaded.add(new String[] {f[0], f[1], f[2].substring(0, last), f[2].substring(last + 1)});
		}
		signatures = loaded;
		return 1;
	}

	public static int releaseLib() {
		signatures = new ArrayList<String[]>();
		return 0;
	}

	public static String[] preScan() {
		return new String[0];
	}

	public static String[] getInitService(String rcPath) {
		return new String[] {"0"};
	}

	/** "finfo": path, MD5, type (1 apk, 2 elf, 3 so, 4 other, 6 script), size, times, mode. */
	public static byte[] getFileInfo(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			byte[] data = Files.readAllBytes(file.toPath());
			Map<String, Object> attrs = Files.readAttributes(file.toPath(), "unix:mode,ctime,lastModifiedTime");
			String name = file.getName();
			int type = 4;
			if (data.length > 3 && data[0] == 0x7f && data[1] == 'E' && data[2] == 'L' && data[3] == 'F') {
				type = name.endsWith(".so") ? 3 : 2;
			} else if (data.length > 1 && data[0] == 'P' && data[1] == 'K' && name.endsWith(".apk")) {
				type = 1;
			} else if (data.length > 1 && data[0] == '#' && data[1] == '!') {
				type = 6;
			}
			int mtime = (int) (((FileTime) attrs.get("lastModifiedTime")).toMillis() / 1000);
			int ctime = (int) (((FileTime) attrs.get("ctime")).toMillis() / 1000);
			int mode = (Integer) attrs.get("mode") & 0777;
			return encode("finfo", new FileInfo(path, md5(data), type, data.length, mtime, mode, 0, 1, "", ctime));
		} catch (IOException e) {
			return null;
		}
	}

	/** Called as (path, filesDir + "/", md5, type, size): "sr" with one item for a match, else null. */
	public static byte[] scanOne(String path, String dir, String md5, int type, long size) {
		String content = null;
		for (String[] sig : signatures) {
			boolean hit;
			if (sig[3].startsWith("md5:")) {
				hit = sig[3].substring(4).equalsIgnoreCase(md5);
			} else {
				if (content == null) {
					try {
						content = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
					} catch (IOException e) {
						return null;
					}
				}
				String text = sig[3].substring(sig[3].indexOf(':') + 1);
				hit = content.contains(new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
			}
			if (hit) {
				int id = Integer.parseInt(sig[0]);
				ArrayList<HitFileInfo> files = new ArrayList<HitFileInfo>();
				files.add(new HitFileInfo(path, type, new ArrayList<Integer>(Arrays.asList(id)), id));
				ArrayList<CleanItem> clean = new ArrayList<CleanItem>();
				clean.add(new CleanItem(1, path, "", ""));
				ArrayList<ScanResultItem> items = new ArrayList<ScanResultItem>();
				items.add(new ScanResultItem(100, new BaseInfo(id, 1, 0, 1, id, sig[1], 0, 0), files, new CleanInfo(clean)));
				return ScanResultProcessor.Instance.serializeResults(new ScanResults(1, items));
			}
		}
		return null;
	}

	/** No rule spans several files here. */
	public static byte[] scanMore(String dir, byte[] detected) {
		return null;
	}

	/** lang is 1 for Chinese, 2 for another language; the list holds one description. */
	public static String getDescription(int lang, int virusId) {
		for (String[] sig : signatures) {
			if (sig[0].equals(String.valueOf(virusId))) {
				return sig[2];
			}
		}
		return "";
	}

	private static byte[] encode(String key, cleaner.SerialStruct value) {
		JceCodec codec = new JceCodec();
		codec.setCharset(CharsetConfig.charsetName);
		codec.prepare();
		codec.put(key, value);
		return codec.encode();
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
