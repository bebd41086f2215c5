// Stand-in for the MoPub SDK (com.mopub), for this project's builds and tests: not the network's code.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
