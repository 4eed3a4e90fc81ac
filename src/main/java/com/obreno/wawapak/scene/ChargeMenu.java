/*
 * Holds one charge menu as parallel per-item arrays, where index i in every array describes the
 * same item and count gives the item total. The constructor allocates all per-item arrays at
 * length count. The two clearNonSupport methods then compact the arrays in place by dropping items
 * by their flag value. One overload removes every item matching a given flag across all per-item
 * arrays. The other keeps only items whose flag is in a fixed list of accepted channels, and
 * rebuilds a smaller set of arrays.
 */
package com.obreno.wawapak.scene;

import java.io.Serializable;

public final class ChargeMenu implements Serializable{
	/**
	 * Channel codes stored in flag[]; all values here and in the later constant lines are
	 * distinct, which the switch statements in clearNonSupport() need, since duplicate case labels
	 * would not compile.
	 */
	public final static int FLAG_WAP_BROWER = 5, FLAG_OTHER = 8, FLAG_ALIPAY=13,
			FLAG_CHARGE_CARD = 3, FLAG_HK_THREE = 4, FLAG_CMCC2 = 9,
			FLAG_SMS = 11, FLAG_Google = 12,FLAG_MYCARD_CARD = 33,FLAG_MYCARD_WAP = 34, FLAG_EGAME = 36,FLAG_BOKU = 37,FLAG_ASUS = 39,
			FLAG_LTLINK = 17,FLAG_QUERY = 1700;
	/**
	 * This and the next two flags are static, so one value is shared by every ChargeMenu instance
	 * rather than held per menu.
	 */
	public static boolean MMInitFlag = false;// MM初始化的标记
	public static boolean SamsungInitFlag = false;
	public static boolean LTWOSHOPInitFlag = false;
	public final static int FLAG_MMIAP=14,FLAG_GoogleV3=19,FLAG_SMSII=21,  FLAG_CTSHOP=18;
	public final static int FLAG_CTSMS=15,FLAG_LTSMS=16;
	public final static int FLAG_CMSDK=23,FLAG_WOQIN=30;
	public final static int FLAG_DUOKU_YD_CARD=61,FLAG_DUOKU_LT_CARD=62,FLAG_DUOKU_DX_CARD=63;
	/**
	 * Number of items; right after construction or clearNonSupport(int) it equals the length of
	 * each per-item array.
	 */
	public int count;
	public boolean isApplyMember;//是否需要申请会员
	public int itemIDParent;
	public String title;
	public int[] itemID;
	public String[] name;
	public int[] money;
	public int[] moneyFen;
	public boolean[] isParent;
	public int[] flag;
	public String[] tips;
	public String[] desc;
	public String[] sendTo;
	public int[] loopTimes;
	public String[] wapURL;
	/** 话费充值地址 (the wap address of a phone-bill charge) */
	public String phoneUrl;
	/**
	 * String[] spServiceID is a different field from the int[] spServiceId declared further down;
	 * both are per-item and are filtered separately.
	 */
	public String[] spServiceID;
	public String[] command;
	public int[] type;
	/**
	 * Only the outer array is sized here; each item's icon bytes stay null until assigned.
	 */
	public byte[][] icon;//图标
	public String[] description1;
	public String[] description2;
	public String[] description3;
	public int[] hot;//是否热卖 1 热卖0 不是热卖
	/**
	 * Single menu-wide values, not per item; neither the constructor nor the filters change them.
	 */
	public int currSelect;
	public int ServiceCode = 0;
	public boolean isDrectFull = false;//是否中心直达
	public boolean isHeProp = false;//是否河北增加道具乱码标题
	public int[] donateCash;
	public int[] smsType;
	
	
	
	
	/**
	 * Per-item arrays that clearNonSupport(int) compacts but the no-argument clearNonSupport()
	 * leaves as they are.
	 */
	public int[] cashType;
	public int[] chargeType;
	public int[] toUser;
	public String[] chargeCmd;
	public String[] menuData;
	public int[] menuFlag;
	public int[] sp;
	public int[] spServiceId;
	public int[] cash;
	public String[] menuKey;
	public int[] confim;
	public String[] smsOrder;
	/**
	 * 
	 * @param _itemIDParent 父项ID
	 * @param _count 菜单数
	 */
	public ChargeMenu(int _itemIDParent, int _count) {
		// Each per-item array gets length _count and holds default values (0, false or null); a
		// negative _count makes the first allocation throw NegativeArraySizeException.
		title = "";
		count = _count;
		itemIDParent = _itemIDParent;
		itemID = new int[count];
		name = new String[count];
		money = new int[count];
		moneyFen = new int[count];
		isParent = new boolean[count];
		flag = new int[count];
		sendTo = new String[count];
		wapURL = new String[count];
		command = new String[count];
		spServiceID = new String[count];
		loopTimes = new int[count];
		desc = new String[count];
		tips = new String[count];
		type = new int[count];
		icon = new byte[count][];
		hot = new int[count];
		
		cashType = new int[count];
		chargeType =  new int[count];
		toUser =  new int[count];
		chargeCmd =  new String[count];
		menuData =  new String[count];
		menuFlag =  new int[count];
		money = new int[count];
		moneyFen =  new int[count];
		sp =  new int[count];
		spServiceId =  new int[count];
		cash =  new int[count];
		donateCash = new int[count];
		menuKey =  new String[count];
		description1 = new String[count];
		description2 = new String[count];
		description3 = new String[count];
		confim =  new int[count];
		smsType =  new int[count];
		smsOrder =  new String[count];


	}

	
	
