/*
 * Hears that the player confirmed leaving the game in the SDK's exit dialog.
 */
package com.beltevik.sdk.i;

public interface ILongExitCallback {

    void onExit();
}
