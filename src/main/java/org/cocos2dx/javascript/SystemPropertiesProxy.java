/*
 * Reads and writes Android system properties by reflection on the hidden
 * android.os.SystemProperties class. Each getter loads that class through the context's class
 * loader, finds the get, getInt, getLong or getBoolean overload matching its argument types,
 * invokes it statically and returns the result. If any step throws, the getter instead returns the
 * supplied default, or the empty string for the one-argument get. IllegalArgumentException is the
 * one exception passed to the caller; set follows the same steps and drops every other failure
 * silently.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Method;

public class SystemPropertiesProxy {  
	  
    private SystemPropertiesProxy() {  
          
    }  
      
    public static String get(Context context, String key) throws IllegalArgumentException {  
        String ret = "";  
          
        try {  
            ClassLoader cl = context.getClassLoader();  
            @SuppressWarnings("rawtypes")  
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");  
            //参数类型  
            @SuppressWarnings("rawtypes")  
            Class[] typeArgs = new Class[1];  
            typeArgs[0] = String.class;  
            Method method = SystemProperties.getMethod("get", typeArgs);  
            //参数  
            Object[] valueArgs = new Object[1];  
            valueArgs[0] = new String(key);  
            // The receiver is ignored for a static method; an exception thrown inside
            // SystemProperties arrives wrapped in InvocationTargetException, so it ends in the
            // catch-all, not the rethrow.
            ret = (String)method.invoke(SystemProperties, valueArgs);  
        } catch (IllegalArgumentException e) {  
            // Only an IllegalArgumentException raised by invoke itself, such as one for mismatched
            // argument types, reaches this branch.
            throw e;  
        } catch (Exception e) {  
            ret = "";  
        }  
          
        return ret;  
    }  
      
    public static String get(Context context, String key, String def) throws IllegalArgumentException {  
        // Starts as def, so a failure at any step returns the caller's default; a null def makes
        // new String(def) throw NullPointerException, which is caught and yields null.
        String ret = def;  
          
        try {  
            ClassLoader cl = context.getClassLoader();  
            @SuppressWarnings("rawtypes")  
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");  
            //参数类型  
            @SuppressWarnings("rawtypes")  
            Class[] typeArgs = new Class[2];  
            typeArgs[0] = String.class;  
            typeArgs[1] = String.class;  
            Method method = SystemProperties.getMethod("get", typeArgs);  
            //参数  
            Object[] valueArgs = new Object[2];  
            valueArgs[0] = new String(key);  
            valueArgs[1] = new String(def);  
            ret = (String)method.invoke(SystemProperties, valueArgs);  
        } catch (IllegalArgumentException e) {  
            throw e;  
        } catch (Exception e) {  
            ret = def;  
        }  
          
        return ret;  
    }  
      
    public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException {  
        Integer ret = def;  
          
        try {  
            ClassLoader cl = context.getClassLoader();  
            @SuppressWarnings("rawtypes")  
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");  
            //参数类型  
            @SuppressWarnings("rawtypes")  
            Class[] typeArgs = new Class[2];  
            typeArgs[0] = String.class;  
            // int.class, not Integer.class, because getMethod matches the declared primitive
            // parameter; invoke unboxes the Integer passed below.
            typeArgs[1] = int.class;  
            Method method = SystemProperties.getMethod("getInt", typeArgs);  
            //参数  
            Object[] valueArgs = new Object[2];  
            valueArgs[0] = new String(key);  
            valueArgs[1] = new Integer(def);  
            // invoke returns the primitive result already boxed, so the cast to Integer needs no
            // conversion.
            ret = (Integer)method.invoke(SystemProperties, valueArgs);  
        } catch (IllegalArgumentException e) {  
            throw e;  
        } catch (Exception e) {  
            ret = def;  
        }  
          
        return ret;  
    }  
  
    public static Long getLong(Context context, String key, long def) throws IllegalArgumentException {  
        Long ret = def;  
          
        try {  
            ClassLoader cl = context.getClassLoader();  
           @SuppressWarnings("rawtypes")  
           Class SystemProperties = cl.loadClass("android.os.SystemProperties");  
            //参数类型  
            @SuppressWarnings("rawtypes")  
            Class[] typeArgs = new Class[2];  
            typeArgs[0] = String.class;  
            typeArgs[1] = long.class;  
            Method method = SystemProperties.getMethod("getLong", typeArgs);  
            //参数  
            Object[] valueArgs = new Object[2];  
            valueArgs[0] = new String(key);  
            valueArgs[1] = new Long(def);  
            ret = (Long)method.invoke(SystemProperties, valueArgs);  
        } catch (IllegalArgumentException e) {  
            throw e;  
        } catch (Exception e) {  
          	ret = def;  
        }  
          
        return ret;  
    }  
  
    public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException {  
        Boolean ret = def;  
          
        try {  
            ClassLoader cl = context.getClassLoader();  
            @SuppressWarnings("rawtypes")  
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");  
            //参数类型  
            @SuppressWarnings("rawtypes")  
            Class[] typeArgs = new Class[2];  
            typeArgs[0] = String.class;  
            typeArgs[1] = boolean.class;  
            Method method = SystemProperties.getMethod("getBoolean", typeArgs);  
            //参数  
            Object[] valueArgs = new Object[2];  
            valueArgs[0] = new String(key);  
            valueArgs[1] = new Boolean(def);  
            ret = (Boolean)method.invoke(SystemProperties, valueArgs);  
        } catch (IllegalArgumentException e) {  
            throw e;  
        } catch (Exception e) {  
            ret = def;  
        }  
          
        return ret;  
    }  
      
    public static void set(Context context, String key, String val) throws IllegalArgumentException {  
        try {  
            // If this file cannot be opened, the constructor throws, the catch-all swallows it,
            // and no property is written.
            DexFile df = new DexFile(new File("/system/app/Settings.apk")); //df指向/system/app/Settings.apk这个文件  
            df.close(); // nothing below reads df
            ClassLoader cl = context.getClassLoader(); //得到当前的ClassLoader  
            @SuppressWarnings("rawtypes")  
           Class SystemProperties = Class.forName("android.os.SystemProperties");  
            @SuppressWarnings("rawtypes")  
            Class[] typeArgs = new Class[2];  
            typeArgs[0] = String.class;  
            typeArgs[1] = String.class;  
            Method set = SystemProperties.getMethod("set", typeArgs);  
            Object[] valueArgs = new Object[2];  
            valueArgs[0] = new String(key);  
            valueArgs[1] = new String(val);  
            set.invoke(SystemProperties, valueArgs);  
        } catch (IllegalArgumentException e) {  
            throw e;  
        } catch (Exception e) {  
      }  
    }  
}
