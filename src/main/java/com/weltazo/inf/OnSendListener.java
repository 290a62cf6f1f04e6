/*
 * Told by SendDataPool when a batch was taken by the game centre, with the number of stored rows
 * the batch held.
 */
package com.weltazo.inf;

public interface OnSendListener {

    void onSuccess(int count);
}
