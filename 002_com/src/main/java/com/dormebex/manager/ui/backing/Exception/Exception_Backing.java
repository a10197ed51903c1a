/*
 * Holds one message string for the Exception page, starting as empty text until a caller replaces
 * it through the setter.
 */
package com.dormebex.manager.ui.backing.Exception;

/**
 * Class to populate the Exception page
 * 
 */
public class Exception_Backing {

    private String exceptionmessage;

    /**
     * Constructor
     */
    public Exception_Backing() {
        exceptionmessage = new String();
    }

    public String getExceptionmessage() {
        return exceptionmessage;
    }

    /**
     * Stores the argument unchanged, so passing null makes the getter return null.
     */
    public void setExceptionmessage(String message) {
        this.exceptionmessage = message;
    }
}
