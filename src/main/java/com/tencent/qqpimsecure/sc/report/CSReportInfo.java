/*
 * Serializable report message holding a report ID under tag 0 and a list of ReportRecord entries
 * under tag 1. readFrom reads the same tags writeTo writes, so a tag changed on one side must be
 * changed on the other.
 */
package com.tencent.qqpimsecure.sc.report;

import java.util.ArrayList;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * C/S report info
 */
public final class CSReportInfo extends SerialStruct {

    // 上报ID
    public int reportID = 0;
    public ArrayList<ReportRecord> vecReportInfo = null;

    public CSReportInfo() {
    }

    @Override
    public SerialStruct newInit() {
        return new CSReportInfo();
    }

    @Override
    public void writeTo(SerialOutput jce) {
        jce.write(reportID, 0);
        jce.write(vecReportInfo, 1);
    }

    /**
     * Holds one default ReportRecord, added once in the static block, and is passed to
     * readContainer when reading tag 1.
     */
    static ArrayList<ReportRecord> cache_vecReportInfo = new ArrayList<ReportRecord>();

    static {
        cache_vecReportInfo.add(new ReportRecord());
    }

    @Override
    public void readFrom(SerialInput jce) {
        reportID = jce.read(reportID, 0, true);
        vecReportInfo = (ArrayList<ReportRecord>) jce.readContainer(cache_vecReportInfo, 1, true);
    }
}
