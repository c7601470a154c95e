/*
 * Simple bean holding one path string. The no-argument constructor and the setter let it be built
 * empty and filled in later, and toString gives a readable form for logs.
 */
package com.obtatec.dataghost.data.ownApp;

/**
 * 自有应用的一个数据路径（相对存储根目录）。
 */
public class OwnAppPathEntity {
	private String path;

	public OwnAppPathEntity() {
		super();
	}

	public OwnAppPathEntity(String path) {
		super();
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return "OwnAppPathEntity [path=" + path + "]";
	}
}
