/*
 * Converts between tiles and single-byte codes whose tens digit is color + 1 and whose units digit
 * is num + 1.
 */
package com.galvavio.majiang.suit;

import com.galvavio.majiang.model.MAJIANG;

import java.util.ArrayList;
import java.util.List;

public class MAJIANGUtil {
    public static MAJIANG TranslateBytes2Mj(byte data) {
        // Example: byte 23 gives num 3 - 1 = 2 and color 2 - 1 = 1.
        int num = data % 10;
        int color = data / 10;

        return new MAJIANG(num - 1, color - 1);
    }

    public static List<MAJIANG> TranslateBytes2Mjs(byte data[]) {
        List<MAJIANG> result;
        int num;
        int color;

        if (data == null) {
            result = null;
        } else {
            result = new ArrayList<MAJIANG>();
            for (byte d: data) {
                num = d % 10;
                color = d / 10;
                MAJIANG mj = new MAJIANG(num - 1, color - 1);
                result.add(mj);
            }
        }

        return result;
    }

    public static byte[] TranslateMjs2Bytes(List<MAJIANG> mjs) {
        byte[] result;
        // An empty list returns null, whereas TranslateBytes2Mjs turns an empty array into an
        // empty list.
        if (mjs == null || mjs.size() == 0) {
            result = null;
        } else {
            result = new byte[mjs.size()];

            for (int i=0; i<mjs.size(); i++) {
                // The code round-trips only while num + 1 stays at most 9 and the total fits a
                // signed byte, at most 127.
                int color = (mjs.get(i).getColor() + 1) * 10;
                int num = mjs.get(i).getNum() + 1;
                result[i] = (byte) (color + num);
            }
        }

        return result;
    }
}
