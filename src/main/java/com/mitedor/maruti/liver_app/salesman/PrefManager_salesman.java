/*
 * Holds the logged-in salesman's name, user id, mobile number and distributor name in the private
 * "SalesmanLoginDetails" preferences file. saveDetail stores all four together, and logout blanks
 * them. isUserLogedout treats the session as ended when any one of them is blank. Each getter
 * returns "" for a missing key, so callers such as checkout and dsr receive an empty id, not null,
 * when nobody is logged in.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager_salesman {

    Context context;

    public PrefManager_salesman(Context c) {
        context = c;
    }

    /**
     * Takes its parameters in the order name, id, mobile and distributor name. Swapping arguments
     * at a call site would store values under the wrong keys.
     */
    public void saveDetail(String name, String id, String mob, String dname) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanLoginDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Name", name);
        editor.putString("User_id", id);
        editor.putString("Mob_no", mob);
        editor.putString("Distributor_name", dname);
        // Written synchronously so a screen opened straight after login reads the new values.
        editor.commit();
    }

    public String getname() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanLoginDetails", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Name", "");
    }

    public String getuid() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanLoginDetails", Context.MODE_PRIVATE);
        return sharedPreferences.getString("User_id", "");
    }


    public String getmob_no() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanLoginDetails", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Mob_no", "");
    }

    public String getdname() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanLoginDetails", Context.MODE_PRIVATE);
        return sharedPreferences.getString("Distributor_name", "");
    }


    public boolean isUserLogedout() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanLoginDetails", Context.MODE_PRIVATE);
        boolean isname = sharedPreferences.getString("Name", "").isEmpty();
        boolean isdname = sharedPreferences.getString("Distributor_name", "").isEmpty();
        boolean ismob = sharedPreferences.getString("Mob_no", "").isEmpty();
        boolean isuid = sharedPreferences.getString("User_id", "").isEmpty();

        // A single blank field is enough to report logged out. For example, a saved name and id
        // with an empty mobile number returns true.
        return (isname || isdname || isuid || ismob);
    }

    public void logout() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SalesmanLoginDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes empty strings instead of removing the keys, which isUserLogedout treats the same
        // as absent.
        editor.putString("Name", "");
        editor.putString("User_id", "");
        editor.putString("Mob_no", "");
        editor.putString("Distributor_name", "");
        editor.commit();
    }

}