	/**
	 * Removes every item whose flag equals nonflag, in two passes: count the survivors, then copy
	 * them into exact-size arrays. With count 0 nothing changes.
	 */
	public void clearNonSupport(int nonflag){
		int tempCount=0;
		if(count > 0){
			// The first pass only counts, so the new arrays can be allocated at their final size
			// before any copying.
			for(int i=0;i<count;i++){
				if(flag[i]!=nonflag){
					tempCount++;
				}
			}
			System.out.println("tempCount="+tempCount);
			int[] tempitemID;
			String[] tempname;
			int	[]tempmoney;
			int	[]tempMoneyFen;
			boolean[] tempisParent;
			int	 []tempflag;
			String	 []tempsendTo;
			String[] 	tempwapURL;
			String []	tempcommand;
			String []	tempspServiceID;
			byte[]	[]tempicon;
			int	[]temploopTimes;
			String[] 	tempdesc;
			String []	temptips;
			int []		temptype;
			int []		temphot;
			int []		tempcashType;
			int []		tempchargeType;
			int []		temptoUser;
			String []	tempchargeCmd;
			String []	tempmenuData;
			int []		tempmenuFlag;
			int []		tempsp;
			int []		tempspServiceId;
			int []		tempcash;
			int []		tempdonateCash;
			String []	tempmenuKey;
			String[] 	tempdescrip1;
			String[] 	tempdescrip2;
			String[] 	tempdescrip3;
			int []		tempcm;
			int []		tempsmsType;
			String []	tempspSmsOrder;
			
			tempitemID = new int[tempCount];
			tempname=new String[tempCount];
			tempmoney=new int[tempCount];
			tempMoneyFen=new int[tempCount];
			tempisParent=new boolean[tempCount];
			tempflag=new int[tempCount];
			tempsendTo=new String[tempCount];
			tempwapURL=new String[tempCount];
			tempcommand=new String[tempCount];
			tempspServiceID=new String[tempCount];
			
			temploopTimes=new int[tempCount];
			tempdesc=new String[tempCount];
			temptips=new String[tempCount];
			temptype=new int[tempCount];
			tempicon=new byte[tempCount][];
			temphot=new int[tempCount];
			tempcashType=new int[tempCount];
			tempchargeType= new int[tempCount];			
			temptoUser= new int[tempCount];			
			tempchargeCmd= new String[tempCount];
			tempmenuData= new String[tempCount];	
			tempmenuFlag= new int[tempCount];
			tempsp= new int[tempCount];	
			tempspServiceId= new int[tempCount];
			tempcash= new int[tempCount];
			tempdonateCash= new int[tempCount];
			tempmenuKey= new String[tempCount];		
			tempdescrip1 = new String[tempCount];
			tempdescrip2 = new String[tempCount];
			tempdescrip3 = new String[tempCount];
			tempcm = new int[tempCount];
			tempsmsType = new int[tempCount];
			tempspSmsOrder = new String[tempCount];
			
			
			int count1=0;
			// count1 is the write index and only advances on a kept item, so survivors keep their
			// relative order; for flags {3, 11, 3, 5} with nonflag 3, indices 1 and 3 move to
			// slots 0 and 1.
			for(int i=0;i<count;i++){

				if(flag[i]!=nonflag){

					
					tempitemID[count1]=itemID[i];
					tempname[count1] = name[i];
					tempmoney[count1] = money[i];
					tempMoneyFen[count1]=moneyFen[i];
					tempisParent[count1] = isParent[i];
					tempflag[count1]=flag[i];
					tempsendTo[count1] = sendTo[i];
					tempwapURL[count1]=wapURL[i];
					tempcommand[count1] = command[i];
					tempspServiceID[count1] = spServiceID[i];
					temploopTimes[count1] = loopTimes[i];
					tempdesc[count1]=desc[i];
					temptips[count1] = tips[i];
					temptype[count1] = type[i];
					tempicon[count1]=icon[i];
					temphot[count1]=hot[i];
					
					tempcashType[count1]=cashType[i];
					tempchargeType[count1]=chargeType[i];
					temptoUser[count1]=toUser[i];
					tempchargeCmd[count1]=chargeCmd[i];
					tempmenuData[count1]=menuData[i];
					tempmenuFlag[count1]=menuFlag[i];
					tempmoney[count1]=money[i];
					tempMoneyFen[count1]=moneyFen[i];
					tempsp[count1]=sp[i];
					tempspServiceId[count1]=spServiceId[i];
					tempcash[count1]=cash[i];
					tempdonateCash[count1]=donateCash[i];
					tempmenuKey[count1]=menuKey[i];
					tempdescrip1[count1]=description1[i];
					tempdescrip2[count1]=description2[i];
					tempdescrip3[count1]=description3[i];
					tempcm[count1]=confim[i];
					tempsmsType[count1]=smsType[i];
					tempspSmsOrder[count1]=smsOrder[i];
					
					count1++;
					
					
				}
				
			}
			// The arrays are replaced even when nothing matched nonflag; count is set last so it
			// matches the new lengths.
			itemID = tempitemID;
			name = tempname;
			money = tempmoney;
			moneyFen = tempMoneyFen;				
			isParent = tempisParent;
			flag = tempflag;									
			sendTo = tempsendTo;
			wapURL =tempwapURL;			
			command = tempcommand;						
			spServiceID = tempspServiceID;		
			loopTimes = temploopTimes;			
			desc = tempdesc;				
			tips =temptips;
			type = temptype;								
			icon = tempicon;					
			hot = temphot;
			cashType =tempcashType;
			chargeType =tempchargeType;
			toUser =temptoUser;
			chargeCmd =tempchargeCmd;
			menuData =tempmenuData;
			menuFlag =tempmenuFlag;
			money = tempmoney;
			moneyFen =tempMoneyFen; 
			sp =tempsp;
			spServiceId =tempspServiceId;
			cash =tempcash;
			donateCash =tempdonateCash;
			menuKey=tempmenuKey;
			description1 = tempdescrip1;
			description2 = tempdescrip2;
			description3 = tempdescrip3;
			confim = tempcm;
			smsType = tempsmsType;
			smsOrder = tempspSmsOrder;
			count=tempCount;
		}
		
		
	}
	
