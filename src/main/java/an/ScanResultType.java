/*
 * Two constants that choose which records a scan report carries.
 */
package an;

/**
 * The kind of report a ScanReportUnit is built for: VirusInfo carries the virus and clean
 * records, Misc leaves them empty.
 */
public enum ScanResultType {
    VirusInfo,
    Misc
}
