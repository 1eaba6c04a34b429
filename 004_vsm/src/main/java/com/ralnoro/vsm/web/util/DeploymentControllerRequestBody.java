package com.ralnoro.vsm.web.util;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A mutable holder for the request data of a deployment simulation run. Every field is optional and
 * null until set.
 */
public class DeploymentControllerRequestBody {

    /**
     * The bean properties come from the getters and setters, named without the underscore, such as
     * anchorStartDate.
     */
    private Date _anchorStartDate;
    private Date _anchorEndDate;
    private List<Map<String, Object>> _modifiedParams;
    /**
     * Any Number type may arrive, and Integer 1 does not equal Long 1, so compare ids through
     * longValue rather than equals or contains.
     */
    private List<Number> _excludedWindows;

    public Date getAnchorStartDate() {
        return _anchorStartDate;
    }
    public void setAnchorStartDate(Date anchorStartDate) {
        // The Date is kept, not copied; later changes to it show here.
        this._anchorStartDate = anchorStartDate;
    }
    public Date getAnchorEndDate() {
        return _anchorEndDate;
    }
    public void setAnchorEndDate(Date anchorEndDate) {
        this._anchorEndDate = anchorEndDate;
    }
    /**
     * @return the simulation parameters changed for this run
     */
    public List<Map<String, Object>> getModifiedParams() {
        return _modifiedParams;
    }
    public void setModifiedParams(List<Map<String, Object>> modifiedParams) {
        // The list is kept as given; the caller and this body share it.
        this._modifiedParams = modifiedParams;
    }
    /**
     * @return the ids of the windows left out of the count
     */
    public List<Number> getExcludedWindows() {
        return _excludedWindows;
    }
    public void setExcludedWindows(List<Number> excludedWindows) {
        this._excludedWindows = excludedWindows;
    }
}
