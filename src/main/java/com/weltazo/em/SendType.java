/*
 * Where one stored game-centre event stands: waiting, in flight, sent, or its last send failed.
 * The name is what the post_data table keeps.
 */
package com.weltazo.em;

public enum SendType {
    WAIT, SENDING, SUCCESSS, FAIL
}
