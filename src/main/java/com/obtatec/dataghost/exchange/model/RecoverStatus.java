/*
 * Lists the recovery phases, with static checks that group them into in progress and finished.
 */
package com.obtatec.dataghost.exchange.model;

public enum RecoverStatus
{
    NIL, RECOVER_PREPARE, RECOVER_PROMPT, RECOVERING_DATA, RECOVER_SUCCESS, RECOVER_ABANDONED,
    RECOVER_FAILED;

    public static boolean isRecovering(RecoverStatus status)
    {
        // RECOVER_PROMPT and NIL count as neither recovering nor finished, so both checks return
        // false for them.
        return status == RecoverStatus.RECOVER_PREPARE
               || status == RecoverStatus.RECOVERING_DATA;
    }

    public static boolean isRecoverFinished(RecoverStatus status)
    {
        return status == RecoverStatus.RECOVER_ABANDONED || status == RECOVER_SUCCESS
               || status == RECOVER_FAILED;
    }
}
