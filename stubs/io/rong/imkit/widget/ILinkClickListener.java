// Stand-in for RongCloud IMKit's ILinkClickListener (io.rong.imkit.widget): a tap on a link in a
// message; true means handled.
package io.rong.imkit.widget;

public interface ILinkClickListener {
    boolean onLinkClick(String link);
}
