/*
 * Holds a game id, an int price and a list of ConfigBean entries, each linking a backpackid, a
 * gift_id and an index, all as plain fields with accessors.
 */
package com.jallalor.yyhj_lib.model;

import java.util.List;

public class GameBean {

    private List<ConfigBean> config;
    /**
     * The accessors are named getGameId and setGameId while the field is game_id, so code matching
     * by field name sees game_id and code matching by property name sees gameId. The same split
     * holds for gift_id in ConfigBean.
     */
    private int game_id;

    private int price;


    public List<ConfigBean> getConfig() {
        return config;
    }

    public int getGameId() {
        return game_id;
    }

    public int getPrice() {
        return price;
    }

    public void setConfig(List<ConfigBean> config) {
        this.config = config;
    }

    public void setGameId(int game_id) {
        this.game_id = game_id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public static class ConfigBean {

        private int backpackid;
        private int gift_id;
        /**
         * index is stored as given; nothing checks it against the list size or for duplicates.
         */
        private int index;

        public int getBackpackid() {
            return backpackid;
        }

        public int getGiftId() {
            return gift_id;
        }

        public int getIndex() {
            return index;
        }

        public void setBackpackid(int backpackid) {
            this.backpackid = backpackid;
        }

        public void setGiftId(int gift_id) {
            this.gift_id = gift_id;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
