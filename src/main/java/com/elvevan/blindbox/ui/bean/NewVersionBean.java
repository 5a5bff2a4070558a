/*
 * Holds one string value for whether a newer version exists, kept as text rather than a boolean.
 */
package com.elvevan.blindbox.ui.bean;

public class NewVersionBean {

    /*是否有新版本*/
    private String newversion;

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }
}
