/*
 * Bundles a FragmentManager with a rongyunId, a title and a show flag, all passed to the only
 * constructor and changeable through setters.
 */
package com.jallalor.yyhj_lib.model;

import androidx.fragment.app.FragmentManager;

public class GiftWallDialogShowBean {

    /**
     * Holding the FragmentManager keeps a reference tied to its host Activity or Fragment for as
     * long as this object is reachable.
     */
    private FragmentManager fragmentManager;
    private String  rongyunId ;
    private String title  ;
    private boolean isShow;

    public GiftWallDialogShowBean(FragmentManager fragmentManager, String rongyunId, String title, boolean isShow) {
        this.fragmentManager = fragmentManager;
        this.rongyunId = rongyunId;
        this.title = title;
        this.isShow = isShow;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public String getRongyunId() {
        return rongyunId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The boolean field isShow gets the accessors isShow and setShow, so under JavaBean naming its
     * property is show.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setRongyunId(String rongyunId) {
        this.rongyunId = rongyunId;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
