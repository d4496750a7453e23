/*
 * Saves and loads a list of domain strings with Java object serialization, in a file named
 * xinxinDomain.ini inside a folder named after the app package on external storage. setDomainUrls
 * writes the whole list and replaces whatever the file held. getDomainUrls reads it back and falls
 * back to a new empty ArrayList when the file is missing, empty, unreadable or holds a disallowed
 * type. Both methods build the path the same way, so values round-trip only between contexts with
 * the same package name.
 */
package com.zennolio.gamesdk.net.service;

import android.content.Context;
import android.os.Environment;

import com.zennolio.gamesdk.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DomainUtils {

    public static List<String> getDomainUrls(Context context) {
        // Example: with external storage at /storage/emulated/0 and package com.example.game the
        // file is /storage/emulated/0/com.example.game/xinxinDomain.ini.
        String workspaceRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        File dir = new File(workspaceRoot);
        File domain = new File(workspaceRoot + "/" + "xinxinDomain.ini");

        // The file is created only when the folder was missing too; if the folder exists without
        // the file, the FileInputStream constructor throws, and a freshly created empty file makes
        // the ObjectInputStream constructor throw, both ending in the catch below.
        if (!dir.exists()) {
            dir.mkdirs();
            if (!domain.exists()) {
                try {
                    domain.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> urls = null;
        FileInputStream fis = null;
        try {
            //获取存储的域名地址
            fis = new FileInputStream(domain);//创建文件输入流对象
            // Restricts deserialization to String, Object[] and String[] by exact name, plus
            // java.util classes that implement Collection; any other class in the stream raises
            // InvalidClassException, which the catch turns into an empty list.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if ("java.lang.String".equals(name)
                            || "[Ljava.lang.Object;".equals(name)
                            || "[Ljava.lang.String;".equals(name)) {
                        return super.resolveClass(desc);
                    }
                    if (name.startsWith("java.util.")) {
                        // The class is resolved before the check because isAssignableFrom needs
                        // the Class object; a java.util type that is not a Collection, such as
                        // HashMap, is rejected.
                        Class<?> c = super.resolveClass(desc);
                        if (Collection.class.isAssignableFrom(c)) {
                            return c;
                        }
                    }
                    throw new InvalidClassException(name, "Unexpected class");
                }
            };//创建对象输入流对象
            // The cast is unchecked: element types are not verified, and a Collection that is not
            // a List, such as a HashSet, passes resolveClass but throws ClassCastException here,
            // which leads to the empty list.
            urls = (List<String>) ois.readObject();//通过对象输入流读取对象
            fis.close();
            ois.close();
        } catch (Exception e) {
            //初始化域名地址
            LogUtil.e(e.getMessage());
            // On any failure the caller gets a new, mutable empty list rather than the exception.
            urls = new ArrayList<>();
        } finally {
            // Covers the path where an exception struck before the close above; closing a
            // FileInputStream that is already closed has no effect.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return urls;
    }

    public static void setDomainUrls(Context context, List<String> urls) {
        String workspaceRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
        File dir = new File(workspaceRoot);
        File domain = new File(workspaceRoot + "/" + "xinxinDomain.ini");
        if (!dir.exists()) {
            dir.mkdirs();
            if (!domain.exists()) {
                try {
                    domain.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            //存储域名地址
            FileOutputStream fos = new FileOutputStream(domain);//创建文件输出流对象，用于输出
            ObjectOutputStream oos = new ObjectOutputStream(fos);//创建对象输出流处理上面的输出流
            // Every element must be Serializable; a NotSerializableException or I/O error is only
            // logged below, and the caller gets no signal that nothing was saved.
            oos.writeObject(urls);//通过对象输出流对象的writeObject()方法写对象
            fos.close();
            oos.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
