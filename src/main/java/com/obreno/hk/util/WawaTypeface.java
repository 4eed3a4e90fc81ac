/*
 * Enum of font files bundled as assets, each constant holding the file name found under the assets
 * "font/" folder. getTypeface builds a new Typeface from that asset on every call and falls back
 * to DEFAULT_BOLD, so callers always get a usable face. The static helpers only delegate to fixed
 * constants. copyFontFile is separate: it copies a classpath font resource into the app's private
 * files in 10 KB chunks.
 */
package com.obreno.hk.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public enum  WawaTypeface {
    POSTER("POSTER_CN.ttf"),
    POSTER_HK("POSTER_HK.ttf"),
    ASH("ASHBBLI.ttf"),
    HAND_WRITER("FZKATJW.ttf");


    /**
     * File name only; getTypeface prefixes it with "font/" to form the asset path.
     */
    public final String path;
    
    protected boolean hasInitialized = false;

    private WawaTypeface(String typefacePath) {
        this.path = typefacePath;
    }

    /**
     * No caching is done, so each call reads the asset again. Any exception from loading the asset
     * yields DEFAULT_BOLD rather than propagating.
     */
    public Typeface getTypeface(final Context context) {
        String typefacePath = path;
        Typeface tempTypeface;
        try {
            tempTypeface = Typeface.createFromAsset(context.getAssets(),
                    "font/" + typefacePath);
        } catch (Exception e) {
            tempTypeface = Typeface.DEFAULT_BOLD;
        }
        // Second fallback, so the method never returns null even if loading yields no object
        // without throwing.
        if (tempTypeface == null) {
            tempTypeface = Typeface.DEFAULT_BOLD;
        }

        return tempTypeface;
    }

    public static Typeface getTypeface(WawaTypeface wt, final Context context) {
        return wt.getTypeface(context);
    }

    /**
     * Returns the POSTER_HK face, not the POSTER constant.
     */
    public static Typeface getPosterTypeface(final Context context) {
        return POSTER_HK.getTypeface(context);
    }
    
    public static Typeface getASHTypeface(final Context context) {
        return ASH.getTypeface(context);
    }
    
    public static Typeface getHandWriterTypeface(final Context context) {
        return HAND_WRITER.getTypeface(context);
    }
    
    
    /**
     * Reads "com/obreno/wawapak/font/" plus the given name through the class loader and writes it
     * to a private app file of the same name, replacing any earlier copy. When the resource is
     * absent, nothing is written or logged.
     */
    private static void copyFontFile(Context context, String typefacePath) {
        InputStream input = context.getClassLoader().getResourceAsStream(
                "com/obreno/wawapak/font/" + typefacePath);
        OutputStream output = null;
        if(input!=null){
            Log.i("WawaTypeface", "Typeface file="+input);

            int times = 0;
            try {
                byte[] buff = new byte[1024 * 10];
                output = context.openFileOutput(typefacePath,
                    Context.MODE_PRIVATE);
                // Each pass writes exactly i bytes, so a short final read is not padded. For
                // example, a 25,000-byte file is read as 10240, 10240 and 4520 bytes, and times
                // ends at 3.
                int i = input.read(buff);
                while (i != -1) {
                    byte[] cached = new byte[i];
                    System.arraycopy(buff, 0, cached, 0, i);
                    output.write(cached);
                    i = input.read(buff);
                    times++;
                }
            } catch (FileNotFoundException e) {
                Log.e("WawaTypeface", "Font file does not exit!");
            } catch (IOException e) {
                Log.e("WawaTypeface", "ioException in copyFontFile.");
            } catch(NullPointerException e){
                Log.e("WawaTypeface", "NullPointerException in copy FontFile.");
            }finally {
                // Closes the output even when copying failed part way.
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.e("WawaTypeface",
                                "ioException in copyFontFile.");
                    }
                }
            }
            Log.i("WawaTypeFace", "copy over "+times);
        }

    }


}
