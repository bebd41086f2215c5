// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
