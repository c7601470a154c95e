/*
 * Checked exception that carries only a message and adds no behavior.
 */
package com.obtatec.dataghost.sdk.exception;

public class SocketWaitTimeoutException extends Exception
{
   public SocketWaitTimeoutException(String msg)
   {
       super(msg);
   }
}
