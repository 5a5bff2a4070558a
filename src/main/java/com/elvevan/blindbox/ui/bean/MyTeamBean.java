/*
 * Holds team statistics: a nested leader profile, a total flow as a string, a build flag, and
 * today, week and month member flows as ints. Nothing is computed or checked here. The nested
 * leader object is null until set.
 */
package com.elvevan.blindbox.ui.bean;

public class MyTeamBean {

    private GuildLeaderBean guild_leader;
    /**
     * The total flow is kept as a string, but the daily, weekly and monthly flows are ints, so the
     * total must be parsed before any arithmetic with them.
     */
    private String room_total_flow;
    /**
     * The build flag is stored as an int and reads 0 until set.
     */
    private int is_build_roonm;
    private int room_today_member_flow;
    private int room_week_member_flow;
    private int room_month_member_flow;

    public String getRoom_total_flow() {
        return room_total_flow;
    }

    public void setRoom_total_flow(String room_total_flow) {
        this.room_total_flow = room_total_flow;
    }

    public int getIs_build_roonm() {
        return is_build_roonm;
    }

    public void setIs_build_roonm(int is_build_roonm) {
        this.is_build_roonm = is_build_roonm;
    }

    public int getRoom_today_member_flow() {
        return room_today_member_flow;
    }

    public void setRoom_today_member_flow(int room_today_member_flow) {
        this.room_today_member_flow = room_today_member_flow;
    }

    public int getRoom_week_member_flow() {
        return room_week_member_flow;
    }

    public void setRoom_week_member_flow(int room_week_member_flow) {
        this.room_week_member_flow = room_week_member_flow;
    }

    public int getRoom_month_member_flow() {
        return room_month_member_flow;
    }

    public void setRoom_month_member_flow(int room_month_member_flow) {
        this.room_month_member_flow = room_month_member_flow;
    }

    public GuildLeaderBean getGuild_leader() {
        return guild_leader;
    }

    public void setGuild_leader(GuildLeaderBean guild_leader) {
        this.guild_leader = guild_leader;
    }


    /**
     * The leader profile holds a guild name, nickname, avatar, city, an int unique id and an int
     * gender code. When unset, its int fields read 0 and its strings read null.
     */
    public static class GuildLeaderBean {

        private String guild_name;
        private String nickname;
        private String avatar;
        private int unique_id;
        private int gender;
        private String city;

        public String getGuild_name() {
            return guild_name;
        }

        public void setGuild_name(String guild_name) {
            this.guild_name = guild_name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(int unique_id) {
            this.unique_id = unique_id;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
