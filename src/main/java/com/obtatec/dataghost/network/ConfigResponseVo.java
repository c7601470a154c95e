/*
 * Serializable response with public fields r and wid and a list of per-file entries, each holding
 * a file name, server version and download URL.
 */
package com.obtatec.dataghost.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigResponseVo implements Serializable{

    public String r;
    
    public String wid;
    
    /**
     * Starts empty, so code that reads it before any entries are filled in sees an empty list, not
     * null.
     */
    public List<Configs> configs = new ArrayList<Configs>();

    @Override
    public String toString() {
        // Printing configs calls each entry's own toString, so the output lists every file's
        // fields.
        return "ConfigResponseVo [r=" + r + ", wid=" + wid + ", configs=" + configs + "]";
    }

    public static class Configs implements Serializable{
        public String filename;
        
        public String serverVersion;
        
        public String downloadurl;

        @Override
        public String toString() {
            return "Configs [filename=" + filename + ", serverVersion=" + serverVersion + ", downloadurl=" + downloadurl + "]";
        }
        
    }
    
}
