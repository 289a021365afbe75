// Stand-in for the message bar library's MessageBarDuration (that library is not served to this build).
// How long a MessageBar stays on screen.
package com.ui.messagebar;

public enum MessageBarDuration {
    LENGTH_SHORT(2000);

    final int millis;

    MessageBarDuration(int millis) {
        this.millis = millis;
    }
}
