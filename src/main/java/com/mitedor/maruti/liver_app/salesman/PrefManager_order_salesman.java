/*
 * Keeps the retailer chosen for the salesman's current order in the private "SalesmanOrderDetails"
 * preferences file, so later screens such as checkout can read it. Each method opens the file
 * again, and writes are committed at once.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager_order_salesman {

    Context context;

    /**
     * Package-private, so only classes in the salesman package can create one.
     */
    PrefManager_order_salesman(Context c) {
        context = c;
    }

    public void saveDetail(String r_id, String r_name) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanOrderDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("retailer_id", r_id);
        editor.putString("retailer_name", r_name);
        // commit writes synchronously, so a getter called right after sees the new values.
        editor.commit();
    }

    public String getretailer_id() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanOrderDetails", Context.MODE_PRIVATE);

        return sharedPreferences.getString("retailer_id", "");
    }

    public String getretailer_name() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanOrderDetails", Context.MODE_PRIVATE);

        return sharedPreferences.getString("retailer_name", "");
    }

    //Check SalesOrder is Clear Or Not.
    public boolean isClear() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanOrderDetails", Context.MODE_PRIVATE);
        boolean isid = sharedPreferences.getString("retailer_id", "").isEmpty();
        boolean isname = sharedPreferences.getString("retailer_name", "").isEmpty();
        // True when either the id or the name is blank. A saved id with an empty name still counts
        // as clear.
        return (isid || isname);
    }

    public void Clear() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanOrderDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores empty strings rather than removing the keys. The getters return "" either way, so
        // isClear reports true after this.
        editor.putString("retailer_id", "");
        editor.putString("retailer_name", "");
        editor.commit();
    }


}
