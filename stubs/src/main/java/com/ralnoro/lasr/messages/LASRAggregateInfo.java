/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the result of the Aggregate
 * action, which callers read only for the temp table it wrote (see ResponseMessage).
 */
package com.ralnoro.lasr.messages;

public class LASRAggregateInfo extends ResponseMessage {
}
