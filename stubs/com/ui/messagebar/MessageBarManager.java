// Stand-in for the message bar library's MessageBarManager (that library is not served to this build).
// Shows one MessageBar at a time: a new bar replaces the one still shown.
package com.ui.messagebar;

public class MessageBarManager {

    static MessageBar current;

    public static void show(MessageBar messageBar) {
        if (current != null) {
            current.hide();
        }
        current = messageBar;
        messageBar.show();
    }
}
