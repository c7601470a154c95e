/*
 * Builds the version-check URL from the environment flags. It picks the test host in a test
 * environment and the normal host otherwise, and uses the path carrying test=true when the
 * matching all-environment flag is set. It also holds shared network constants.
 */
package com.obtatec.appupgrade.jar.config;

public final class NetConfig {
	public static final int CONNECTION_TIME_OUT = 20 * 1000;
	/**
	 * Six times the connection timeout: 20 * 1000 * 6 = 120000.
	 */
	public static final int SO_TIME_OUT = CONNECTION_TIME_OUT * 6;
	public static final int SOCKET_BUFFER_SIZE = 2048;
	
	public static final String NORMAL_HOST = "https://update.vendor.example";
	public static final String TEST_HOST = "https://test1.vendor.example";
	public static final String URL_UPGRADE_PROD = "/synth/open/checkUpgrade.do?";
	public static final String URL_UPGRADE_PROD_ALL ="/synth/open/checkUpgrade.do?test=true&";
	
	/**
     * 测试环境使用测试服务器，否则使用正式服务器；
     * 对应的全量环境下在请求路径中附加test=true参数
     * @return
     */
    
	public static String getCheckUrl() {
		StringBuilder sb = new StringBuilder();
		if (EnvConfig.isTestEnv()) {
			sb.append(TEST_HOST);
			if (EnvConfig.isTestAllEnv()) {
				sb.append(URL_UPGRADE_PROD_ALL);
			
			} else {
				sb.append(URL_UPGRADE_PROD);
				 
			}
		} else {
			sb.append(NORMAL_HOST);
			if (EnvConfig.isProdAllEnv()) {
				sb.append(URL_UPGRADE_PROD_ALL);
			} else {
				sb.append(URL_UPGRADE_PROD);
			}
		}

		return sb.toString();
	}
}
