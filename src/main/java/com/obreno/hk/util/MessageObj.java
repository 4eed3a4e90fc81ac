/*
 * Plain mutable holder for a message, its type and two key labels.
 */
package com.obreno.hk.util;

public class MessageObj {
  public int type;
  public String message;
  public String leftKey;
  public String rightKey;
}
