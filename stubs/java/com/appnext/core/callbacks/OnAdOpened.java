// Stand-in for the Appnext SDK (com.appnext), for this project's builds and tests: not the network's code.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
