/*
 * Tests ScanResultProcessor and FileInfoManager, both used through their shared Instance
 * singletons, so each test clears or replaces whatever an earlier test left behind.
 * processScanData takes JceCodec bytes that hold a ScanResults under "sr" and returns the parsed
 * hits. It keeps them so that getDetectedResultBytes can encode them back. FileInfoManager keeps a
 * count of file types across the paths it has seen.
 */
package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpimsecure.sc.result.TKillerResult.HitFileInfo;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResultItem;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResults;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanResultProcessorTest {

	@Test
	public void processScanDataReadsEngineBytesAndRejectsBadOnes() {
		ScanResultProcessor p = ScanResultProcessor.Instance;
		// The singleton keeps earlier results. Clearing first means the detected bytes hold only
		// this test's hit.
		p.clearResults();
		ArrayList<ScanResultItem> items = new ArrayList<ScanResultItem>();
		items.add(JceCodecTest.hit("/d/a.so", 9));
		ArrayList<ScanResultItem> got = p.processScanData(JceCodecTest.encode("sr", new ScanResults(1, items)));
		assertEquals(1, got.size());
		assertEquals(100, got.get(0).retVal);
		assertEquals(9, got.get(0).baseInfo.virusId);
		assertEquals("/d/a.so", got.get(0).cleanInfo.cleanItem.get(0).targetPath);
		// the detected hits go back to the engine in the same format
		ScanResults detected = JceCodecTest.decode(p.getDetectedResultBytes()).get("sr", new ScanResults());
		assertEquals(1, detected.size);
		assertEquals("/d/a.so", detected.results.get(0).fileInfo.get(0).filePath);

		// Bytes that cannot be decoded give an empty list rather than an exception.
		assertTrue(p.processScanData(new byte[] {1, 2, 3}).isEmpty());
		// A declared size of 0 gives an empty list even though the list holds one item.
		assertTrue(p.processScanData(JceCodecTest.encode("sr", new ScanResults(0, items))).isEmpty());
	}

	@Test
	public void hitWithTwoFilesIsListedOnceAndDescribedWithAllItsFeatureIds() {
		ScanResultProcessor p = ScanResultProcessor.Instance;
		ScanResultItem hit = JceCodecTest.hit("/d/a.so", 9);
		hit.fileInfo.add(new HitFileInfo("/d/b.so", 4, new ArrayList<Integer>(Arrays.asList(5)), 7));
		ArrayList<ScanResultItem> items = new ArrayList<ScanResultItem>(Arrays.asList(hit));
		assertEquals(1, p.processScanData(JceCodecTest.encode("sr", new ScanResults(1, items))).size());
		// The expected fragment joins 7, the ids 9,3 and the first file's path with colons.
		// Passing the description as the first argument prints the whole text when the assertion
		// fails.
		assertTrue(p.describeItem(hit), p.describeItem(hit).contains("7:9,3:/d/a.so:"));
	}

	@Test
	public void fileTypesAreCountedOncePerFile() throws Exception {
		File so = new File(RuntimeEnvironment.getApplication().getFilesDir(), "t.so");
		// The four bytes of an ELF header are enough for the type check to classify the file.
		Files.write(so.toPath(), new byte[] {0x7f, 'E', 'L', 'F'});
		FileInfoManager.Instance.clearAll();
		// The same path is loaded twice and then scanned again, yet the CSV shows one count, in
		// the third column.
		FileInfoManager.Instance.loadFileInfos(new Object[] {so.getPath(), so.getPath()});
		FileInfoManager.Instance.getOrScanFileInfo(so.getPath());
		assertEquals("0,0,1,0,0", FileInfoManager.Instance.getTypeCountsCsv());
	}
}
