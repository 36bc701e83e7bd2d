// Stand-in for Kalle's Headers (Kalle as repackaged in the MeiHu beauty SDK under com.meihu.kalle,
// not served here): HTTP headers by name (any case), several values a name.
package com.meihu.kalle;

import java.util.List;
import java.util.TreeMap;

public class Headers extends TreeMap<String, List<String>> {

    public Headers() {
        super(String.CASE_INSENSITIVE_ORDER);
    }
}
