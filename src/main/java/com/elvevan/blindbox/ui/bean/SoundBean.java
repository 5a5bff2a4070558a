/*
 * Holds a sound clip's path, its duration as an int and a uuid string. No field has a default, so
 * the path and uuid are null and the duration 0 until set.
 */
package com.elvevan.blindbox.ui.bean;

public class  SoundBean{

    private String soundPath ;
    private int soundDuration;
    private String uuid;

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getSoundDuration() {
        return soundDuration;
    }

    public void setSoundDuration(int soundDuration) {
        this.soundDuration = soundDuration;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
