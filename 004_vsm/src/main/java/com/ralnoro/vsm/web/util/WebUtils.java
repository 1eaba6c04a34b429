package com.ralnoro.vsm.web.util;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages per-session LASR work tables. Each temp table is paired with a binding listener that
 * removes it from LASR when the listener leaves the session.
 */
public class WebUtils {
  private static final Logger LOGGER = LoggerFactory.getLogger(WebUtils.class);

  private static final String TEMP_TABLE_SESSION_LISTENER = "com.ralnoro.vsm.web.WindowTempTableSessionListener";
  private static final String TEMP_WINDOW_INPUT_TABLE_SESSION_LISTENER = "com.ralnoro.vsm.web.WindowInputTempTableSessionListener";
  private static final String WIN_SIM_TMP_TABLE_SESSION_LISTENER = "WIN_SIM_TMP_TABLE_SESSION_LISTENER";

  private WebUtils() {

  }

  //****WINDOW WORK TABLE****
  public static WindowWorkTable getWindowWorkTable(HttpServletRequest request) {
    // getSession(false) returns null when no session exists, so every method here needs an
    // existing session.
    HttpSession session = request.getSession(false);
    return (WindowWorkTable) session
        .getAttribute("com.ralnoro.vsm.lasrWindowTable");
  }

  public static void saveWindowWorkTable(WindowWorkTable table,
      HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    synchronized (session) { //prevent this from running concurrently
      session.setAttribute("com.ralnoro.vsm.lasrWindowTable", table);

      // Replacing the listener attribute unbinds the previous listener, which deletes the previous
      // temp table from LASR.
      if (table.getTable().isTempTable()) {
        session.setAttribute(TEMP_TABLE_SESSION_LISTENER,
            new WindowTempTableSessionListener(table));
      } else {
        // The session attribute to listen for session expiration
        // and cleanup temp tables would be removed if we're switching
        // to a permanent table.
        session.removeAttribute(TEMP_TABLE_SESSION_LISTENER);
      }
    }
  }

  /*
   * Remove the window work table and its temp table listener from the session.
   */
  public static void removeWindowWorkTable(HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    synchronized (session) { //prevent this from running concurrently
      session.removeAttribute("com.ralnoro.vsm.lasrWindowTable");
      // Removing the listener unbinds it, so the temp table is dropped from LASR immediately
      // rather than at session end.
      session.removeAttribute(TEMP_TABLE_SESSION_LISTENER);
    }
  }

  /**
   * Check whether window work table is still available. Table is available if:
   * windowWorkTable is not null, windowWorkTable.getWindowId() matches the window
   * ID, and the work table contains the window's output columns (and input
   * columns if requested).
   */
  public static boolean isWindowWorkTableAvailable(ScenarioWindow window,
      WindowWorkTable windowWorkTable, boolean hasInputColumns) {
    //definitely not available
    if (windowWorkTable == null || windowWorkTable.getWindowId() == null
        || !(windowWorkTable.getWindowId().equals(window.getId())))
      return false;

    //get a set of the columns in the work table so we can compare them
    Set<String> tempTableColumnNames = new HashSet<String>();
    // Names are lowercased so that matching work-table columns against window columns ignores
    // case.
    for (Column c : windowWorkTable.getTable().getColumns()) {
      LOGGER.debug("found windowWorkTable columns " + c.getName());
      tempTableColumnNames.add(c.getName().toLowerCase());
    }

    //check on the work table (stored in windowWorkTable) that it is complete
    //if any window column is not in the tempTableColumnNames, return false, else return true.
    for (OutputColumn outputColumn : window.getOutputColumns()) {
      if (!tempTableColumnNames.contains(outputColumn.getName().toLowerCase())) {
        LOGGER.debug("Output column " + outputColumn.getName() + " not found");
        return false;
      }
    }
    if (hasInputColumns) {
      // Input columns are checked only on request; with hasInputColumns false, matching output
      // columns is enough.
      for (Column inputColumn : window.getInputTable().getColumns()) {
        if (!tempTableColumnNames.contains(inputColumn.getName().toLowerCase())) {
          LOGGER.debug("Input column " + inputColumn.getName() + " not found");
          return false;
        }
      }
    }

    return true;
  }

