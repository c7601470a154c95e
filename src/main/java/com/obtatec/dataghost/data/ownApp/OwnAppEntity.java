/*
 * Holds one package name with its versionCode_src and versionCode_tar, a description and a list of
 * OwnAppPathEntity entries, exposed through plain getters and setters and a toString that prints
 * every field. No field is validated or derived from another.
 */
package com.obtatec.dataghost.data.ownApp;

import java.util.List;

public class OwnAppEntity {
	private String packageName;
	private long versionCode_src = 0;
	private long versionCode_tar;
	private String description;
	/**
	 * Stays null until setPathlist is called; the getter hands back the stored list itself, so
	 * changes made through it show up in this entity.
	 */
	private List<OwnAppPathEntity> pathlist;

	public OwnAppEntity() {
		super();
	}

	public OwnAppEntity(String packageName) {
		super();
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public List<OwnAppPathEntity> getPathlist() {
		return pathlist;
	}

	public void setPathlist(List<OwnAppPathEntity> pathlist) {
		this.pathlist = pathlist;
	}

	public long getVersionCode_src() {
		return versionCode_src;
	}

	public void setVersionCode_src(long versionCode_src) {
		this.versionCode_src = versionCode_src;
	}

	public long getVersionCode_tar() {
		return versionCode_tar;
	}

	public void setVersionCode_tar(long versionCode_tar) {
		this.versionCode_tar = versionCode_tar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "OwnAppEntity [packageName=" + packageName
				+ ", versionCode_src=" + versionCode_src + ", versionCode_tar="
				+ versionCode_tar + ", description=" + description
				+ ", pathlist=" + pathlist + "]";
	}

}
