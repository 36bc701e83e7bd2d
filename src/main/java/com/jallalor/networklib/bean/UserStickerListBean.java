/*
 * Wraps a list of stickers, each with a name, an image and name_list, a map from string to string.
 * It is read-only, so the list or the map can be null.
 */
package com.jallalor.networklib.bean;

import java.util.List;
import java.util.Map;

public class UserStickerListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String image;
        private Map<String, String> name_list;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public Map<String, String> getName_list() {
            return name_list;
        }
    }
}
