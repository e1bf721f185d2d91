/*
 * Lets a distributor change the quantity of one line of an existing order and sends the change to
 * the server. onCreate reads the line's identifiers and current values from the launching Intent,
 * shows the style and size, and fills the quantity field with the current count. The update button
 * checks only that the quantity is not empty and then starts update_order_d. That task posts the
 * identifiers, the distributor id saved in PrefManager_distributor and the edited quantity. Its
 * onPostExecute either opens dist_checkout or shows an error toast.
 */
package com.mitedor.maruti.liver_app.distributor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class update_order_distributor extends AppCompatActivity {
    TextView t1, t2, t3, t4;
    EditText e1;
    Button update;
    /**
     * Set from Intent extras in onCreate and read later by update_order_d, so the task must run
     * after onCreate. An extra the caller did not supply stays null.
     */
    String o_id, or_id, sname, style_id, size, prod;
    private static String URL = Constant.POST_update_d_order_DATA;
    String status = "";
    String mobile = "";
    String d_id = "";
    ProgressDialog pDialog;
    JSONParser1 jsonParser = new JSONParser1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_order_salesman);
        t1 = findViewById(R.id.style);
        t3 = findViewById(R.id.size);
        e1 = findViewById(R.id.qty);
        update = findViewById(R.id.update_btn);
        // Id stored when the distributor logged in; an empty string when nothing is stored.
        d_id = new PrefManager_distributor(this).getuid();
        Intent i = getIntent();
        o_id = i.getStringExtra("o_id");
        or_id = i.getStringExtra("or_id");
        style_id = i.getStringExtra("sid");
        sname = i.getStringExtra("sname");
        size = i.getStringExtra("size");
        prod = i.getStringExtra("no_of_prod");
        t1.setText("Style : " + sname);
        t3.setText("Size : " + size);
        // Starts with the current count, so pressing update without editing resends the same
        // quantity.
        e1.setText(prod);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String d6 = e1.getText().toString();
                // Only emptiness is checked; any other text, such as letters or 0, goes to the
                // server as typed.
                if (TextUtils.isEmpty(d6)) {
                    e1.setError("Enter quantity");
                } else {
                    new update_order_d().execute();
                }
            }
        });
    }

    public class update_order_d extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("order_id", o_id));
                params.add(new BasicNameValuePair("or_id", or_id));
                params.add(new BasicNameValuePair("distributor_id", d_id));
                params.add(new BasicNameValuePair("style_name", sname));
                params.add(new BasicNameValuePair("style_id", style_id));
                params.add(new BasicNameValuePair("size", size));
                // Read when the request is built, so the value the user has edited is posted
                // rather than the original extra.
                params.add(new BasicNameValuePair("no_of_product", e1.getText().toString()));
                // Get JSON response
                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", params);
                System.out.println("Json" + json);
                // JSON success tag
                status = json.optString("success");

                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;

        }

        protected void onPostExecute(String status) {
            // Any reply whose success value contains the word "success" counts as done. The
            // checkout screen is then opened and this activity finished, so Back does not return
            // to the edit form.
            if (status.contains("success")) {
                Toast.makeText(getApplicationContext(), "Product has been Updated.",
                        Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), dist_checkout.class);
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Check the Details.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


}
