/*
 * Wraps the zip4j library to extract a zip archive into a directory and to pack one file or
 * directory into a new archive, optionally with a password. Both directions set UTF-8 for entry
 * names and catch any exception, logging it and returning a sentinel instead of throwing: unzip
 * gives an empty string and zip gives null. The overloads without a password pass null, which
 * makes extraction refuse encrypted archives and makes packing skip encryption. A private
 * recursive delete helper removes an existing target file before packing.
 */
package com.obradex.android.toolkit.zip;

import android.util.Log;

import com.obradex.android.utility.StringUtil;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * 压缩文件辅助类
 * 
 */
public class ZipArchive
{
    private static final String TAG = "ZipArchive";

    /**
     * 删除文件
     * 
     * @param file 要删除的文件
     */
    private static void deleteFile(File file)
    {
        if (file == null)
        {
            return;
        }
        try
        {
            if (file.exists())
            {
                // Anything that exists but is not a plain file is treated as a directory, and its
                // children are deleted depth-first so that the directory itself can become empty.
                if (!file.isFile())
                {
                    File[] files = file.listFiles();
                    for (File f : files)
                    {
                        deleteFile(f);
                    }

                    // 如果目录还存在文件，不删除该目录
                    if (file.listFiles().length != 0)
                    {
                        // A child that could not be deleted keeps its parent directory in place as
                        // well.
                        return;
                    }
                }

                // Reached for plain files, and for directories only after the recursive pass has
                // emptied them; the boolean result of delete is not checked.
                file.delete();
            }
        }
        catch (Exception e)
        {
            // A failure is only logged, so the caller cannot tell whether the file is gone.
            Log.w(TAG, "deleteFile", e);
        }
    }

    /**
     * 解压缩文件
     * 
     * @param zipPath zip文件路径
     * @param target 解压目录（解压目录不存在时，由程序自动创建）；若目录为 {@code null} 则解压在zip源文件所在的目录中。
     * @return 返回解压目录，否则返回空串
     */
    public static String unzip(String zipPath, String target) 
    {
        // Passes a null password, so an encrypted archive makes the three-argument overload return
        // an empty string.
        return unzip(zipPath, target, null);
    }
    
    /**
     * 解压缩文件
     * 
     * @param zipPath zip文件路径
     * @param target 解压目录（解压目录不存在时，由程序自动创建）；若目录为 {@code null} 则解压在zip源文件所在的目录中。
     * @param password 密码
     * @return 返回解压目录，否则返回空串
     */
    public static String unzip(String zipPath, String target, String password)
    {
        try
        {
            if (StringUtil.isEmpty(zipPath))
            {
                return "";
            }

            File f = new File(zipPath);
            // A missing path or a directory is rejected before zip4j opens it.
            if (!f.exists() || f.isDirectory())
            {
                return "";
            }

            ZipFile zipFile = new ZipFile(f);
            // 设置文件名编码
            zipFile.setFileNameCharset("UTF-8");
            // 是否有效Zip格式
            if (!zipFile.isValidZipFile())
            {
                return "";
            }

            // The password is applied only when the archive reports encryption; for an unencrypted
            // archive any given password is ignored.
            if (zipFile.isEncrypted())
            {
                if (password == null)
                {
                    return "";
                }
                zipFile.setPassword(password);
            }

            // 获得解压目录
            if (StringUtil.isEmpty(target))
            {
                // Example: a zipPath of /sdcard/a.zip with a null or empty target extracts into
                // /sdcard and returns /sdcard. A bare name such as a.zip has no parent, so new
                // File(null) throws and the catch returns an empty string.
                target = f.getParent();
            }
            File folder = new File(target);

            // 如果解压目录不存在，创建该目录
            if (!folder.exists() || !folder.isDirectory())
            {
                // The result of mkdirs is not checked, and extraction is attempted either way.
                folder.mkdirs();
            }

            zipFile.extractAll(target);
            // Returns target as given or the zip's parent directory, not made absolute as in zip.
            return target;
        }
        catch (Exception e)
        {
            Log.w(TAG, "unzipWithPassword", e);
            return "";
        }
    }

    /**
     * 压缩文件
     * 
     * @param source 要压缩的文件或目录
     * @param target 压缩后输入的zip文件路径
     * @return 压缩后zip文件路径；若失败返回 {@code null}
     */
    public static String zip(String source, String target) 
    {
        return zip(source, target, null);
    }
    
    /**
     * 压缩文件
     * 
     * @param source 要压缩的文件或目录
     * @param target 压缩后输入的zip文件路径
     * @param password 加密密码，{@code null} 表示不加密
     * @return 压缩后zip文件路径；若失败返回 {@code null}
     */
    public static String zip(String source, String target, String password)
    {
        try
        {
            File f = new File(target);
            // Only an existing regular file is deleted, so earlier entries at that path are not
            // carried into the new archive.
            if (f.exists() && f.isFile())
            {
                deleteFile(f);
            }

            ZipFile zipFile = new ZipFile(target);
            // 设置文件名编码
            zipFile.setFileNameCharset("UTF-8");

            // 初始化压缩参数
            ZipParameters parameters = new ZipParameters();
            // 设置文件压缩方法
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            // 设置文件压缩级别
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
            // Any non-null password turns on standard zip encryption for every entry added below.
            if (password != null)
            {
                // 对文件加密
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
                parameters.setPassword(password);
            }

            // An empty or missing source adds nothing, yet the method still goes on to return the
            // target path.
            if (!StringUtil.isEmpty(source))
            {
                f = new File(source);
                if (f.exists())
                {
                    // 如果源为目录，添加目录
                    if (f.isDirectory())
                    {
                        // A directory is added together with its contents; anything else that
                        // exists goes through addFile.
                        zipFile.addFolder(f, parameters);
                    }
                    // 如果源为文件，添加文件
                    else
                    {
                        zipFile.addFile(f, parameters);
                    }
                }
            }

            // Example: a target of out/a.zip is returned in absolute form, resolved against the
            // working directory; any failure falls through to the null below instead.
            return new File(target).getAbsolutePath();
        }
        catch (Exception e)
        {
            Log.w(TAG, "zipWithPassword", e);
        }

        return null;
    }
}
