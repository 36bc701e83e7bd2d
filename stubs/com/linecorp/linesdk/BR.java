// Stand-in for the BR class the data-binding compiler generates for LINE SDK's layouts
// (com.linecorp:linesdk, not served here): ids of the bindable properties.
package com.linecorp.linesdk;

public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
