/*
 * Lazily makes one DBOpenHelper from the first Context given and returns that same instance to
 * every later caller.
 */
package com.prirara.logisticsSupply.dao;

import android.content.Context;

public class HelpDb {
    private static DBOpenHelper dbo;
    public static DBOpenHelper getDb(Context context){
        if(dbo==null){
            dbo=new DBOpenHelper(context);
        }
        return dbo;
    }
}
