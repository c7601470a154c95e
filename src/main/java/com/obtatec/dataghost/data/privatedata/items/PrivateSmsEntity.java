/*
 * Extends SmsEntity with an int encrypt flag that is written as an extra "encrypt" column when the
 * row values are built; equality and hashing stay those of SmsEntity.
 */
package com.obtatec.dataghost.data.privatedata.items;

import android.content.ContentValues;

import com.obtatec.dataghost.data.systemdata.entity.SmsEntity;

public class PrivateSmsEntity extends SmsEntity {
    private int encrypt;

    public PrivateSmsEntity() {

    }

    /**
     * Copies the fourteen listed SmsEntity properties by getter and setter; encrypt stays 0 until
     * setEncrypt is called, and a null entity throws on the first getter.
     */
    public PrivateSmsEntity(SmsEntity entity) {
        this.setAddress(entity.getAddress());
        this.setDate(entity.getDate());
        this.setType(entity.getType());
        this.setBody(entity.getBody());
        this.setSubject(entity.getSubject());
        this.setRead(entity.getRead());
        this.setStatus(entity.getStatus());
        this.setLocked(entity.getLocked());
        this.setErrorCode(entity.getErrorCode());
        this.setSeen(entity.getSeen());
        this.setReplyPathPresent(entity.getReplyPathPresent());
        this.setProtocol(entity.getProtocol());
        this.setServiceCenter(entity.getServiceCenter());
        this.setPerson(entity.getPerson());
    }

    public void setEncrypt(int encryprt) {
        this.encrypt = encryprt;
    }

    public int getEncrypt() {
        return encrypt;
    }

    /**
     * Delegating here means two entities that differ only in encrypt still compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public ContentValues buildContentValues() {
        ContentValues values = super.buildContentValues();
        values.put("encrypt", encrypt);
        return values;
    }
}
