/*
 * Serves as the distributor's home screen, with five buttons. They open catalogue, dist_order or
 * dist_checkout depending on the saved order, Order_d_s and Purchase_order, and the last one logs
 * out. The distributor id and the saved order id come from the two preference helpers in onCreate.
 * POST_REMOVE_DATA discards the saved order on the server before clearing it locally, and
 * POST_D_LOGOUT_DATA logs out; both write the shared status field and replace the shared pDialog.
 * Back asks for confirmation before leaving.
 */
package com.mitedor.maruti.liver_app.distributor;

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

public class d_dashboard extends AppCompatActivity {
    Button b1;
    Button b2;
    Button b3;
    Button b4;
    Button b5;
    /**
     * Shared by both tasks: each onPreExecute replaces it, and its onPostExecute dismisses the one
     * held at that moment.
     */
    ProgressDialog pDialog;
    String d_id;
    String order_id;

    private static String URL2 = Constant.POST_REMOVE_D_DATA;
    private static String URL3 = Constant.POST_D_LOGOUT_DATA;

    JSONParser1 jsonParser = new JSONParser1();

    /**
     * Written by both tasks in doInBackground and returned to onPostExecute; "" marks a failed
     * request.
     */
    String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_dashboard);

        d_id = "";
        order_id = "";
        b1 = (Button)findViewById(R.id.b1);
        b2 = (Button)findViewById(R.id.b2);
        b3 = (Button)findViewById(R.id.b3);
        b4 = (Button)findViewById(R.id.b4);
        b5 = (Button)findViewById(R.id.b5);

        // Both ids are read once here. The order id is read again before a removal, as an order
        // can be saved after this screen was created.
        d_id = new PrefManager_distributor(this).getuid();
        // order_id is only sent by POST_REMOVE_DATA, and the No handler refreshes it before that
        // task starts.
        order_id = new PrefManager_order_distributor(this).getorder_id();

        // Each navigation button only starts its screen, leaving this one open beneath it.
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(d_dashboard.this,catalogue.class);
                startActivity(i);
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      AlertDialog.Builder builder = new AlertDialog.Builder(d_dashboard.this);
                                      // isClear decides the path. With no saved order, b2 goes
                                      // straight to dist_order; otherwise the dialog asks whether
                                      // to continue in dist_checkout or discard the saved order.
                                      if (new PrefManager_order_distributor(d_dashboard.this).isClear()) {
                                          Intent i = new Intent(d_dashboard.this, dist_order.class);
                                          startActivity(i);

                                      }else {
                                          builder.setMessage("Do you want to continue prv order ?")
                                                  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                      public void onClick(DialogInterface dialog, int id) {
                                                          dialog.cancel();
                                                          Intent i = new Intent(d_dashboard.this, dist_checkout.class);
                                                          startActivity(i);

                                                      }
                                                  })
                                                  .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                      public void onClick(DialogInterface dialog, int id) {
                                                          dialog.dismiss();
                                                          order_id = new PrefManager_order_distributor(d_dashboard.this).getorder_id();
                                                          new d_dashboard.POST_REMOVE_DATA().execute();

                                                      }
                                                  });
                                          AlertDialog dialog = builder.create();
                                          dialog.show();
                                      }
                                  }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(d_dashboard.this,Order_d_s.class);
                startActivity(i);
            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(d_dashboard.this,Purchase_order.class);
                startActivity(i);
            }
        });
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new d_dashboard.POST_D_LOGOUT_DATA().execute();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Asks first. No only closes the dialog; Yes finishes this screen and then runs the
        // default back handling.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent start = new Intent();
                        start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                        d_dashboard.super.onBackPressed();

                    }
                }).create().show();
    }

    /**
     * Logs the distributor out on the server under a progress dialog the user can dismiss.
     * Dismissing it does not stop the request, whose reply still runs onPostExecute.
     */
    public class POST_D_LOGOUT_DATA extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(d_dashboard.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Logging out.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {


            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // d_id holds the id read once in onCreate.
                params.add(new BasicNameValuePair("distributor_id", d_id));

                JSONObject json = jsonParser.makeHttpRequest(URL3, "POST", params);
                System.out.println("Json" + json);

                status = json.optString("success");
                System.out.print("status " + status);

            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }

            return status;

        }


        @Override
        protected void onPostExecute(String status) {
            // Only a success clears the local login through logout() and opens selection; this
            // screen is not finished, so it stays on the back stack. Any failure, including an
            // empty status, shows a message.
            if (status.contains("success")) {

                new PrefManager_distributor(d_dashboard.this).logout();

                Intent i = new Intent(d_dashboard.this, selection.class);
                startActivity(i);

            } else {
                Toast.makeText(getApplicationContext(),
                        "Check the Details.", Toast.LENGTH_SHORT).show();

            }
            pDialog.dismiss();
        }
    }

    /**
     * Deletes the saved order on the server under a progress dialog that cannot be cancelled, so
     * the user waits for the reply.
     */
    public class POST_REMOVE_DATA extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(d_dashboard.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Processing Please Wait.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {


            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // This sends the order_id read when No was chosen.
                params.add(new BasicNameValuePair("order_id", order_id));

                JSONObject json = jsonParser.makeHttpRequest(URL2, "POST", params);
                System.out.println("Json" + json);

                // optString yields "" for a missing key, and the catch sets "" on any exception,
                // so contains("success") below is false in both cases.
                status = json.optString("success");
                System.out.print("status " + status);

            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }

            return status;

        }


        @Override
        protected void onPostExecute(String status) {
            // The local order is cleared only after the server confirms, so a failed removal keeps
            // it and the next b2 click asks again. On success dist_order opens for a new order.
            if (status.contains("success")) {

                new PrefManager_order_distributor(d_dashboard.this).Clear();
                Intent intent = new Intent(d_dashboard.this, dist_order.class);
                startActivity(intent);

            } else {

                Toast.makeText(getApplicationContext(),
                        "Check the Details.", Toast.LENGTH_SHORT).show();
            }
            pDialog.dismiss();
        }
    }
}
