/*
 * Classifies an IMSI by its leading digits into operator group 0, 1 or 2. It returns -1 for null
 * or unmatched input.
 */
package app.cleaner;

public class ImsiOperator {

    /**
     * Only the prefixes are compared. For example, "46002..." gives 0, "46003..." gives 2, and an
     * empty string gives -1.
     */
    public static int parseOperatorType(String imsi) {
        int res = -1;
        if(imsi != null) {
            if(imsi.startsWith("46000") || imsi.startsWith("46002")|| imsi.startsWith("46007"))
                res = 0;
            else if(imsi.startsWith("46001"))
                res = 1;
            else if(imsi.startsWith("46003"))
                res = 2;
        }
        return res;
    }

}