  //****WINDOW INPUT TABLE****
  public static WindowWorkTable getWindowInputTable(HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    return (WindowWorkTable) session
        .getAttribute("com.ralnoro.vsm.lasrWindowInputTable");
  }

  public static void saveWindowInputTable(WindowWorkTable table,
      HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    synchronized (session) {
      session.setAttribute("com.ralnoro.vsm.lasrWindowInputTable", table);
      
      if (table.getTable().isTempTable()) {
        // The temp window input table gets deleted when the session ends
        session.setAttribute(TEMP_WINDOW_INPUT_TABLE_SESSION_LISTENER,
            new WindowTempTableSessionListener(table));
      } else {
        // The session attribute to listen for session expiration
        // and cleanup temp tables would be removed if we're switching
        // a permanent table.
        session.removeAttribute(TEMP_WINDOW_INPUT_TABLE_SESSION_LISTENER);
      }     
    }
  }

  public static void removeWindowInputTable(HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    synchronized (session) { //prevent this from running concurrently with itself
      session.removeAttribute("com.ralnoro.vsm.lasrWindowInputTable");
      session.removeAttribute(TEMP_WINDOW_INPUT_TABLE_SESSION_LISTENER);
    }
  }

  //*********Win Sim************

  public static WindowWorkTable getWinSimWorkTable(HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    return (WindowWorkTable) session.getAttribute("winSimTmpTable");
  }

  @SuppressWarnings("unchecked")
  public static HashMap<String, List<ScenarioShadow>> getWinSimScenarioMap(
      HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    return (HashMap<String, List<ScenarioShadow>>) session
        .getAttribute("winSimScenarioMap");
  }

  public static void saveWinSimWorkTable(WindowWorkTable table,
      HashMap<String, List<ScenarioShadow>> winSimScenarioMap,
      HttpServletRequest request) {

    HttpSession session = request.getSession(false);
    // These two attributes are set outside the synchronized block, unlike the listener update
    // below.
    session.setAttribute("winSimTmpTable", table);
    // HashMap<winName, List<sim scenarios>>
    session.setAttribute("winSimScenarioMap", winSimScenarioMap);

    synchronized (session) {
      if (table.getTable().isTempTable()) {
        session.setAttribute(WIN_SIM_TMP_TABLE_SESSION_LISTENER,
            new WindowTempTableSessionListener(table));
      } else {
        // The session attribute to listen for session expiration
        // and cleanup temp tables would be removed if we're switching
        // to a permanent table.
        session.removeAttribute(WIN_SIM_TMP_TABLE_SESSION_LISTENER);
      }
    }

  }

  public static void removeWinSimWorkTable(HttpServletRequest request) {
    HttpSession session = request.getSession(false);
    synchronized (session) { //prevent this from running concurrently
      session.removeAttribute("winSimTmpTable");
      session.removeAttribute("winSimScenarioMap");
      session.removeAttribute(WIN_SIM_TMP_TABLE_SESSION_LISTENER);
    }
  }

  /**
   * Each instance owns one temp table. Unbinding happens on removal, on replacement by another
   * attribute, or when the session expires.
   */
  private static class WindowTempTableSessionListener implements
      HttpSessionBindingListener {
    private WindowWorkTable tempTable;

    public WindowTempTableSessionListener(WindowWorkTable tempTable) {
      this.tempTable = tempTable;
    }

    public void valueBound(HttpSessionBindingEvent arg0) {

    }

    /**
     * Called when the listener is removed from the session or the session
     * expires. Removes the temp table from LASR; failures are logged as a
     * warning.
     */
    public void valueUnbound(HttpSessionBindingEvent arg0) {
      try {
        tempTable.getLasrClient().removeTable(tempTable.getTable());
      } catch (Exception e) {
        // A failed delete is logged and swallowed, so cleanup never fails the session removal or
        // the invalidation.
        LOGGER.warn("Unable to delete table " + tempTable.getTable().getName() + ".  Another process may have already deleted it.");
      }
    }
  }
}
