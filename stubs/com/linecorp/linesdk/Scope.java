// Stand-in for LINE SDK's Scope (com.linecorp:linesdk, not served here): a permission a login asks
// for.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    public Scope(String code) {
        this.code = code;
    }
}
