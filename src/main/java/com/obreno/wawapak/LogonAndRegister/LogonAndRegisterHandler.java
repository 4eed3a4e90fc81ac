/*
 * Declares the logon, quick logon, registration and password recovery operations a regional
 * handler supplies.
 */
package com.obreno.wawapak.LogonAndRegister;

public interface LogonAndRegisterHandler {
	
	void immediateLogon(); 
	void logon(String acountNum, String accountPass);
	void regist(String pass, boolean isFemale, String email);
	void findPass();
}
