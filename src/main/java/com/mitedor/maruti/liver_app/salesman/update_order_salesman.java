/*
 * Edits the quantity of one style and size in a salesman's order and posts the change. onCreate
 * reads the retailer id and salesman uid from two preference stores and the style id, name, size
 * and current quantity from intent extras. It shows the style and size and prefills the quantity
 * box. The update button starts update_order_d only when the box is non-empty. The task posts six
 * fields, opens checkout and finishes on success, or shows a toast otherwise.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class update_order_salesman extends AppCompatActivity {
    /**
     * Quantity box, prefilled from the "no_of_prod" extra and read again when the request is
     * built.
     */
    EditText e1;
    String sname;// this will give name of style name[e.g Lacy - JS]
    String size;//it will give size(eg: M)
    String prod;
    String style_id;
    /**
     * Holds the server's "success" value. It starts empty, so a request that throws before
     * assignment falls to the failure toast.
     */
    String status = "";
    String mobile = "";
    String contact, email, bday, fname;
    String retailer_id, salesman_id;
    private static String URL = Constant.POST_update_order_DATA;
    TextView t1;
    TextView t2;
    TextView t3;
    TextView t4;
    JSONParser1 jsonParser = new JSONParser1();
    ProgressDialog pDialog;
    Button update;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_order_salesman);
        t1 = (TextView) findViewById(R.id.style);
        t3 = (TextView) findViewById(R.id.size);
        e1 = (EditText) findViewById(R.id.qty);
        update = (Button) findViewById(R.id.update_btn);
        // Both ids come from preferences, not from the intent, so they must be stored before this
        // screen opens.
        retailer_id = new PrefManager_order_salesman(this).getretailer_id();
        salesman_id = new PrefManager_salesman(this).getuid();
        Intent i = getIntent();
        // The caller must send "sid", "sname", "size" and "no_of_prod"; a missing one stays null
        // here.
        style_id = i.getStringExtra("sid");
        sname = i.getStringExtra("sname");
        size = i.getStringExtra("size");
        prod = i.getStringExtra("no_of_prod");
        t1.setText("Style : " + sname);
        t3.setText("Size : " + size);
        e1.setText(prod);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows an inline error and sends nothing; any non-empty text is
                // passed on unchecked.
                if (TextUtils.isEmpty(e1.getText().toString())) {
                    e1.setError("Enter quantity");
                    return;
                }
                new update_order_d().execute();



            }
        });
    }

    public class update_order_d extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(update_order_salesman.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Updating order.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {


                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("retailer_id", retailer_id));
                params.add(new BasicNameValuePair("salesman_id", salesman_id));
                params.add(new BasicNameValuePair("style_name", sname));
                params.add(new BasicNameValuePair("style_id", style_id));
                params.add(new BasicNameValuePair("size", size));
                // The quantity is whatever the box holds when the task runs, not the prefilled
                // value.
                params.add(new BasicNameValuePair("no_of_product", e1.getText().toString()));

                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", params);
                System.out.println("Json" + json);
                // optString gives "" when the key is absent, which fails the check in
                // onPostExecute.
                status = json.optString("success");
                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }

        protected void onPostExecute(String status) {


            // Succeeds only if the returned "success" text contains the word "success"; a value
            // such as "1" would count as a failure.
            if (status.contains("success")) {
                Toast.makeText(getApplicationContext(), "Product has been Updated.", Toast.LENGTH_SHORT).show();
                // Opens checkout and finishes this screen, so back does not return to the edit
                // form.
                Intent i = new Intent(getApplicationContext(), checkout.class);
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.", Toast.LENGTH_SHORT).show();
            }

            pDialog.dismiss();

        }
    }
}
