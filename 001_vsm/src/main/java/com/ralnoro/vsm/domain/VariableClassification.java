/*
 * Classifies a variable as categorical, binary or continuous.
 */
package com.ralnoro.vsm.domain;

public enum VariableClassification {
    
    CATEGORICAL,

    BINARY,

    CONTINUOUS
}
