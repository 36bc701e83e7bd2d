package com.jallalor.yyhj_lib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in entries for lists the server left empty.
 */
public class CommonUtil2 {

    /** count empty avatar URLs: the audience row then shows count default avatars. */
    public static List<String> getString(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add("");
        }
        return list;
    }
}
