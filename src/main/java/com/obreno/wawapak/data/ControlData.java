/*
 * Holds app-wide settings and flags in one shared instance: a help-tips switch that starts true, a
 * control URL and content text, a silver value kept as a string, and match-game and return-notice
 * flags that start false. Callers reach it only through getInstance and the plain accessors, so
 * every caller reads and writes the same values.
 */
package com.obreno.wawapak.data;

public class ControlData {

	private static ControlData instance;
	
	private boolean isShowHelpTips = true;
	
	private String controlUrl;
	
	private String controlContent;
	
	private String giveSilver = null;
	
	private boolean isMatchGame = false;

    private boolean isReturnNotice =false;
	
	public static ControlData getInstance(){
		// The instance is built on the first call, and later calls return that same object.
		if(instance == null){
			instance = new ControlData();
		}
		return instance;
	}

	public boolean isReturnNotice() {
		return isReturnNotice;
	}

	public void setReturnNotice(boolean isReturnNotice) {
		this.isReturnNotice = isReturnNotice;
	}

	public boolean isMatchGame() {
		return isMatchGame;
	}



	public void setMatchGame(boolean isMatchGame) {
		this.isMatchGame = isMatchGame;
	}



	public String getGiveSilver() {
		return giveSilver;
	}



	public void setGiveSilver(String giveSilver) {
		this.giveSilver = giveSilver;
	}



	public String getControlUrl() {
		return controlUrl;
	}



	public void setControlUrl(String controlUrl) {
		this.controlUrl = controlUrl;
	}



	public String getControlContent() {
		return controlContent;
	}



	public void setControlContent(String controlContent) {
		this.controlContent = controlContent;
	}



	public boolean isShowHelpTips() {
		return isShowHelpTips;
	}

	public void setShowHelpTips(boolean isShowHelpTips) {
		this.isShowHelpTips = isShowHelpTips;
	}

	
}
