/*
 * Salesman home screen. Each of the five buttons either opens a screen or starts a server call.
 * The two AsyncTasks post form data through JSONParser1 on a background thread, then act on the
 * answer on the main thread. The order saved in PrefManager_order_salesman decides whether the
 * order button starts fresh or asks first. Both tasks share the pDialog field: onPreExecute fills
 * it and onPostExecute dismisses it. Both also read salesman_id, which onCreate sets from the
 * saved login. Each time this screen is created it starts TrackingService, and in this file the
 * service is stopped only after a successful logout.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.catalogue;
import com.mitedor.maruti.liver_app.selection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Salesman home screen with five buttons: catalogue, new or resumed order, view_order, dsr and
 * logout. It starts TrackingService.
 */
public class dashboard extends AppCompatActivity {
    Button b1;
    Button b2;
    Button b3;
    Button b4;
    Button b5;
    ProgressDialog pDialog;
    String salesman_id;

    /**
     * These addresses are read from Constant once, when the class loads. URL2 serves the order
     * removal and URL3 serves the logout.
     */
    private static String URL2 = Constant.POST_REMOVE_DATA;
    private static String URL3 = Constant.POST_LOGOUT_DATA;

    /**
     * One parser serves both tasks. Each task calls it from its background thread, and it gives
     * null on any failure.
     */
    JSONParser1 jsonParser = new JSONParser1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        b1 = (Button) findViewById(R.id.b1);
        b2 = (Button) findViewById(R.id.b2);
        b3 = (Button) findViewById(R.id.b3);
        b4 = (Button) findViewById(R.id.b4);
        b5 = (Button) findViewById(R.id.b5);

        // This id comes from the saved login, and both tasks send it as salesman_id.
        salesman_id = new PrefManager_salesman(this).getuid();
        // Creating this screen again calls startService again. Android keeps a single running
        // instance and only delivers another onStartCommand.
        startService(new Intent(this, TrackingService.class));

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(dashboard.this, catalogue.class));
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved order, this starts a new one. Otherwise it asks whether to resume
                // at checkout or drop the saved order on the server first.
                if (new PrefManager_order_salesman(dashboard.this).isClear()) {
                    startActivity(new Intent(dashboard.this, sales_order.class));
                } else {
                    new AlertDialog.Builder(dashboard.this)
                            .setMessage("Do you want to continue prv order ?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    startActivity(new Intent(dashboard.this, checkout.class));
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The saved order's retailer id is read at tap time and passed
                                    // as the task's only argument, arg[0]. The order stays saved
                                    // on the device until the server confirms the removal.
                                    new POST_REMOVE_DATA().execute(new PrefManager_order_salesman(dashboard.this).getretailer_id());
                                }
                            })
                            .create().show();
                }
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(dashboard.this, view_order.class));
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(dashboard.this, dsr.class));
            }
        });
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No confirmation is asked. The task runs at once with no arguments and sends
                // salesman_id from the field.
                new POST_LOGOUT_DATA().execute();
            }
        });
    }

    /**
     * Logs the salesman out on the server. On success it clears the saved login, stops
     * TrackingService and opens selection.
     */
    public class POST_LOGOUT_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run makes a new dialog and stores it in the shared pDialog field, replacing any
            // dialog the other task left there.
            pDialog = new ProgressDialog(dashboard.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Logging out.....</font>"));
            pDialog.setIndeterminate(false);
            // Cancelable, so Back hides the dialog. The task keeps running, and its onPostExecute
            // still acts on the answer.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Starts empty, so any failure ends in the else branch of onPostExecute.
            String status = "";
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("salesman_id", salesman_id));

                // A failed request returns null. json.optString then throws NullPointerException,
                // and the catch leaves status empty.
                JSONObject json = jsonParser.makeHttpRequest(URL3, "POST", params);
                System.out.println("Json" + json);
                // optString gives the value under the key success, or an empty string when the key
                // is absent. For example, an answer with no success key gives "" and ends in the
                // toast.
                status = json.optString("success");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            // The test is contains, not equals, so any value that includes the text success
            // counts. An empty status never does.
            if (status.contains("success")) {
                // The saved login is cleared first, then the service is stopped, then selection is
                // opened. No finish call is made here.
                new PrefManager_salesman(dashboard.this).logout();
                stopService(new Intent(dashboard.this, TrackingService.class));
                startActivity(new Intent(dashboard.this, selection.class));
            } else {
                // One toast covers both a refusal from the server and a failed request, since both
                // leave status without success.
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            // Dismisses whichever dialog pDialog holds at this moment.
            pDialog.dismiss();
        }
    }

    /**
     * Removes the saved order (arg[0], its retailer id) on the server, then clears it locally and
     * opens sales_order for a new one.
     */
    public class POST_REMOVE_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(dashboard.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked until the removal answer arrives.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            String status = "";
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // The task needs one argument. Executing it with none throws
                // ArrayIndexOutOfBoundsException here, which the catch turns into the failure
                // toast.
                params.add(new BasicNameValuePair("retailer_id", arg[0]));
                params.add(new BasicNameValuePair("salesman_id", salesman_id));

                JSONObject json = jsonParser.makeHttpRequest(URL2, "POST", params);
                System.out.println("Json" + json);
                status = json.optString("success");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            if (status.contains("success")) {
                // The local order is cleared only after the server confirms. On failure both
                // copies stay, and the next tap on b2 asks again.
                new PrefManager_order_salesman(dashboard.this).Clear();
                startActivity(new Intent(dashboard.this, sales_order.class));
            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }
    }
}
