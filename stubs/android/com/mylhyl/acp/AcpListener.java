// Stand-in for the Acp runtime-permission library (com.mylhyl:acp): the result callback.
package com.mylhyl.acp;

import java.util.List;

/**
 * Told once per request: every permission granted, or the list of those refused.
 */
public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
