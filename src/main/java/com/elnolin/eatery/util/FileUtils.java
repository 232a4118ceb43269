/*
 * Provides two file helpers. One deletes a file or directory tree depth first. The other copies a
 * file's lines after dropping a leading count of them, rewriting the rest as UTF-8 with CRLF
 * endings. Neither method keeps state between calls.
 */
package com.elnolin.eatery.util;

import com.elnolin.eatery.exception.BizException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Scanner;

import org.apache.commons.io.IOUtils;

public class FileUtils {

    /**
     * 递归删除文件以及文件夹
     * 
     * @param file
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }

        // Children are deleted first because File.delete() fails on a non-empty directory. Results
        // of delete() are not checked, so anything that cannot be removed stays in place without
        // notice.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles() returns null when the directory cannot be listed, and the directory is
            // then left as it is.
            if (files == null) {
                return;
            }
            for (File f : files) {
                deleteRecursively(f);
            }
            file.delete();
            return;
        }

        file.delete();
    }
    
    /**
     * 跳过源文件的前 skipLines 行，将其余各行写入目标文件
     * 
     * @param sourceFile
     * @param targetFile
     * @param skipLines
     * @return 写入的行数
     */
    public static int copyLinesSkipping(File sourceFile, File targetFile,
            int skipLines) {
        Scanner scanner = null;
        Writer writer = null;
        int lines = 0;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            // A missing source returns 0 without creating or truncating the target file.
            if (!sourceFile.exists()) {
                return lines;
            }
            String line = null;
            fin = new FileInputStream(sourceFile);
            scanner = new Scanner(new InputStreamReader(fin, "UTF-8"));
            fout = new FileOutputStream(targetFile);
            writer = new OutputStreamWriter(fout, "UTF-8");
            int counter = 0;
            while (scanner.hasNextLine()) {
                line = scanner.nextLine();
                counter++;
                if (counter > skipLines) {
                    writer.write(line);
                    // nextLine() drops the original terminator, so every line is written with CRLF
                    // whatever ending the source used.
                    writer.write("\r\n");
                    lines ++;
                }
            }
            writer.flush();
        } catch (IOException e) {
            throw new BizException("处理数据出现错误！", e);
        } finally {
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Throwable e) {
                    // ignore this error
                }
            }
            // Closing the writer also closes fout, and closing the scanner closes its reader and
            // fin.
            IOUtils.closeQuietly(writer);
            
        }
        return lines;
    }
}
