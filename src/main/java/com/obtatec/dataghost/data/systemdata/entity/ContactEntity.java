/*
 * Models one contact as account fields, a starred flag and a list of ContactDataEntity rows,
 * producing ContentValues for the raw contact and an order-independent digest. equals and hashCode
 * compare every field, including the account and the row list in its current order, while the
 * digest sorts the rows and leaves the account out. Because that sort runs on the live list, the
 * order seen through getSubEntities, and with it equals and hashCode, can change after
 * computeFullMD5Value.
 */
package com.obtatec.dataghost.data.systemdata.entity;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.data.utils.ContactPlatformHelper;
import com.obtatec.dataghost.util.CommonUtil;
import com.obtatec.dataghost.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactEntity extends DatabaseEntity {

    private String accountName = "Phone"; // 帐户名
    private String accountType = "Local Phone Account"; // 帐户类型
    private int starred = 0; // 1代表加星标，其它代表不加星标
    /**
     * Starts as an empty ArrayList that the getter returns directly; the setter stores the given
     * list without copying.
     */
    private List<ContactDataEntity> subEntities = new ArrayList<ContactDataEntity>();
    public List<ContactDataEntity> getSubEntities() {
        return subEntities;
    }

    public void setSubEntities(List<ContactDataEntity> subEntities) {
        this.subEntities = subEntities;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getStarred() {
        return starred;
    }

    public void setStarred(int starred) {
        this.starred = starred;
    }

    public ContactEntity() {
        super();
    }

    @Override
    public String toString() {
        return "ContactEntity [accountName=" + accountName + ", accountType="
                + accountType + ", starred=" + starred + ", subEntities="
                + subEntities + "]";
    }
    
    /**
     * Still prints subEntities, so in the digest the rows appear twice: once concatenated one by
     * one and once as the list's own text.
     */
    public String toStringWithKeyParam(){
        // 只包含关键字段，不含帐户信息
        return "ContactEntity [starred=" + starred + ", subEntities="
                + subEntities + "]";
    }

    /**
     * Account fields count here, unlike in the digest.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((accountName == null) ? 0 : accountName.hashCode());
        result = prime * result
                + ((accountType == null) ? 0 : accountType.hashCode());
        result = prime * result + starred;
        result = prime * result
                + ((subEntities == null) ? 0 : subEntities.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactEntity other = (ContactEntity) obj;
        if (accountName == null) {
            if (other.accountName != null)
                return false;
        } else if (!accountName.equals(other.accountName))
            return false;
        if (accountType == null) {
            if (other.accountType != null)
                return false;
        } else if (!accountType.equals(other.accountType))
            return false;
        if (starred != other.starred)
            return false;
        if (subEntities == null) {
            if (other.subEntities != null)
                return false;
        } else if (!subEntities.equals(other.subEntities))
            return false;
        return true;
    }

    /**
     * Writes the raw-contact row: where ContactPlatformHelper.isIs44QC() is true no account
     * columns are put, otherwise the fixed "Phone" and "Local Phone Account" values are put
     * regardless of the accountName and accountType fields.
     */
    @Override
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        if (ContactPlatformHelper.isIs44QC()) {
            LogUtil.d("高通平台，不写帐号类型");
        } else {
            values.put(ContactsContract.RawContacts.ACCOUNT_NAME, "Phone");
            values.put(ContactsContract.RawContacts.ACCOUNT_TYPE,
                    "Local Phone Account");
        }
        values.put(ContactsContract.RawContacts.STARRED, starred);
        // With aggregation suspended, later edits to this raw contact update its aggregate contact
        // but do not change which aggregate it is joined to.
        values.put(ContactsContract.RawContacts.AGGREGATION_MODE,
                ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED);
        return values;
    }

    @Override
    public String computeFullMD5Value() {
        return CommonUtil.getMd5Value(toStringForMd5());
    }
    
    /**
     * Sorts subEntities in place by mime type and then by content, so the digest does not depend on
     * the order the data rows were added, not even among rows sharing a mime type. A null list
     * throws.
     */
    private String toStringForMd5(){
        StringBuffer sb = new StringBuffer();
        Collections.sort(subEntities, new ContactMd5Comparator());
        for(ContactDataEntity data : subEntities){
            // Skips rows whose toString returns null; a null element in the list itself still
            // throws here.
            if (data.toString() != null) {
                sb.append(data.toString());
            }
        }
        return sb.toString() + toStringWithKeyParam();
       
    }
    
    /**
     * Orders by mime type, then by the row's text. A null mime type on the left side throws.
     */
    public static class ContactMd5Comparator implements Comparator<ContactDataEntity>, Serializable {
        /**
         * A null mime type on the right also throws, from String.compareTo; rows with equal mime
         * type and equal text compare as 0, which leaves the digest unchanged since their strings
         * are identical.
         */
        public int compare(ContactDataEntity info1, ContactDataEntity info2) {
            int result = info1.getMimeType().compareTo(info2.getMimeType());
            return result != 0 ? result : info1.toString().compareTo(info2.toString());
        }
    }
}
