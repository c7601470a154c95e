/*
 * Declares two UI message constants that can be passed wherever an IMessage is expected.
 */
package com.obtatec.dataghost.ui.message;

import com.obtatec.dataghost.msg.IMessage;

public enum UIMessage implements IMessage {
    C_NEW_ACTIVITY_RESUME, C_NEW_ACTIVITY_PAUSE
}
