/*
 * Wraps the multiProfiles list of AnchorMultiProfile items; the list stays null until
 * setMultiProfiles is called.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.List;

public class AnchorMultiProfileVo {
    private List<AnchorMultiProfile> multiProfiles;

    public List<AnchorMultiProfile> getMultiProfiles() {
        return multiProfiles;
    }

    public void setMultiProfiles(List<AnchorMultiProfile> multiProfiles) {
        this.multiProfiles = multiProfiles;
    }
}
