package com.jallalor.networklib.bean;

import java.util.List;

/** Request body of the photo-album delete call */
public class DeletePhotoAlbumBean {
    private List<Integer> ids;

    public DeletePhotoAlbumBean(List<Integer> ids) {
        this.ids = ids;
    }

    public List<Integer> getIds() {
        return ids;
    }
}
