/*
 * Service exception carrying a list of window names, which the getter returns and toString prints.
 */
package com.ralnoro.vsm.service;

import java.util.ArrayList;
import java.util.List;

public class WindowDeleteDependencyException extends ServiceException {

    private List<String> _windowNames = new ArrayList<String>();

    public WindowDeleteDependencyException(List<String> windowNames) {
        // The caller's list replaces the empty default, so passing null makes getWindowNames
        // return null.
        _windowNames = windowNames;
    }

    public List<String> getWindowNames() {
        return _windowNames;
    }

    @Override
    public String toString() {
        return "WindowDeleteDependencyException{" + "_windowNames=" + _windowNames + '}';
    }
}
