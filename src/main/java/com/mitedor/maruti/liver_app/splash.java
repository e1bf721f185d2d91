/*
 * Shows the splash screen for three seconds, then routes the user by whichever login is saved. A
 * background thread checks the salesman login first, then the distributor login, and opens
 * selection when neither is saved. A saved distributor goes straight to d_dashboard while the
 * Distributor task checks the account in the background. A saved salesman waits for the Salesman
 * task's answer. Either check can run a logout task that clears the saved login and opens
 * selection when the account is blocked or must log in again.
 */
package com.mitedor.maruti.liver_app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.distributor.PrefManager_distributor;
import com.mitedor.maruti.liver_app.distributor.d_dashboard;
import com.mitedor.maruti.liver_app.salesman.PrefManager_salesman;
import com.mitedor.maruti.liver_app.salesman.TrackingService;
import com.mitedor.maruti.liver_app.salesman.dashboard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class splash extends AppCompatActivity {
    /**
     * URL3 is posted by POST_LOGOUT_DATA, whose success clears the saved salesman login.
     */
    private  static String URL3 = Constant.POST_LOGOUT_DATA;
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    /**
     * The four tasks below share status, id, account_status and login_status, and each response
     * overwrites them. account_status receives the server's "status" field and login_status its
     * "l_status" field.
     */
    String status="";
    String id="";
    String account_status="";
    String login_status="";
    /**
     * FEED_URL is the salesman check used by Salesman, FEED_URL1 the distributor check used by
     * Distributor, and URL4 the distributor logout used by POST_D_LOGOUT_DATA.
     */
    private  String FEED_URL = Constant.POST_CHECK_LOGIN_DATA;
    private  static String  URL4 = Constant.POST_D_LOGOUT_DATA;
    private  String FEED_URL1 = Constant.POST_CHECK_DLOGIN_DATA;
    String dist_name ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Show the splash screen, then route by the saved salesman or distributor login
        Thread timer1 = new Thread(){
            public void run(){
                try{
                    // Waits 3000 ms on this background thread. The routing sits in finally, so it
                    // runs even if the sleep is interrupted.
                    sleep(3000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    // The salesman login is checked first, so when both logins are saved the
                    // salesman path is taken and the distributor check never runs.
                    if (new PrefManager_salesman(splash.this).isUserLogedout()){
                        if (new PrefManager_distributor(splash.this).isUserLogedout()){
                            Intent intent = new Intent(splash.this,selection.class);
                            startActivity(intent);
                            finish();


                        }else {
                            // The dashboard opens without waiting for this check. Its result can
                            // only log the distributor out afterwards, through POST_D_LOGOUT_DATA.
                            new Distributor().execute(new PrefManager_distributor(splash.this).getuid());
                            Intent intent = new Intent(splash.this,d_dashboard.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                    else {

                        // No screen is started here. The salesman dashboard opens only from
                        // Salesman.onPostExecute, once the server reports l_status "1", and
                        // selection when the check fails.
                        new Salesman().execute(new PrefManager_salesman(splash.this).getuid());


                    }


                }
            }
        };
        timer1.start();


    }

    public class POST_LOGOUT_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }



        @Override
        protected String doInBackground(String... arg) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // arg[0] is the salesman id passed to execute, read from the saved salesman login.
                params.add(new BasicNameValuePair("salesman_id",arg[0]));

                JSONObject json = jsonParser.makeHttpRequest(URL3, "POST", params);
                System.out.println("Json" + json);


                // optString gives "" when the key is absent. If the request throws, status is "".
                status = json.optString("success");
                System.out.print("status " + status);


            } catch (Exception ex) {


                ex.printStackTrace();
                status = "";
            }

            return status ;
        }

        @Override
        protected void onPostExecute(String status) {


            // On success the saved salesman login is cleared, TrackingService is stopped and
            // selection opens. Otherwise the login stays saved and only a toast appears.
            if (status.contains("success")) {

                PrefManager_salesman prefManager_admin = new PrefManager_salesman(splash.this);

                prefManager_admin.logout();
                Intent i = new Intent(splash.this, selection.class);
                stopService(new Intent(splash.this, TrackingService.class));
                startActivity(i);


            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();



            }

        }


    }


    public class POST_D_LOGOUT_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }



        @Override
        protected String doInBackground(String... arg) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // arg[0] is the distributor id from the saved distributor login.
                params.add(new BasicNameValuePair("distributor_id", arg[0]));


                JSONObject json = jsonParser.makeHttpRequest(URL4, "POST", params);
                System.out.println("Json" + json);


                status = json.optString("success");
                System.out.print("status " + status);


            } catch (Exception ex) {


                ex.printStackTrace();
                status = "";
            }

            return status ;
        }

        @Override
        protected void onPostExecute(String status) {


            // On success the saved distributor login is cleared and selection opens. Unlike the
            // salesman logout, no service is stopped.
            if (status.contains("success")) {


                PrefManager_distributor prefManager_emp = new PrefManager_distributor(splash.this);
                prefManager_emp.logout();

                Intent i = new Intent(splash.this, selection.class);
                startActivity(i);


            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();



            }

        }


    }


    public class Distributor extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }




        @Override
        protected String doInBackground(String... arg) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // The id comes from execute in onCreate or from a logout call, both read through
                // PrefManager_distributor.getuid.
                params.add(new BasicNameValuePair("distributor_id", arg[0]));


                JSONObject json = jsonParser.makeHttpRequest(FEED_URL1, "POST", params);
                System.out.println("Json" + json);

                // If the request throws, these shared fields keep their earlier values. status is
                // then still "" when no earlier task set it, so onPostExecute takes the "went
                // wrong" branch.
                status = json.optString("success");
                id = json.optString("id");
                account_status = json.optString("status");
                login_status = json.optString("l_status");
                System.out.print("status " + status);


            } catch (Exception ex) {


                ex.printStackTrace();
            }

            return status ;
        }

        @Override
        protected void onPostExecute(String status) {


            // Example: a reply with success "success", status "1" and l_status "0" runs the
            // distributor logout. With l_status "1", nothing happens, since the dashboard is
            // already open.
            if (status.contains("success")) {

                // An account status of "2" is checked first, so a blocked account is logged out
                // whatever l_status says.
                if (account_status.equals("2")){


                    new POST_D_LOGOUT_DATA().execute(new PrefManager_distributor(splash.this).getuid());


                    Toast.makeText(getApplicationContext(), "Temporarily Blocked by Admin", Toast.LENGTH_SHORT).show();

                }else {
                    // Only "0" forces a new login. Any other l_status leaves the distributor on
                    // the dashboard.
                    if (login_status.equals("0")) {


                        new POST_D_LOGOUT_DATA().execute(new PrefManager_distributor(splash.this).getuid());


                        Toast.makeText(splash.this, "Login Again", Toast.LENGTH_SHORT).show();

                    }

                }





            }else {
                Toast.makeText(getApplicationContext(), "Sorry something went wrong.",Toast.LENGTH_LONG).show();
            }

        }

    }




    public class Salesman extends AsyncTask<String, String, String> {

           @Override
              protected void onPreExecute() {
               super.onPreExecute();


           }




        @Override
        protected String doInBackground(String... arg) {

            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("salesman_id", arg[0]));


                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", params);
                System.out.println("Json" + json);

                // On an exception these shared fields keep earlier values, so with no earlier
                // reply status is "" and onPostExecute sends the user to selection.
                status = json.optString("success");
                id = json.optString("id");
                account_status = json.optString("status");
                login_status = json.optString("l_status");
                System.out.print("status " + status);


            } catch (Exception ex) {


                ex.printStackTrace();
            }

            return status ;
        }

        @Override
        protected void onPostExecute(String status) {


            // Example: success "success", status "1" and l_status "1" opens dashboard. Status "2"
            // logs out, whatever l_status is.
            if (status.contains("success")) {
                if (account_status.equals("2")){


                    new POST_LOGOUT_DATA().execute(new PrefManager_salesman(splash.this).getuid());


                    Toast.makeText(getApplicationContext(), "Temporarily Blocked by Admin", Toast.LENGTH_SHORT).show();

                }else {
                    if (login_status.equals("0")) {


                        new POST_LOGOUT_DATA().execute(new PrefManager_salesman(splash.this).getuid());


                        Toast.makeText(splash.this, "Login Again", Toast.LENGTH_SHORT).show();

                    } else if (login_status.equals("1")) {

                        Intent intent = new Intent(splash.this,dashboard.class);
                        startActivity(intent);
                        finish();

                    }

                }





            }else {
                // A failed check does not clear the saved salesman login. It only opens selection
                // and closes splash.
                Toast.makeText(getApplicationContext(), "Sorry something went wrong.",Toast.LENGTH_LONG).show();
                startActivity(new Intent(splash.this,selection.class));
                finish();
            }

        }

    }

}
