package app.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResultItem;
import com.tencent.qqpimsecure.sc.result.TKillerResult.ScanResults;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanResultProcessorTest {

	@Test
	public void processScanDataReadsEngineBytesAndRejectsBadOnes() {
		ScanResultProcessor p = ScanResultProcessor.Instance;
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

		assertTrue(p.processScanData(new byte[] {1, 2, 3}).isEmpty());
		assertTrue(p.processScanData(JceCodecTest.encode("sr", new ScanResults(0, items))).isEmpty());
	}
}
