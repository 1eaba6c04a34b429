/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: a result type the program
 * only passes through; it carries nothing beyond ResponseMessage.
 */
package com.ralnoro.lasr.messages;

public class LASRPercentileInfo extends ResponseMessage {
}
