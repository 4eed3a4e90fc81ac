/*
 * Names the bundled font files and loads them as Typefaces. Each constant holds a file name, and
 * getTypeface reads that file from the assets' font folder, falling back to the default bold face
 * when loading throws or returns null. Static helpers each pick one constant, and the poster and
 * square helpers choose a Hong Kong variant from the region or game language held in WaWaSystem.
 * Nothing is cached, so each call creates the Typeface again. copyFontFile copies a classpath font
 * resource into app-private storage.
 */
package com.obreno.wawapak.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.obreno.wawapak.scene.WaWaSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public enum WawaTypeface {
	POSTER("POSTER_CN.ttf"),POSTER_HK("POSTER_HK.ttf"),ASH("ASHBBLI.ttf"),HAND_WRITER("FZKATJW.ttf")
	,SQUARE_ROUND("square_round.ttf"),SQUARE_GBK("square.ttf"),SQUARE_GBK_HK("square_hk.ttf"),STXINGAK("stxingak.ttf"),DIGIFACEWIDE("DIGIFACEWIDE.TTF"),HANYIDLI("HanYiDL.ttf");
	protected boolean hasInitialized = false;
    public final String path;
    
    
    private WawaTypeface(String path){
        this.path = path;
    }
    
    public Typeface getTypeface(Context c){
    	String font = this.path;
        Typeface tf ;
    	try{
        	// Any failure to read the asset, such as a missing file, is caught here instead of
        	// reaching the caller.
        	tf = Typeface.createFromAsset(c.getAssets(), "font/"+font);
        }catch(Exception e){
        	tf = Typeface.DEFAULT_BOLD;
        }
        if(tf == null){
        	tf = Typeface.DEFAULT_BOLD;
        }
        
        return tf;
    }
    
    public static  Typeface getTypeface(WawaTypeface wo,Context c){
        return wo.getTypeface(c); 
    }
    
    
    public static Typeface getPosterTypeface(Context c){
    	String region = WaWaSystem.getRegion();
		// Only the exact lowercase region hk selects the Hong Kong poster font; null or any other
		// value gets the default one.
		if(region != null && region.equals("hk"))
			return POSTER_HK.getTypeface(c);
		else
			return POSTER.getTypeface(c);
    }
    
    public static Typeface getASHTypeface(Context c){
    	return ASH.getTypeface(c);
    }
    
    public static Typeface getHandWriterTypeface(Context c){
    	return HAND_WRITER.getTypeface(c);
    }
    
    public static Typeface getSquareGBKTypeface(Context c){
    	// language 2 is Hong Kong
    	if(WaWaSystem.GAME_LANGUAGE==2)
    		return SQUARE_GBK_HK.getTypeface(c);
    	else
    		return SQUARE_GBK.getTypeface(c);
    }
    
     public static Typeface getSquareRoundTypeface(Context c){
    	return SQUARE_ROUND.getTypeface(c);
    }
    
     public static Typeface getStxingakTypeface(Context c){
    	return STXINGAK.getTypeface(c);
    }
     
     public static Typeface getHanYiDLTypeface(Context c){
     	return HANYIDLI.getTypeface(c);
     }
     
    public static Typeface getDigiFaceWide(Context c){
    	return DIGIFACEWIDE.getTypeface(c);
    }
    
    /**
     * Copies a classpath resource under com/obreno/wawapak/font/ into app-private storage under the
     * same name, replacing any existing file. If the resource is missing, nothing is written.
     */
    private static void copyFontFile(Context c,String fontName){
    	InputStream is = c.getClassLoader().getResourceAsStream("com/obreno/wawapak/font/"+fontName);
        OutputStream fos = null;
        int i=0;
        if(is!=null){
        	Log.i("WawaTypeface", "Typeface file="+is);
            try {
            	fos = c.openFileOutput(fontName, Context.MODE_PRIVATE);
                // Reads in 10 KB chunks and writes an exact-length copy of each chunk, so a short
                // final read adds no extra bytes.
                byte[] buff = new byte[1024*10];
                int read = is.read(buff);
                while(read!=-1){
                	byte[] b = new byte[read];
                	System.arraycopy(buff, 0, b, 0, read);
                	fos.write(b);
                    read= is.read(buff);
                    // Counts chunks for the closing log. If each read fills the buffer, a 25 KB
                    // resource reads 10240, 10240 and 5120 bytes, so i ends at 3.
                    i++;
                }
            } catch (FileNotFoundException e) {
            	Log.e("WawaTypeface", "Font file does not exit!");
            } catch (IOException e) {
            	Log.e("WawaTypeface", "ioException in copyFontFile.");
			}catch (NullPointerException e) {
            	Log.e("WawaTypeface", "NullPointerException in copy FontFile.");
            }
            finally{
            	// Both streams are closed here even when the copy fails, each in its own try so
            	// that one failure does not skip the other.
            	if (fos!=null) {
                	try {
                		fos.close();
                	} catch (IOException e) {
                		Log.e("WawaTypeface", "ioException in copyFontFile.");
                	}
                }
                try {
                	is.close();
                } catch (IOException e) {
                	Log.e("WawaTypeface", "ioException in copyFontFile.");
                }
            }
            Log.i("WawaTypeFace", "copy over "+i);
        }
    }
    
}
