/*
 * Describes one attendee of a calendar event and turns it into ContentValues for a database write
 * and into a digest string. Identity covers all six fields, eventId included, while the row
 * values, toString and therefore the digest leave eventId out, so attendees of different events
 * with the same other fields give the same digest but are not equal. Jackson skips eventId when
 * serializing.
 */
package com.obtatec.dataghost.data.systemdata.entity;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obtatec.dataghost.data.systemdata.DatabaseEntity;
import com.obtatec.dataghost.util.CommonUtil;

/**
 * 属于日程下与会人员实体类
 */
public class AttendeeEntity extends DatabaseEntity {

    private String attendeeName; // 与会人员名称
    private String attendeeEmail; // 与会人员邮箱
    private int attendeeRelationship; // 与会人员关系
    private int attendeeType; // 与会人员类型
    private int attendeeStatus; // 与会人员邀请状态 0：None 1：Accepted 2：Declined 3：Invited
                                // 4：Tentative
    @JsonIgnore
    private int eventId;//所属 Event 的 id

    public AttendeeEntity() {
        super();
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getAttendeeName() {
        return attendeeName;
    }

    public void setAttendeeName(String attendeeName) {
        this.attendeeName = attendeeName;
    }

    public String getAttendeeEmail() {
        return attendeeEmail;
    }

    public void setAttendeeEmail(String attendeeEmail) {
        this.attendeeEmail = attendeeEmail;
    }

    public int getAttendeeRelationship() {
        return attendeeRelationship;
    }

    public void setAttendeeRelationship(int attendeeRelationship) {
        this.attendeeRelationship = attendeeRelationship;
    }

    public int getAttendeeType() {
        return attendeeType;
    }

    public void setAttendeeType(int attendeeType) {
        this.attendeeType = attendeeType;
    }

    public int getAttendeeStatus() {
        return attendeeStatus;
    }

    public void setAttendeeStatus(int attendeeStatus) {
        this.attendeeStatus = attendeeStatus;
    }

    /**
     * Folds the fields in declaration order with multiplier 31 and int wraparound, a null string
     * counting as 0; with both strings null and every int 0 the result is 31^6 = 887503681.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((attendeeEmail == null) ? 0 : attendeeEmail.hashCode());
        result = prime * result
                + ((attendeeName == null) ? 0 : attendeeName.hashCode());
        result = prime * result + attendeeRelationship;
        result = prime * result + attendeeStatus;
        result = prime * result + attendeeType;
        result = prime * result + eventId;
        return result;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals an
     * AttendeeEntity; strings match when both are null or equal, ints by value.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AttendeeEntity other = (AttendeeEntity) obj;
        if (attendeeEmail == null) {
            if (other.attendeeEmail != null)
                return false;
        } else if (!attendeeEmail.equals(other.attendeeEmail))
            return false;
        if (attendeeName == null) {
            if (other.attendeeName != null)
                return false;
        } else if (!attendeeName.equals(other.attendeeName))
            return false;
        if (attendeeRelationship != other.attendeeRelationship)
            return false;
        if (attendeeStatus != other.attendeeStatus)
            return false;
        if (attendeeType != other.attendeeType)
            return false;
        if (eventId != other.eventId)
            return false;
        return true;
    }

    /**
     * Prints five fields in a fixed format that computeFullMD5Value depends on, so reordering or
     * adding fields here changes every digest it produces.
     */
    @Override
    public String toString() {
        return "AttendeeEntity [attendeeName=" + attendeeName
                + ", attendeeEmail=" + attendeeEmail + ", attendeeRelationship="
                + attendeeRelationship + ", attendeeType=" + attendeeType
                + ", attendeeStatus=" + attendeeStatus + "]";
    }

    /**
     * Builds a new set of five columns, passing both strings through CommonUtil.getString; eventId
     * is not part of the values.
     */
    @Override
    public ContentValues buildContentValues() {
        ContentValues values = new ContentValues();
        values.put("attendeeName",
                CommonUtil.getString(attendeeName));
        values.put("attendeeEmail",
                CommonUtil.getString(attendeeEmail));
        values.put("attendeeRelationship", attendeeRelationship);
        values.put("attendeeType", attendeeType);
        values.put("attendeeStatus", attendeeStatus);
        return values;
    }

    /**
     * Digests the toString text, so the result changes with any of the five printed fields but not
     * with eventId.
     */
    @Override
    public String computeFullMD5Value() {
        return CommonUtil.getMd5Value(toString());
    }
}
