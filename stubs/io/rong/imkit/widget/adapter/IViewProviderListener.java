// Stand-in for RongCloud IMKit's IViewProviderListener (io.rong.imkit.widget.adapter): how an item
// provider reports clicks on an item back to the list.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
