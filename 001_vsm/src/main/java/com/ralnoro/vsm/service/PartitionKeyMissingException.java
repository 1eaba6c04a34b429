package com.ralnoro.vsm.service;

/**
 * Exception that indicates a partition key is not mapped on the table
 */
public class PartitionKeyMissingException extends ValidationException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs an exception with no detail message.
     */
    public PartitionKeyMissingException()
    {
        super();
    }

    /**
     * Constructs an exception with a detail message.
     * @param msg the detail message.
     */
    public PartitionKeyMissingException ( String msg )
    {
        super( msg );
    }

    /**
     * Constructs an exception with a detail message and an exception cause.
     * @param msg the detail message.
     * @param ex the exception cause.
     */
    public PartitionKeyMissingException ( String msg, Throwable ex )
    {
        super( msg, ex );
    }

    /**
     * Constructs an exception with an exception cause.
     * @param ex the exception cause.
     */
    public PartitionKeyMissingException ( Throwable ex )
    {
        super( ex );
    }

}
