/*
 * Orders files oldest first by last-modified time, returning 0 when the times are equal.
 */
package com.obtatec.dataghost.data.utils;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

public class LastModifiedComparator implements Comparator<File>, Serializable{

    private static final long serialVersionUID = 4225553635572640703L;

    @Override
    public int compare(File o1, File o2) {
        int compareValue = 0;
        // Any exception, including one from a null argument, leaves compareValue at 0, so such
        // files compare as equal.
        try{
            if(o1.lastModified() > o2.lastModified()){
                compareValue = 1;
            }else if(o1.lastModified() < o2.lastModified()){
                compareValue = -1;
            }
        }catch(Exception ex){
        }
        return compareValue;
    }

}
