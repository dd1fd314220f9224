// Stand-in for the report upload, which can't be had: each report is encoded and put in a local outbox (a file and the log).
package cleaner;

import an.ScanResultType;
import app.cleaner.CharsetConfig;
import app.cleaner.JceCodec;
import app.cleaner.Logcat;
import app.cleaner.ScanReportUnit;

import com.tencent.qqpimsecure.sc.SpecificCleaner;
import com.tencent.qqpimsecure.sc.report.CSReportInfo;
import com.tencent.qqpimsecure.sc.report.ReportRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Reporter {
    /** The last report sent, under key "report" of a JceCodec container. */
    public static final String OUTBOX = "report_outbox";

    public void reportFirstLaunch() {
        send(new ScanReportUnit(ScanResultType.VirusInfo));
    }

    public void report() {
        send(new ScanReportUnit(ScanResultType.Misc));
    }

    private void send(ScanReportUnit unit) {
        ReportRecord record = new ReportRecord();
        record.mapRecord = unit.fieldValues;
        CSReportInfo info = new CSReportInfo();
        info.reportID = unit.reportVersion;
        info.vecReportInfo = new ArrayList<ReportRecord>();
        info.vecReportInfo.add(record);
        JceCodec codec = new JceCodec();
        codec.setCharset(CharsetConfig.charsetName);
        codec.prepare();
        codec.put("report", info);
        byte[] data = codec.encode();
        Logcat.d("Reporter", unit.toString());
        try (FileOutputStream out = new FileOutputStream(new File(SpecificCleaner.getContext().getFilesDir(), OUTBOX))) {
            out.write(data);
        } catch (IOException e) {
            Logcat.e("Reporter", "outbox", e);
        }
    }
}
