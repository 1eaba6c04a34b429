/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the result of the PartitionTable
 * action, which callers read only for the temp table it wrote (see ResponseMessage).
 */
package com.ralnoro.lasr.messages;

public class LASRPartitionTableInfo extends ResponseMessage {
}
