package com.ralnoro.vsm.service;

/*
Indicate that some user-named table could not be found.
 */
public class TableNotFoundException extends ServiceException {

    private static final long serialVersionUID = 1L;

    private String _searchID;

    public String getSearchID()
    {
        return _searchID;
    }

    /**
     * Constructs an exception with an SearchID
     * @param searchID
     */
    public TableNotFoundException(String searchID) {
        // No message is set, so getSearchID is the only record of which table was looked up.
        super();
        _searchID = searchID;
    }

    /**
     * Constructs an exception with an SearchID and an exception cause.
     * @param ex the exception cause.
     */
    public TableNotFoundException(String searchID, Throwable ex) {
        // The cause is passed to ServiceException, and the search id is kept alongside it.
        super(ex);
        _searchID = searchID;
    }
}
