/*
 * Signs in a salesman with a username and password. The login button checks that both fields are
 * filled and then starts POST_LOGIN_DATA. That task shows a modal progress dialog, posts the
 * credentials, and copies status, id, fname, mob and dist_name from the reply into activity
 * fields. onPostExecute reads those fields on the UI thread. When status contains "success", it
 * saves the details through PrefManager_salesman and opens the dashboard as a fresh task;
 * otherwise it shows an error toast.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.selection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class login extends Activity {
    private static String URL = Constant.POST_LOGIN_DATA;

    ProgressDialog pDialog;

    Button login_2;
    TextView forget, register;
    EditText t1, t2;

    /**
     * Shared between the task's background and UI steps. optString fills each with "" when the
     * reply lacks that key.
     */
    String status = "";
    String id = "";
    String fname = "";
    String mob = "";
    String dist_name = "";

    JSONParser1 jsonParser = new JSONParser1();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        login_2 =(Button)findViewById(R.id.login_btn);
        forget=(TextView)findViewById(R.id.forget);
        register=(TextView)findViewById(R.id.register_btn);

        t1=(EditText)findViewById(R.id.username);
        t2=(EditText)findViewById(R.id.pass);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent register = new Intent(login.this, sales_registration.class);
                startActivity(register);

            }
        });


        login_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String name = t1.getText().toString();

                // The username is checked first, so only the first empty field gets an error, and
                // the request starts only when both are non-empty.
                if (TextUtils.isEmpty(name)) {
                    t1.setError("Username Never Empty..");
                } else {
                    String pass = t2.getText().toString();
                    if (TextUtils.isEmpty(pass)) {
                        t2.setError("Password Never Empty.. ");
                    } else {


                        // The non-cancelable dialog opened in onPreExecute covers the screen until
                        // onPostExecute dismisses it.
                        new POST_LOGIN_DATA().execute();
                    }
                }



            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity; the selection screen is then started
        // explicitly.
        Intent i = new Intent(login.this,selection.class);
        startActivity(i);
    }

    public class POST_LOGIN_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(login.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Verifying.....</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // The fields are read again here, when the request is sent, not taken from the
                // values checked in onClick.
                String user_name = t1.getText().toString();
                String password = t2.getText().toString();

                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("user_name", user_name));
                postParameters.add(new BasicNameValuePair("password", password));

                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", postParameters);
// check log cat for response
                System.out.println("Json" + json);
                // If json is null, the NullPointerException is caught and status keeps its earlier
                // value, which is "" on the first attempt.
                status = json.optString("success");
                id = json.optString("id");
                fname = json.optString("fname");
                mob = json.optString("mob");
                dist_name=json.optString("dist_name");

                System.out.print("status " + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String res) {

            {
                // This is a substring test, so a reply of "success" passes and "" fails.
                if (status.contains("success")) {

                    Toast.makeText(getApplicationContext(), "Welcome back... ", Toast.LENGTH_SHORT).show();


                    PrefManager_salesman pref = new PrefManager_salesman(login.this);
                    // Name, id, mobile and distributor name are stored for later screens, which
                    // read the id through getuid.
                    pref.saveDetail(fname, id, mob,dist_name);
                    Intent i = new Intent(getApplicationContext(), dashboard.class);
                    // NEW_TASK together with CLEAR_TASK removes this screen and any earlier ones,
                    // so Back from the dashboard does not return here.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), "Check the details.", Toast.LENGTH_LONG).show();

                }
            }
            // Runs on both branches, including after finish(), so the dialog never outlives the
            // task.
            pDialog.dismiss();

        }
    }
}
