/*
 * Stores two text files per audio id, a content file and a command file, in the
 * Constants.audioRead folder, and reads them back. The per-id methods build the path with the name
 * helpers and pass it to write or read. Both write and read print I/O errors and then swallow
 * them. deleteMyReadDirRead clears the folder's files.
 */
package com.mitaro.sett.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 *  读写读物文件的相关操作
 *
 */
public class FileReadAudioUtil {

    public static void write(String fileFullName, String content) {
        File file=null;
        FileWriter fw=null;
        // Writes nothing when StringUtil.isNull reports either the name or the content.
        if(!StringUtil.isNull(fileFullName) && !StringUtil.isNull(content)){
            file=new File(fileFullName);
            if(!file.exists()){
                file=new File(fileFullName);
            }
            try {
                // Opening and closing a FileWriter creates or truncates the file before the stream
                // writes the bytes. The parent folder must already exist; otherwise a
                // FileNotFoundException is printed and nothing is written.
                fw=new FileWriter(file);
                fw.close();
                FileOutputStream fileOutputStream=new FileOutputStream(file);
                try {
                    // getBytes uses the platform default charset, which matches the FileReader in
                    // read on the same device.
                    fileOutputStream.write(content.getBytes());
                } finally {
                    fileOutputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public static String read(String fileFullName) {
        BufferedReader in =null;
        StringBuffer strBuf = null;
        String result = null;
        if(StringUtil.isNull(fileFullName)){
            return result;
        }
        strBuf = new StringBuffer();
        try {
            in =new BufferedReader(new FileReader(fileFullName));
            String temp=null;
            // readLine drops line terminators and the lines are joined with no separator, so a
            // file holding "a" and "b" on two lines reads back as "ab".
            while((temp=in.readLine())!=null){
                strBuf.append(temp);
            }
            //结束时要释放资源哦！
            in.close();
            // An empty file returns null rather than an empty string, and so does any read
            // failure, because result is set only after a full read.
            if(strBuf != null && strBuf.length() > 0){
                result = strBuf.toString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    public static void writeMusicContent(String audioId, String content){
        String fileFullName = getFullNameAboutAudioIdContent(audioId);
        write(fileFullName, content);
    }

    public static void writeMusicComment(String audioId, String content){
        String fileFullName = getFullNameAboutAudioIdComment(audioId);
        write(fileFullName, content);
    }
    public static String readMusicContent(String audioId){
        String fileFullName = getFullNameAboutAudioIdContent(audioId);
        return read(fileFullName);
    }

    public static String readMusicComment(String audioId){
        String fileFullName = getFullNameAboutAudioIdComment(audioId);
        return read(fileFullName);
    }

    public static void deleteMyReadDirRead(){
        File file = new File(Constants.audioRead);
        if(file.isDirectory()){
            File [] files = file.listFiles();
            // Only direct children are deleted; File.delete fails on a subfolder that still has
            // contents.
            for(File tempFile:files){
                tempFile.delete();
            }
        }
    }

    /**
     * 获取AudioId的读物内容全文名
     */
    public static String getFullNameAboutAudioIdContent(String audioId){
        String fullName = null;
        if(StringUtil.isNull(audioId)){
            return fullName;
        }
        // For id "42" this gives audioRead + "42_content.txt"; an id that StringUtil.isNull
        // reports yields null.
        fullName = Constants.audioRead + audioId + "_content.txt";
        return fullName;
    }

    /**
     * 获取AudioId的读物指令全文名
     */
    public static String getFullNameAboutAudioIdComment(String audioId){
        String fullName = null;
        if(StringUtil.isNull(audioId)){
            return fullName;
        }
        // Same pattern with a "_command.txt" suffix, so id "42" maps to audioRead +
        // "42_command.txt".
        fullName = Constants.audioRead + audioId + "_command.txt";
        return fullName;
    }
}
