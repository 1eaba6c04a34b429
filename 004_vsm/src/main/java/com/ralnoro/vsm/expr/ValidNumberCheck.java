package com.ralnoro.vsm.expr;

  /*
   * Holds the outcome of a number check: whether the value is a
   * valid number and the parsed value.
   */
  public class ValidNumberCheck {
    /**
     * A new instance reports a valid number until a caller sets this to false. Callers must clear
     * it on a failed check, or a failure reads as a pass.
     */
    public boolean validNum=true;
    /**
     * Stays null until a caller stores a parsed value. Read it only when validNum is true.
     */
    public Object parsedNum;
  }
