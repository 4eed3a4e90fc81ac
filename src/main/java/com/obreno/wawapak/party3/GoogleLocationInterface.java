package com.obreno.wawapak.party3;

/**
 * The project's side of an outside SDK: Google location service helper: finds where the player is and reports it to the server.
 * Its helper is loaded by class name in {@link Party3Util#getMMIAPHelp(int)}.
 */
public interface GoogleLocationInterface {
	void location();
}
