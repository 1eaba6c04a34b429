package com.ralnoro.vsm.service;

/**
 * A class to represent a parse error.  It contains the error message, line number,
 * character position, and symbol where the parser thinks the error occurred.
 */
public class VsdExpParseException {
  /**
   * Plain value holder with no Throwable superclass, so it is returned or collected rather than
   * thrown; every field is fixed at construction and never changed.
   */
  private String msg;
  private int line;
  private int charPosition;
  private String offendingSymbol;

  /**
   * Constructor.
   * @param msg
   * @param line
   * @param charPosition
   * @param offendingSymbol
   */
  public VsdExpParseException(String msg, int line, int charPosition, String offendingSymbol) {
    super();
    this.msg = msg;
    this.line = line;
    this.charPosition = charPosition;
    this.offendingSymbol = offendingSymbol;
  }

  /**
   * Return the error message.
   * @return the message
   */
  public String getMsg() {
    return msg;
  }

  /**
   * Return the line number.
   * @return the line
   */
  public int getLine() {
    return line;
  }

  /**
   * Return the characterPosition in the line.
   * @return the charPosition
   */
  public int getCharPosition() {
    return charPosition;
  }

  /**
   * Return the offending symbol.
   * @return the offendingSymbol
   */
  public String getOffendingSymbol() {
    return offendingSymbol;
  }
}
