/*
 * Slices strings by GBK byte width, in which a Chinese character takes two bytes and an ASCII
 * character one, so fixed-width text columns can be split. If a string's character count equals
 * its GBK byte count, plain character indexes are used. Otherwise the characters are walked and
 * their byte lengths added up.
 */
package com.elnolin.manager.web.actions.bl;

import java.nio.charset.Charset;

/**
 * 
 * 按字节长度截取字符串
 *
 */
public class SubStringUtil
{
    public static String lineSeparator=System.getProperty("line.separator");
    /**
     * 按字节截取字符串，根据width依次切割。
     * 
     * @param str
     * @param width
     * @return
     */
    public static String[] splitByWidth(String str,Integer... width)
    { 
        String[] result=new String[width.length];
        int w=0;
        int startWidth=0;
        // In the single-byte branch the last segment takes the rest of the string whatever its
        // width. For example, "abcdefgh" with widths 3, 2, 9 gives "abc", "de", "fgh".
        boolean isEnglish = str.length()==str.getBytes(Charset.forName("GBK")).length;
        if (isEnglish) {
            for (int i=0;i<width.length;i++) {
                if(i==width.length-1){
                    result[i] = str.substring(w).trim();
                    break;
                }
                w += width[i];
                result[i] = str.substring(startWidth,w).trim();
                startWidth = w;
            }
        } else {
            
            // In the multi-byte branch every segment, the last included, is cut by its byte range.
            for (int i=0;i<width.length;i++) {
                w += width[i];
                result[i]=substringByWidth(str,startWidth, w).trim();
                startWidth=w;
            }
        }
        
        
        return result;
        
    }
    
    /**
     * 按GBK字节宽度截取字符串，按整个字符截取，不会截出半个汉字
     * @param str
     * @param startWidth  起始字节
     * @param endWidth  止字节
     * @return
     */
    public static String substringByWidth(String str,int startWidth,int endWidth)
    {
        boolean isEnglish = str.length()==str.getBytes(Charset.forName("GBK")).length;
        if (isEnglish) {
        	return str.substring(startWidth, endWidth);
        }
        char[] chars = str.toCharArray();
        int widthCount=0;
        int w =0;
        int k = 0;
        int st=-1;
        // While the bytes counted stay below startWidth, st marks the last skipped character.
        // After that, k counts the kept characters until w reaches endWidth or the string ends.
        // Trace for "中文ab" from 2 to 4: st becomes 0, and at i=1 w is 4, so k=1 and the result is
        // "文".
        for (int i=0;i<chars.length;i++)
        {
            int len = String.valueOf(chars[i]).getBytes(Charset.forName("GBK")).length;
            w+=len;
            if(widthCount<startWidth)
            {
                st=i;
                widthCount+=len;
            }
            else if(i==chars.length-1||w>=endWidth)
            {
                k=i-st;
                break;
            }
            else
            {
                k++;
            }
        }
        
        
        return str.substring(st+1,st+k+1);
    }

    /**
     * 获取指定长度空格
     */
    public static String getSpace(int width)
    {
        // Pads an empty string to the given width, so 3 gives three spaces.
        return String.format("%"+width+"s", "");
    }
}