	/**
	 * Keeps only items whose flag is one of the accepted channel constants and drops the rest,
	 * printing each rejected flag. FLAG_ALIPAY, FLAG_LTLINK and the FLAG_DUOKU_* codes fall to the
	 * default branch and are removed.
	 */
	public void clearNonSupport(){
		
		if(count > 0){
			int _count=0;
			for(int i=0;i<count;i++){
				int _falg = flag[i];
				// The first pass counts accepted items into _count. For flags {5, 13, 11}, 13 is
				// not listed, so _count becomes 2 and "NonSupport flag=13" is printed.
				switch(_falg){//支持的格式
					case FLAG_CHARGE_CARD:
					case FLAG_HK_THREE:
					case FLAG_CMCC2:
					case FLAG_OTHER:
					case FLAG_WAP_BROWER:
					case FLAG_SMS:
					case FLAG_Google:
					case FLAG_MMIAP:
					case FLAG_MYCARD_CARD:
					case FLAG_MYCARD_WAP:
					case FLAG_SMSII:
				    case FLAG_CTSHOP:
					case FLAG_EGAME:
					case FLAG_BOKU:
					case FLAG_ASUS:
					case FLAG_QUERY:
					case FLAG_WOQIN:
					case FLAG_CMSDK:
					case FLAG_GoogleV3:	
					case FLAG_CTSMS:	
					case FLAG_LTSMS:								
						_count++;
						break;
					default: System.out.println("NonSupport flag="+_falg);break;					
				}
			}
			System.out.println("count="+count+",countTemp="+_count);
			// Arrays are rebuilt only when some item was rejected; if every flag is accepted, the
			// object is left untouched.
			if(count != _count){
				int[] _itemID = new int[_count];
				String[] _name = new String[_count];
				boolean[] _isParent = new boolean[_count];
				int[] _flag = new int[_count];		
				String[] _sendTo= new String[_count];
				String[] _wapURL = new String[_count];
				String[] _command = new String[_count];
				String[] _spServiceID = new String[_count];
				int[] _loopTimes = new int[_count];
				String[] _description = new String[_count];
				
				int j = 0;
				// This switch has to list exactly the same constants as the counting switch;
				// otherwise j would stop short of _count or run past the end of the new arrays.
				for(int i=0;i<count;i++){
					int _falg = flag[i];
					switch(_falg){	//支持的格式
					case FLAG_CHARGE_CARD:
					case FLAG_HK_THREE:															
					case FLAG_CMCC2:
					case FLAG_OTHER:
					case FLAG_WAP_BROWER:
					case FLAG_SMS:	
					case FLAG_Google:		
					case FLAG_MMIAP:						
					case FLAG_MYCARD_CARD:
					case FLAG_MYCARD_WAP:
					case FLAG_LTSMS:	
					case FLAG_SMSII:
				    case FLAG_CTSHOP:
					case FLAG_EGAME:
					case FLAG_BOKU:
					case FLAG_ASUS:
					case FLAG_QUERY:
					case FLAG_WOQIN:
					case FLAG_CMSDK:
					case FLAG_GoogleV3:	
					case FLAG_CTSMS:
						_itemID[j] = itemID[i];
						_name[j] = name[i];												
						_isParent[j] = isParent[i];
						_flag[j] = flag[i];									
						_sendTo[j] = sendTo[i];
						_wapURL[j] =wapURL[i];			
						_command[j] = command[i];						
						_spServiceID[j] = spServiceID[i];		
						_loopTimes[j] = loopTimes[i];			
						_description[j] = desc[i];		
						j++;
						break;

					}
				}
				// Only these ten arrays and count are replaced. Other per-item arrays, such as
				// money, tips, type, icon and hot, keep their previous length and item positions.
				count = _count;
				itemID = _itemID;
				name = _name;				
				isParent = _isParent;
				flag = _flag;									
				sendTo = _sendTo;
				wapURL =_wapURL;			
				command = _command;						
				spServiceID = _spServiceID;		
				loopTimes = _loopTimes;			
				desc = _description;								
				
			}
		}
		
	}




}
