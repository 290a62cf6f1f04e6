/*
 * Stand-in for AndPermission's Action (the library is not served as a jar): told the permissions
 * a request ended with.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
