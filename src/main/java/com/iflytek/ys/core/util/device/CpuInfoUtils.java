/*
 * Reads the Hardware entry from /proc/cpuinfo and returns the text after its colon, or null when
 * the file can't be read or holds no such line. The method is synchronized, so concurrent callers
 * read the file one at a time.
 */
package com.iflytek.ys.core.util.device;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfoUtils
{
    private static String cpuDirectory =  File.separator + "sys" + File.separator + "devices"
            + File.separator + "system" + File.separator + "cpu" + File.separator;

    public static synchronized String getHardware()
    {
        FileReader fileReader = null;
        BufferedReader reader = null;
        try
        {
            fileReader = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fileReader, 8 * 1024);
            String line = null;
            // Skips empty lines and any line not starting with Hardware, stopping at the first
            // match or at end of file.
            do
            {
                line = reader.readLine();
            } while ((TextUtils.isEmpty(line) || !line.startsWith("Hardware")) && line != null);
            // The split allows at most two parts and consumes the whitespace after the colon, so a
            // line like "Hardware\t: X1" yields "X1".
            String[] parts = line.split(":\\s+", 2);
            return parts[1];
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Each reader is closed in its own try, so a failure closing one does not skip the
            // other.
            if (reader != null) try
            {
                reader.close();
            }
            catch (IOException e)
            {
            }
            if (fileReader != null) try
            {
                fileReader.close();
            }
            catch (IOException e)
            {
            }
        }
        return null;
    }

    private static String cachedHardware = "";
}
