/*
 * Holds a user summary: id, nickname, avatar, a level, a team people count, invitation income and
 * a nested online-status object. Values go in only through setters, with no checks. The nested
 * status is null until assigned, so any code reading its fields has to allow for that.
 */
package com.elvevan.blindbox.ui.bean;

public class MatchInfoBean {

    private int id;
    private String nickname;
    private String avatar;
    private int matchmaker_level;
    /**
     * The team people count is a double, not an int, so a count of 12 comes back as 12.0, and
     * formatting it as plain text shows the decimal part.
     */
    private double team_people_num;
    private double invitation_income;
    private RoomOnlineStatusBean room_online_status;

    public double getInvitation_income() {
        return invitation_income;
    }

    public void setInvitation_income(double invitation_income) {
        this.invitation_income = invitation_income;
    }

    public double getTeam_people_num() {
        return team_people_num;
    }

    public void setTeam_people_num(double team_people_num) {
        this.team_people_num = team_people_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getMatchmaker_level() {
        return matchmaker_level;
    }

    public void setMatchmaker_level(int matchmaker_level) {
        this.matchmaker_level = matchmaker_level;
    }

    public RoomOnlineStatusBean getRoom_online_status() {
        return room_online_status;
    }

    public void setRoom_online_status(RoomOnlineStatusBean room_online_status) {
        this.room_online_status = room_online_status;
    }

    /**
     * Online, in-room and on-phone states are int flags, not booleans, stored beside the room id.
     * Every field reads 0 when unset, so an object that was never filled in looks the same as one
     * whose data had 0 in each field.
     */
    public static class RoomOnlineStatusBean {

        private int is_online;
        private int is_onroom;
        private int room_id;
        private int is_onphone;

        public int getIs_online() {
            return is_online;
        }

        public void setIs_online(int is_online) {
            this.is_online = is_online;
        }

        public int getIs_onroom() {
            return is_onroom;
        }

        public void setIs_onroom(int is_onroom) {
            this.is_onroom = is_onroom;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public int getIs_onphone() {
            return is_onphone;
        }

        public void setIs_onphone(int is_onphone) {
            this.is_onphone = is_onphone;
        }
    }
}
