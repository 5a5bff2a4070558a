/*
 * Plain mutable record that pairs a head accessory file's online URL with its local path and file
 * name; every field has a getter and a setter and stays null until set.
 */
package com.elvevan.blindbox.ui.bean;

/**
 * 头饰文件记录：线上地址和下载到本地的地址、文件名（本地库 head 表一行）
 */
public class HeadInfoBean {

    private String onlineUrl;
    private String localUrl;
    private String localName;

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
