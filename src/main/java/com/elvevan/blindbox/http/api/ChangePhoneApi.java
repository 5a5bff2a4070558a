/*
 * Carries a new phone number plus two captchas, one for the new number and one for the old, set
 * through chained setters and sent as one request.
 */
package com.elvevan.blindbox.http.api;

import com.hjq.http.config.IRequestApi;

public class ChangePhoneApi implements IRequestApi {
    @Override
    public String getApi() {
        return "";
    }
    private String newmobile;
    private String newcaptcha;
    private String oldcaptcha;

    public ChangePhoneApi setNewmobile(String newmobile) {
        this.newmobile = newmobile;
        return this;
    }

    public ChangePhoneApi setNewcaptcha(String newcaptcha) {
        this.newcaptcha = newcaptcha;
        return this;
    }

    public ChangePhoneApi setOldcaptcha(String oldcaptcha) {
        this.oldcaptcha = oldcaptcha;
        return this;
    }

    /**
     * Empty; the reply data is not mapped.
     */
    public static final class Bean {
      
    }

}
