/*
 * Serializable request body that names a mod and an sdid and carries a list of file-name/value
 * pairs.
 */
package com.obtatec.dataghost.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigRequestVo implements Serializable{

    private String mod;
    
    private String sdid;

    /**
     * Starts as an empty list. setConfigs replaces it with the caller's list, and addConfig then
     * appends to that same list.
     */
    private List<ConfigEntity> configs = new ArrayList<ConfigEntity>();
    
    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public String getSdid() {
        return sdid;
    }

    public void setSdid(String sdid) {
        this.sdid = sdid;
    }

    public List<ConfigEntity> getConfigs() {
        return configs;
    }

    public void setConfigs(List<ConfigEntity> configs) {
        this.configs = configs;
    }

    /**
     * Appends in call order and does not check for duplicates, so the same fname can appear more
     * than once.
     */
    public void addConfig(String fname, String cv){
        configs.add(new ConfigEntity(fname, cv));
    }
    
    /**
     * Static nested class, so each entry can be created and serialized without an outer request
     * instance.
     */
    public static class ConfigEntity implements Serializable{
        private String fname;
        private String cv;
        
        public ConfigEntity(String fname, String cv){
            this.fname = fname;
            this.cv = cv;
        }
        
        public String getFname() {
            return fname;
        }
        public void setFname(String fname) {
            this.fname = fname;
        }
        public String getCv() {
            return cv;
        }
        public void setCv(String cv) {
            this.cv = cv;
        }
    }
}
