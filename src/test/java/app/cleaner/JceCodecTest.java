/*
 * Round-trip tests for JceCodec using the TKillerResult structures. Each value is put under a
 * string key and encoded, then decoded into a new codec and read back with an empty instance as
 * the template. Encoding the decoded value again must give identical bytes, which checks every
 * field in one assertion. ScanResultProcessorTest reuses these helpers, so their fixed field
 * values matter to both files. A missing key, a body of the wrong type and damaged bytes must each
 * make get return null.
 */
package app.cleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.tencent.qqpimsecure.sc.result.TKillerResult.BaseInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.CleanInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.CleanItem;
import com.tencent.qqpimsecure.sc.result.TKillerResult.FileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.HitFileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResultItem;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResults;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class JceCodecTest {

	/**
	 * Builds one hit for a path: feature ids [virusId, 3], one clean item that targets the same
	 * path, and the virus name "Trojan.A".
	 */
	static ScanResultItem hit(String path, int virusId) {
		ArrayList<HitFileInfo> files = new ArrayList<HitFileInfo>();
		files.add(new HitFileInfo(path, 4, new ArrayList<Integer>(Arrays.asList(virusId, 3)), 7));
		ArrayList<CleanItem> items = new ArrayList<CleanItem>();
		items.add(new CleanItem(1, path, "", ""));
		return new ScanResultItem(100, new BaseInfo(7, 1, 0, 1, virusId, "Trojan.A", 0, 0), files, new CleanInfo(items));
	}

	static byte[] encode(String key, cleaner.SerialStruct value) {
		JceCodec codec = new JceCodec();
		// The charset must be set and prepare called before put or decode. Each helper does this
		// on a new codec, so no state carries over between calls.
		codec.setCharset(CharsetConfig.charsetName);
		codec.prepare();
		codec.put(key, value);
		return codec.encode();
	}

	static JceCodec decode(byte[] data) {
		JceCodec codec = new JceCodec();
		codec.setCharset(CharsetConfig.charsetName);
		codec.prepare();
		codec.decode(data);
		return codec;
	}

	@Test
	public void resultsAndFileInfoComeBackEqual() {
		ArrayList<ScanResultItem> list = new ArrayList<ScanResultItem>(Arrays.asList(hit("/d/a.so", 9), hit("/d/b.so", 11)));
		byte[] bytes = encode("sr", new ScanResults(2, list));
		// The second argument is an empty template. get returns a filled object, or null when
		// decoding fails.
		ScanResults back = decode(bytes).get("sr", new ScanResults());
		assertArrayEquals(bytes, encode("sr", back));
		ScanResultItem a = back.results.get(0), b = back.results.get(1);
		// Decoding must create a separate nested object for each item and not reuse one.
		assertNotSame(a.baseInfo, b.baseInfo);
		assertEquals("Trojan.A", a.baseInfo.virusName);
		assertEquals(11, b.baseInfo.virusId);
		assertEquals(Arrays.asList(9, 3), a.fileInfo.get(0).featureIds);
		assertEquals("/d/b.so", b.cleanInfo.cleanItem.get(0).targetPath);

		// The size 1L << 33 (8589934592) is beyond the int range, so the round trip proves the
		// field is carried as a long. The null packageName comes back as an empty string.
		FileInfo fi = new FileInfo("/d/a.so", "0cc175b9c0f1b6a831c399e269772661", 3, 1L << 33, 5, 0755, 0, 1, null, 6);
		bytes = encode("finfo", fi);
		FileInfo fiBack = decode(bytes).get("finfo", new FileInfo());
		assertArrayEquals(bytes, encode("finfo", fiBack));
		assertEquals(1L << 33, fiBack.size);
		assertEquals("", fiBack.packageName);
	}

	@Test
	public void missingKeyMissingFieldAndBadBytesGiveNull() {
		byte[] bytes = encode("sr", new ScanResults(1, null));
		// Bytes encoded under "sr" contain no "finfo" key.
		assertNull(decode(bytes).get("finfo", new FileInfo()));
		// a ScanResults body lacks FileInfo's required fields
		assertNull(decode(encode("finfo", new ScanResults(1, null))).get("finfo", new FileInfo()));
		// Dropping the last two bytes cuts the body short.
		assertNull(decode(Arrays.copyOf(bytes, bytes.length - 2)).get("sr", new ScanResults()));
		// A hand-built buffer that names the key "sr" but whose body cannot be read as
		// ScanResults.
		assertNull(decode(new byte[] {0, 0, 0, 1, 0, 2, 's', 'r', 0x7f, 0, 0, 0}).get("sr", new ScanResults()));
	}
}
