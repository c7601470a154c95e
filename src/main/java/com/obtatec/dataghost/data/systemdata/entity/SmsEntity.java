/*
 * Holds one SMS row and converts it between a cursor and ContentValues. Its digest of address,
 * date, type and body drives both equals and hashCode, so two messages that match on those four
 * count as one, whatever their read, seen or status flags.
 */
package com.obtatec.dataghost.data.systemdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Telephony;

import com.obtatec.dataghost.data.systemdata.DatabaseEntity;

/**
 * 一条短信（Telephony.Sms 的列）。
 */
public class SmsEntity extends DatabaseEntity {
    /**
     * The other party's number or address, also used as the display name by SmsDao.
     */
    private String address;
    /**
     * Copied as a long in both directions.
     */
    private long date;
    /**
     * Kept as the provider's integer message type and written back unchanged.
     */
    private int type;
    private String body;
    private String subject;
    private int read;
    private int status;
    private int locked;
    private int errorCode;
    private int seen;
    private int replyPathPresent;
    private int protocol;
    private String serviceCenter;
    private String person;

    public SmsEntity() {
        super();
    }

    /** 从游标当前行读出 */
    public static SmsEntity fromCursor(Cursor c) {
        SmsEntity e = new SmsEntity();
        e.address = cursorString(c, Telephony.Sms.ADDRESS);
        e.date = cursorLong(c, Telephony.Sms.DATE);
        e.type = (int) cursorLong(c, Telephony.Sms.TYPE);
        e.body = cursorString(c, Telephony.Sms.BODY);
        e.subject = cursorString(c, Telephony.Sms.SUBJECT);
        e.read = (int) cursorLong(c, Telephony.Sms.READ);
        e.status = (int) cursorLong(c, Telephony.Sms.STATUS);
        e.locked = (int) cursorLong(c, Telephony.Sms.LOCKED);
        e.errorCode = (int) cursorLong(c, Telephony.Sms.ERROR_CODE);
        e.seen = (int) cursorLong(c, Telephony.Sms.SEEN);
        e.replyPathPresent = (int) cursorLong(c, Telephony.Sms.REPLY_PATH_PRESENT);
        e.protocol = (int) cursorLong(c, Telephony.Sms.PROTOCOL);
        e.serviceCenter = cursorString(c, Telephony.Sms.SERVICE_CENTER);
        e.person = cursorString(c, Telephony.Sms.PERSON);
        return e;
    }

    /**
     * Builds the row to insert from the stored columns. The provider assigns the new row's id.
     */
    @Override
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.DATE, date);
        values.put(Telephony.Sms.TYPE, type);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.SUBJECT, subject);
        values.put(Telephony.Sms.READ, read);
        values.put(Telephony.Sms.STATUS, status);
        values.put(Telephony.Sms.LOCKED, locked);
        values.put(Telephony.Sms.ERROR_CODE, errorCode);
        values.put(Telephony.Sms.SEEN, seen);
        values.put(Telephony.Sms.REPLY_PATH_PRESENT, replyPathPresent);
        values.put(Telephony.Sms.PROTOCOL, protocol);
        values.put(Telephony.Sms.SERVICE_CENTER, serviceCenter);
        return values;
    }

    /** 号码、时间、类型、内容相同即为同一条 */
    @Override
    public String computeFullMD5Value() {
        return md5(address + "|" + date + "|" + type + "|" + body);
    }

    /**
     * Built from the same digest as equals, so equal messages always share a hash code. The digest
     * is recomputed on every call.
     */
    @Override
    public int hashCode() {
        return computeFullMD5Value().hashCode();
    }

    /**
     * A subclass instance never equals an SmsEntity, because the classes must match exactly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return computeFullMD5Value().equals(((SmsEntity) obj).computeFullMD5Value());
    }

    /**
     * The body is printed in full.
     */
    @Override
    public String toString() {
        return "SmsEntity [address=" + address + ", date=" + date + ", type=" + type + ", body=" + body + "]";
    }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public int getRead() { return read; }
    public void setRead(int read) { this.read = read; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getLocked() { return locked; }
    public void setLocked(int locked) { this.locked = locked; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public int getSeen() { return seen; }
    public void setSeen(int seen) { this.seen = seen; }
    public int getReplyPathPresent() { return replyPathPresent; }
    public void setReplyPathPresent(int replyPathPresent) { this.replyPathPresent = replyPathPresent; }
    public int getProtocol() { return protocol; }
    public void setProtocol(int protocol) { this.protocol = protocol; }
    public String getServiceCenter() { return serviceCenter; }
    public void setServiceCenter(String serviceCenter) { this.serviceCenter = serviceCenter; }
    public String getPerson() { return person; }
    public void setPerson(String person) { this.person = person; }
}
