package com.DalveRex.Constellation.uc;

public class UCSdkConfig {
	//请在收到的CPID 信息中获取后放入cpId变量中
	public static int cpId = 0; 
	// 请在收到的 GameID 信息中获取后放入 gameId 变量中
	public static int gameId = 683557;                             
	// 服务器ID
	public static int serverId = 0; 
	// true 会输出 log 日志, 默认为false
	public static boolean debugMode = false; 
	
	// 游戏服务器地址: 系统属性 gameServer (host[:port]) 可改
	private static final String server = System.getProperty("gameServer", "203.0.113.10");
	public static final String urlPay = "http://" + server + "/ThirdParty/UC/pay_callback.php";
	public static final String urlUser = "http://" + server + "/ThirdParty/UC/user.php";
}
