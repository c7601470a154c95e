/*
 * Holds a protocol name paired with a list of integer version numbers.
 */
package com.obtatec.dataghost.ios.sdk.protocol.vo;

import java.util.Arrays;
import java.util.List;

public class SwapProtocolEntity {
    private String protocolName;
	private List<Integer> protocolVersions;
	public SwapProtocolEntity() {
		super();
	}
	
	public SwapProtocolEntity(String protocolName, Integer... protocolVersions) {
		super();
		this.protocolName = protocolName;
		// Arrays.asList gives a fixed-size list backed by the varargs array, so set works but add
		// or remove throws UnsupportedOperationException; passing no versions gives an empty list.
		this.protocolVersions = Arrays.asList(protocolVersions);
	}
	public String getProtocolName() {
		return protocolName;
	}
	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}
	public List<Integer> getProtocolVersions() {
		return protocolVersions;
	}
	public void setProtocolVersions(List<Integer> protocolVersions) {
		this.protocolVersions = protocolVersions;
	}

}
