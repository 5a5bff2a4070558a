// Stand-in for the Easemob IM SDK (com.hyphenate), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * An app-defined message: an event name and string parameters.
 */
public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "custom:" + event + params;
    }
}
