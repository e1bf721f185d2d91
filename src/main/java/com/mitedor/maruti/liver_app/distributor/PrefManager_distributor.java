/*
 * Keeps the distributor's login (user id, name and mobile number) in the private SharedPreferences
 * file "DistributorLoginDetails". saveDetails writes all three, the getters read them back with ""
 * as the default, isUserLogedout tests them, and logout blanks them.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager_distributor {
    Context context;


    public PrefManager_distributor(Context context) {
        this.context =context;

    }


    /**
     * commit writes to disk before returning, and its boolean result is ignored.
     */
    public void saveDetails(String User_id, String fname, String mob_no) {

        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorLoginDetails", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("User_id",User_id);
        editor.putString("Name",fname);
        editor.putString("Mob_no",mob_no);
        editor.commit();


    }


    public String getname() {


        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorLoginDetails", context.MODE_PRIVATE);

        return sharedPreferences.getString("Name","");}


    public String getuid() {


        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorLoginDetails", context.MODE_PRIVATE);

        return sharedPreferences.getString("User_id","");}

    public String getmob_no() {


        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorLoginDetails", context.MODE_PRIVATE);

        return sharedPreferences.getString("Mob_no","");}

    /**
     * Counts as logged out when any of the three values is empty or missing. For example, a saved
     * id and name with an empty mobile number returns true.
     */
    public boolean isUserLogedout() {

        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorLoginDetails", context.MODE_PRIVATE);

        boolean isname = sharedPreferences.getString("Name", "").isEmpty();
        boolean ismob = sharedPreferences.getString("Mob_no", "").isEmpty();
        boolean isuid = sharedPreferences.getString("User_id", "").isEmpty();

        return isname || isuid || ismob;
    }



    /**
     * Writes empty strings instead of removing the keys. The getters then return "", and
     * isUserLogedout returns true.
     */
    public void logout()
    {
        SharedPreferences sharedPreferences =context.getSharedPreferences("DistributorLoginDetails", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("User_id","");
        editor.putString("Name","");
        editor.putString("Mob_no","");
        editor.commit();
    }





}
