/*
 * Holds a list of guilds, each with id, name, unique id and avatar.
 */
package com.elvevan.blindbox.ui.bean;

import java.util.List;

/**
 * 公会列表
 */
public class TeamListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String guild_name;
        /**
         * An int here, while UserCenterBean keeps its unique_id as a string.
         */
        private int unique_id;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getGuild_name() {
            return guild_name;
        }

        public int getUnique_id() {
            return unique_id;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
