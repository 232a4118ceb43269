/*
 * A static initializer builds the 3.5 client's update file names in a local array.
 */
package com.elnolin.eatery.pda.generator;

/**
 * PDA自动更新客户端3.0/3.5端
 */
public class AutoUpdateFileConfig35 {
	static {
		String [] client3_5_FileList={"emenu.exe","zmconfig.xml","zmdb.db","CleanDB.exe","zuanmu","OpenNETCF.dll","OpenNETCF.Net.dll",
			"WifiTestDll.dll","SQLite.Interop.066.DLL","System.Data.SQLite.dll","Blip.wav","notify.wav"};
	}
}
