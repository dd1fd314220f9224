/*
 * Serializable report record wrapping a single map from integer keys to strings, written and read
 * under tag 0.
 */
package com.tencent.qqpimsecure.sc.report;

import java.util.HashMap;
import java.util.Map;

import cleaner.SerialInput;
import cleaner.SerialOutput;
import cleaner.SerialStruct;

/**
 * Report record.
 */
public final class ReportRecord extends SerialStruct {

    public Map<Integer, String> mapRecord = null;

    public ReportRecord() {
    }

    @Override
    public SerialStruct newInit() {
        return new ReportRecord();
    }

    @Override
    public void writeTo(SerialOutput jce) {
        jce.write(mapRecord, 0);
    }

    /**
     * Holds one sample entry, put once in the static block, and is passed to readContainer when
     * reading tag 0.
     */
    static Map<Integer, String> cache_mapRecord = new HashMap<Integer, String>();

    static {
        cache_mapRecord.put(0, "");
    }

    @Override
    public void readFrom(SerialInput jce) {
        mapRecord = (Map<Integer, String>) jce.readContainer(cache_mapRecord, 0, true);
    }

}
