/*
 * Holds the outcome of one parse. On error it carries a message key, optional arguments, the
 * offending token with its character span, and the thrown exception's class name. On success it
 * may carry the columns found.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Column;

import java.util.List;

public class ParseResponse {
   private String msgKey;
   private String[] args;
   private String token;
   private int start;
   private int stop;
   private String exceptionName;
   private List<Column> columns;
   
   /**
    * Delegates to the five-argument constructor, then adds the message arguments.
    */
   public ParseResponse(String msgKey, String[] args, String token, int start, int stop, String exceptionName) {
      this(msgKey, token, start, stop, exceptionName);
      this.args = args;
   }
   
   public ParseResponse(String msgKey, String token, int start, int stop, String exceptionName) {
      this.msgKey = msgKey;
      this.token = token;
      this.start = start;
      this.stop = stop;
      this.exceptionName = exceptionName;
   }
   
   public ParseResponse() {
   }
   
   public String[] getArgs() {
      return args;
   }

   public List<Column> getColumns() {
      return columns;
   }

   public String getExceptionName() {
      return exceptionName;
   }

   public String getMsgKey() {
      return msgKey;
   }

   public int getStart() {
      return start;
   }

   public int getStop() {
      return stop;
   }

   public String getToken() {
      return token;
   }

   /**
    * Error state depends only on a non-null message key, so a response built with no arguments
    * counts as a success until setMsgKey assigns one.
    */
   public boolean hasError() {
      return null != msgKey;
   }
   
   public boolean hasNoError() {
      return !hasError();
   }

   public void setArgs(String[] args) {
      this.args = args;
   }

   public void setColumns(List<Column> columns) {
      this.columns = columns;
   }

   public void setMsgKey(String msgKey) {
      this.msgKey = msgKey;
   }

   
}
