/*
 * Stand-in for the Adobe AIR runtime's FREExtension: the entry the runtime loads.
 */
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void dispose();

    void initialize();
}
