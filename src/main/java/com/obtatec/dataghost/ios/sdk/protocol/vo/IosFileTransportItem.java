/*
 * Describes one file to transfer: the sender-side path, the receiver-side path, the size, the
 * bytes already sent for resumed transfer, and whether the receiver already has the file. An item
 * can be built by copying the fields of a SystemDataTransportItem or FileTransportItem. It can
 * also be built from a local path, which is checked on disk and its length read. The data type is
 * stored as a string and is turned back into a DataType on every getDataType call. The transport
 * data handed out is the send path.
 */
package com.obtatec.dataghost.ios.sdk.protocol.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obtatec.dataghost.data.DataType;
import com.obtatec.dataghost.data.transport.SystemDataTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.FileTransportItem;
import com.obtatec.dataghost.sdk.vo.transport.ITransportItem;
import com.obtatec.dataghost.util.LogUtil;

import java.io.File;

public class IosFileTransportItem implements ITransportItem{

	private String ID = null; // 数据项ID
	private String dataType = null;// DataType的转换
	/**
	 * Jackson skips this property, so an item read from JSON keeps the default value true.
	 */
	@JsonIgnore
	private boolean isLegal = true;
	// 本机存储路径
	private String sendPath = null;
	// 接受方储存路径
	private String receivePath = null;
	// 本机存储路径所对应的文件的大小
	private long size = 0;
	/** 已实际传输的大小，用于断点传输 */
	private long realTransportSize = 0;
	/** 根据receivePath判断在接收端是否已存在 **/
	private boolean isExisted = false;
	
	/**
	 * Stays -1 unless it is copied from a SystemDataTransportItem or set explicitly.
	 */
	private int numberInItem = -1;
	
	/**
	 * Leaves every field at its declared default.
	 */
	public IosFileTransportItem() {

	}

	/**
	 * Copies every field, including numberInItem; the data type is kept as its toString() form, so
	 * a null data type throws here.
	 */
	public IosFileTransportItem(SystemDataTransportItem fileTransportItem) {
		super();
		this.ID = fileTransportItem.getID();
		this.dataType = fileTransportItem.getDataType().toString();
		this.isLegal = fileTransportItem.isLegal();
		this.isExisted = fileTransportItem.isExisted();
		this.realTransportSize = fileTransportItem.getRealTransportSize();
		this.receivePath = fileTransportItem.getReceivePath();
		this.sendPath = fileTransportItem.getSendPath();
		this.size = fileTransportItem.getSize();
		this.numberInItem = fileTransportItem.getNumberInItem();
	}

	/**
	 * Same copy as the SystemDataTransportItem constructor, but numberInItem is not copied and
	 * stays -1.
	 */
	public IosFileTransportItem(FileTransportItem fileTransportItem) {
		super();
		this.ID = fileTransportItem.getID();
		this.dataType = fileTransportItem.getDataType().toString();
		this.isLegal = fileTransportItem.isLegal();
		this.isExisted = fileTransportItem.isExisted();
		this.realTransportSize = fileTransportItem.getRealTransportSize();
		this.receivePath = fileTransportItem.getReceivePath();
		this.sendPath = fileTransportItem.getSendPath();
		this.size = fileTransportItem.getSize();
	}

	/**
	 * 构造发送方传输项
	 * 
	 * @param filePath
	 *            发送的文件路径
	 * @param dataType
	 *            传输数据项类型
	 */
	public IosFileTransportItem(String filePath, String dataType) {
		this.sendPath = filePath;
		this.dataType = dataType;
		// A missing path, a directory or an empty file gives isLegal false and size 0; a 1024-byte
		// regular file gives isLegal true and size 1024.
		File file = getTargetFile(filePath);
		if (file == null) {
			this.isLegal = false;
			this.size = 0;
		} else {
			this.isLegal = true;
			this.size = file.length();
		}
	}

	/**
	 * 构造发送方传输项
	 * 
	 * @param filePath
	 *            发送的文件路径
	 * @param dataType
	 *            传输数据项类型
	 * @param length
	 *            文件大小
	 */
	public IosFileTransportItem(String filePath, String dataType, long length) {
		// The length is taken as given, with no disk check, and isLegal keeps its default true.
		this.sendPath = filePath;
		this.dataType = dataType;
		this.size = length;
	}

	/**
	 * Returns null, after logging a warning, if the path does not exist, is not a regular file, or
	 * has length 0, so an empty file counts the same as a missing one.
	 */
	private File getTargetFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			LogUtil.w("路径不存在：" + path);
			file = null;
		} else if (!file.isFile()) {
			LogUtil.w("路径非文件：" + path);
			file = null;
		} else if (file.length() == 0) {
			LogUtil.w("空文件：" + path);
			file = null;
		}
		return file;
	}

	public String getSendPath() {
		return sendPath;
	}

	public void setSendPath(String sendPath) {
		this.sendPath = sendPath;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getReceivePath() {
		return receivePath;
	}

	public void setReceivePath(String receivePath) {
		this.receivePath = receivePath;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public long getRealTransportSize() {
		return realTransportSize;
	}

	public void setRealTransportSize(long realTransportSize) {
		this.realTransportSize = realTransportSize;
	}

	public boolean isExisted() {
		return isExisted;
	}

	public void setExisted(boolean isExisted) {
		this.isExisted = isExisted;
	}

	@Override
	public boolean isLegal() {
		return isLegal;
	}

	public void setLegal(boolean isLegal) {
		this.isLegal = isLegal;
	}
	
	public int getNumberInItem() {
		return numberInItem;
	}
	
	public void setNumberInItem(int numberInItem) {
		this.numberInItem = numberInItem;
	}

	@Override
	public String toString() {
		// The label reads FileTransportItem and numberInItem is not printed.
		return "FileTransportItem [ID=" + ID + ", dataType=" + dataType + ", isLegal=" + isLegal
				+ ", sendPath=" + sendPath + ", receivePath=" + receivePath + ", size=" + size
				+ ", realTransportSize=" + realTransportSize + ", isExisted=" + isExisted + "]";
	}

	@Override
	public DataType getDataType() {
		// The stored string is converted by DataType.swapDataType on each call; the result for an
		// unknown string depends on that method.
		return DataType.swapDataType(dataType);
	}

	@Override
	public Object getTransportData() {
		// The payload is the send path string, not the file contents.
		return sendPath;
	}
	
	@Override
	public ITransportItem getTransportItem(IosFileTransportItem item) {
		// Always returns null and ignores its argument.
		return null;
	}

}
