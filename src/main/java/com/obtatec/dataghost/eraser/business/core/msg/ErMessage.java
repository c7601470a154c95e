/*
 * Eraser message identifiers: start, update and complete stages for query, delete and erase runs,
 * canceled for delete and erase, plus display-model update and clear.
 */
package com.obtatec.dataghost.eraser.business.core.msg;

import com.obtatec.dataghost.msg.IMessage;

public enum ErMessage implements IMessage {
    ER_QUERY_START,
    
    ER_QUERY_UPDATE,
    
    ER_QUERY_COMPLETE,
    
    ER_DELETE_START,
    
    ER_DELETE_UPDATE,
    
    ER_DELETE_COMPLETE,
    
    ER_DELETE_CANCELED,
    
    ER_ERASER_START,
    
    ER_ERASER_UPDATE,
    
    ER_ERASER_COMPLETE,
    
    ER_ERASER_CANCELED,
    
    ER_DISPLAY_MODEL_UPDATE,

    ER_DISPLAY_MODEL_CLEAR;
    
}
