/*
 * Wraps the list of anchor violations under callViolations; the list is stored and returned as
 * given and is null until set.
 */
package com.soltalix.chat.yame.bean.violation;

import java.util.List;

public class AnchorViolationVo {
    private List<AnchorViolation> callViolations;

    public List<AnchorViolation> getCallViolations() {
        return callViolations;
    }

    public void setCallViolations(List<AnchorViolation> callViolations) {
        this.callViolations = callViolations;
    }
}
