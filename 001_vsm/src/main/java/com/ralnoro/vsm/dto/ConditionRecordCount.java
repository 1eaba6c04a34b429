/*
 * Mutable bean pairing an int condition index with a long record count; fill it through the
 * two-argument constructor, or through the no-argument constructor and the setters.
 */
package com.ralnoro.vsm.dto;

public class ConditionRecordCount {
    int conditionIdx;
    long count;

    public ConditionRecordCount() {}

    public ConditionRecordCount(int inConditionIdx, long inCount) {
        this.conditionIdx = inConditionIdx;
        this.count = inCount;
    }

    public int getConditionIdx() {
        return conditionIdx;
    }

    public void setConditionIdx(int conditionIdx) {
        this.conditionIdx = conditionIdx;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
