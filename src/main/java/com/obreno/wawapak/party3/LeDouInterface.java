package com.obreno.wawapak.party3;

/**
 * The project's side of an outside SDK: LeDou SDK (platform "LeDou").
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface LeDouInterface {
	void initApp();
}
