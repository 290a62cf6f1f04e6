/*
 * Stand-in for the Adobe AIR runtime's exception of this name (the runtime can't be had here);
 * thrown by the stand-in FREObject.
 */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException(String message) {
        super(message);
    }
}
