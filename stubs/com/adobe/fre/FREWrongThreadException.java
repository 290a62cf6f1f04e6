/*
 * Stand-in for the Adobe AIR runtime's exception of this name (the runtime can't be had here);
 * thrown by the stand-in FREObject.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
    public FREWrongThreadException(String message) {
        super(message);
    }
}
