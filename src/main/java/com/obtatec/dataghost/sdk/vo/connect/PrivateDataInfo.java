/*
 * Holds three capability flags, all false by default, and builds equality, hashing and text output
 * from exactly those three flags.
 */
package com.obtatec.dataghost.sdk.vo.connect;

public class PrivateDataInfo {
    private boolean isEncryptionspaceEnabled = false;
    private boolean isHwEncSupport = false;
    private boolean isNocryptModeSupport = false;

    public boolean isEncryptionspaceEnabled() {
        return isEncryptionspaceEnabled;
    }

    public void setEncryptionspaceEnabled(boolean isEncryptionspaceEnabled) {
        this.isEncryptionspaceEnabled = isEncryptionspaceEnabled;
    }

    public boolean isHwEncSupport() {
        return isHwEncSupport;
    }

    public void setHwEncSupport(boolean isHwEncSupport) {
        this.isHwEncSupport = isHwEncSupport;
    }

    public boolean isNocryptModeSupport() {
        return isNocryptModeSupport;
    }

    public void setNocryptModeSupport(boolean isNocryptModeSupport) {
        this.isNocryptModeSupport = isNocryptModeSupport;
    }

    @Override
    public int hashCode() {
        // Folds each flag in turn with multiplier 31, using 1231 for true and 1237 for false as
        // Boolean.hashCode does; with all flags false the result is ((1*31+1237)*31+1237)*31+1237
        // = 1258132.
        final int prime = 31;
        int result = 1;
        result = prime * result + (isEncryptionspaceEnabled ? 1231 : 1237);
        result = prime * result + (isHwEncSupport ? 1231 : 1237);
        result = prime * result + (isNocryptModeSupport ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class rather than instanceof, so a subclass instance never
        // equals a PrivateDataInfo even with identical flags, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Compares the same three fields that hashCode uses, so equal objects always hash alike.
        PrivateDataInfo other = (PrivateDataInfo) obj;
        if (isEncryptionspaceEnabled != other.isEncryptionspaceEnabled) {
            return false;
        }
        if (isHwEncSupport != other.isHwEncSupport) {
            return false;
        }
        if (isNocryptModeSupport != other.isNocryptModeSupport) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "PrivateDataInfo [isEncryptionspaceEnabled=" + isEncryptionspaceEnabled + ", isHwEncSupport=" + isHwEncSupport
                + ", isNocryptModeSupport=" + isNocryptModeSupport + "]";
    }

}
