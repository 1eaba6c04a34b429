/*
 * Roles a table can have: standalone, window output, join output.
 */
package com.ralnoro.vsm.domain;

public enum TableRole {
    STANDALONE, WINDOW_OUTPUT, JOIN_OUTPUT
}
