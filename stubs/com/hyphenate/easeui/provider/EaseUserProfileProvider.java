// Stand-in for the Easemob UI kit (com.hyphenate.easeui, the copy this app built on), not served by any registry: a small working replacement written from this app's calls.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Answers the nickname and avatar the kit shows for an account (null: show the account).
 */
public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
