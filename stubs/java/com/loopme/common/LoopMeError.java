// Stand-in for the LoopMe SDK (com.loopme), for this project's builds and tests: not the network's code.
package com.loopme.common;

public class LoopMeError {
    private final String mMessage;

    public LoopMeError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
