/*
 * Holds a single order id in the private SharedPreferences file "DistributorOrderDetails".
 * saveDetail stores it, getorder_id reads it with "" as the default, Clear blanks it, and isClear
 * reports whether it is empty.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager_order_distributor {

    Context context;


    /**
     * Package-private, so only classes in the distributor package can create it.
     */
    PrefManager_order_distributor(Context context) {
        this.context =context;

    }

     public void saveDetail(String order_id) {

         SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorOrderDetails", context.MODE_PRIVATE);
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString("order_id",order_id);

         editor.commit();


     }


    public String getorder_id() {


        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorOrderDetails", context.MODE_PRIVATE);

        return sharedPreferences.getString("order_id","");}

    /**
     * Returns true both when no id was ever saved and after Clear, since Clear stores "".
     */
    public boolean isClear() {

        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorOrderDetails", context.MODE_PRIVATE);

        return sharedPreferences.getString("order_id", "").isEmpty();
    }


    public void Clear()
    {
        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorOrderDetails", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("order_id","");

        editor.commit();
    }



}
