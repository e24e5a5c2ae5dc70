/*
 * Stores and reads values in one private SharedPreferences file through static helpers, each of
 * which reaches the file through getPrefs. Every public method wraps its work in try/catch and
 * only prints the stack trace, so a null context or a failing read never reaches the caller:
 * writers do nothing and readers return null. Writes use commit, so they finish before the method
 * returns. The token and id written by setTokenAndId share the file with the generic keys, so
 * deleteAllData clears them too.
 */
package com.welrirel.fitopiatv.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtils {
       
       /**
        * Single entry point to the preferences; throwing on a null context lets each caller's
        * catch block turn a missing context into a no-op or a null result.
        */
       private static SharedPreferences getPrefs(Context context) throws Exception{
              if(context == null) throw new Exception("context not null");
              SharedPreferences pref = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
              return pref;
       }
       
       /**
        * Every helper uses this one file name, so a value written by one method is visible to all
        * the others.
        */
       private static final String PREF_NAME = "FITOPIA_USER_INFO";
       
       /**
        * A null token or id leaves the stored value as it was instead of removing it; both puts go
        * into one editor, so they are committed together.
        */
       public static void setTokenAndId(Context context ,String token ,String id){
              try {
                     SharedPreferences.Editor eidt = getPrefs(context).edit();
                     if(token != null){
                            eidt.putString("token", token);
                     }
                     if(id != null){
                            eidt.putString("id", id);
                     }
                     eidt.commit();
              } catch (Exception e) {
                     e.printStackTrace();
              }
       }
       
       /**
        * Returns null when no token has been stored or when the context is null.
        */
       public static String getToken(Context context){
              String token = null;
              try {
                     token = getPrefs(context).getString("token", null);
              } catch (Exception e) {
                     e.printStackTrace();
              }
              return token;
       }
       
       /**
        * Same pattern as getToken: null when the id is absent or the context is null.
        */
       public static String getId(Context context){
              String id = null;
              try {
                     id = getPrefs(context).getString("id", null);
              } catch (Exception e) {
                     e.printStackTrace();
              }
              return id;
       }
       
       /**
        * 设置保存
        * @param context
        * @param key
        * @param value
        */
       public static void setEdit(Context context, String key, Object value)
       {
              try
              {
                     SharedPreferences.Editor eidt = getPrefs(context).edit();
                     // The runtime type of value picks the put method; any other type, including
                     // null, matches no branch, and the commit then writes nothing.
                     if ((value instanceof String))
                     {
                            eidt.putString(key, (String)value);
                     }
                     else if ((value instanceof Boolean))
                     {
                            eidt.putBoolean(key, ((Boolean)value).booleanValue());
                     }
                     else if ((value instanceof Float))
                     {
                            eidt.putFloat(key, ((Float)value).floatValue());
                     }
                     else if ((value instanceof Integer))
                     {
                            eidt.putInt(key, ((Integer)value).intValue());
                     }
                     else if ((value instanceof Long))
                     {
                            eidt.putLong(key, ((Long)value).longValue());
                     }
                     eidt.commit();
              }
              catch (Exception e)
              {
                     e.printStackTrace();
              }
       }
       
       /**
        * 设置查找
        * @param context
        * @param key
        * @param defValue
        * @return
        */
       public static Object getEdit(Context context, String key, Object defValue)
       {
              Object obj = null;
              try
              {
                     // defValue decides which typed getter runs and so the type of the returned
                     // object. A null or unsupported defValue matches no branch and gives null. If
                     // the key holds another type, SharedPreferences throws ClassCastException,
                     // which is caught and also gives null.
                     if ((defValue instanceof String))
                     {
                            obj = getPrefs(context).getString(key, (String)defValue);
                     }
                     else if ((defValue instanceof Boolean))
                     {
                            obj = Boolean.valueOf(getPrefs(context).getBoolean(key, ((Boolean)defValue).booleanValue()));
                     }
                     else if ((defValue instanceof Float))
                     {
                            obj = Float.valueOf(getPrefs(context).getFloat(key, ((Float)defValue).floatValue()));
                     }
                     else if ((defValue instanceof Integer))
                     {
                            obj = Integer.valueOf(getPrefs(context).getInt(key, ((Integer)defValue).intValue()));
                     }
                     else if ((defValue instanceof Long))
                     {
                            obj = Long.valueOf(getPrefs(context).getLong(key, ((Long)defValue).longValue()));
                     }
              }
              catch (Exception e)
              {
                     e.printStackTrace();
              }
              return obj;
       }
       
       /**
        * 删除
        * @param context
        * @param key
        */
       public static void delData(Context context,String key){
              try {
                     SharedPreferences.Editor eidt = getPrefs(context).edit();
                     // Removing an absent key leaves the file unchanged.
                     eidt.remove(key);
                     eidt.commit();
              } catch (Exception e) {
                     e.printStackTrace();
              }
       }
       
       /**
        * 删除全部
        * @param context
        */
       public static void deleteAllData(Context context){
              try {
                     SharedPreferences.Editor eidt = getPrefs(context).edit();
                     // Clears every key in this file, including the token and id.
                     eidt.clear();
                     eidt.commit();
              } catch (Exception e) {
                     e.printStackTrace();
              }
       }
}
