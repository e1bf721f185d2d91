/*
 * Fetches and lists the signed-in salesman's DSR records. onCreate reads the salesman id from
 * PrefManager_salesman, then starts POST_DSR_DETAILS_DATA. That task posts the id and keeps the
 * server's "result" array in the shared field data. Back on the UI thread, onPostExecute splits
 * each entry into seven parallel lists, one per field, and binds CustomAdapter1 to the ListView.
 * The adapter is given only party_n, which sets the row count, while getView reads every column
 * from all seven lists at the same position.
 */
package com.mitedor.maruti.liver_app.salesman;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitedor.maruti.liver_app.Constant;
import com.mitedor.maruti.liver_app.JSONParser1;
import com.mitedor.maruti.liver_app.R;
import com.mitedor.maruti.liver_app.catalogue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dsr_details extends AppCompatActivity {
    private static final String TAG = catalogue.class.getSimpleName();
    ListView recyclerView;

    private String FEED_URL = Constant.POST_DSR_DETAILS_DATA;

    /**
     * Parallel lists: index i of each list holds one field of the i-th result entry, so all seven
     * must be appended together to stay the same length.
     */
    private ArrayList<String> party_n = new ArrayList<>();
    private ArrayList<String> person_n = new ArrayList<>();
    private ArrayList<String> date_n = new ArrayList<>();
    private ArrayList<String> area_n = new ArrayList<>();
    private ArrayList<String> contact_n = new ArrayList<>();
    private ArrayList<String> order_n = new ArrayList<>();
    private ArrayList<String> remark_n = new ArrayList<>();

    /**
     * Written by doInBackground and read by onPostExecute; it stays null when the request or the
     * lookup of "result" throws, and onPostExecute treats null as failure.
     */
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();

    String status = "";
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsr_details);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        PrefManager_salesman pref = new PrefManager_salesman(this);
        // The id has to be set before the task starts, because doInBackground sends it as the
        // "device" parameter.
        id =pref.getuid();

        recyclerView=(ListView) findViewById(R.id.dsr_details);
        new POST_DSR_DETAILS_DATA().execute();
    }

    /**
     * The row count comes from the list passed to the constructor, while getView takes each row's
     * text from the outer activity's lists by position.
     */
    public class CustomAdapter1 extends ArrayAdapter<String> {
        Context context;
        int resource;
        List<String> items;

        public CustomAdapter1(Context context, int resource, List<String> items) {

            super(context, resource, items);
            this.context = context;
            this.resource = resource;
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(resource, null);

            TextView p = (TextView) view.findViewById(R.id.party_name);
            TextView pe = (TextView) view.findViewById(R.id.person_name);
            TextView d = (TextView) view.findViewById(R.id.date);
            TextView a = (TextView) view.findViewById(R.id.area);
            TextView c = (TextView) view.findViewById(R.id.contact_no);
            TextView o = (TextView) view.findViewById(R.id.order);
            TextView r = (TextView) view.findViewById(R.id.remark);

            p.setText(party_n.get(position));
            pe.setText( person_n.get(position));
            d.setText(date_n.get(position));
            a.setText(area_n.get(position));
            c.setText(contact_n.get(position));
            o.setText(order_n.get(position));
           // An empty remark is shown as a placeholder text instead of a blank line.
           if( remark_n.get(position).equals(""))
           {
               r.setText("*No remarks...");
           }else
           {
               r.setText(remark_n.get(position));
           }

            return view;


        }


    }


    public class POST_DSR_DETAILS_DATA extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {




                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                // The only parameter sent is the salesman id read from preferences in onCreate.
                postParameters.add(new BasicNameValuePair("device", id));



                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST", postParameters);
// check log cat for response
                System.out.println("Json" + json);
                // getJSONArray throws when "result" is missing, and a null json throws a
                // NullPointerException; the catch below swallows both, leaving data null.
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute does not read this return value; it works from the data field instead.
            return status;
        }

        @Override
        protected void onPostExecute(String res) {

            // The request failed before any result could be read
            if (data == null) {
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
                // Returning here leaves the ListView without an adapter.
                return;
            }

            try {
                System.out.println("Value of data is ......." + data.length());

                // Each entry must carry all seven keys. getString throws JSONException on a
                // missing key, which ends the loop, keeps the entries already added and skips
                // setting the adapter.
                for (int i = 0; i < data.length(); i++) {

                    JSONObject c = data.getJSONObject(i);

                    String party_name = c.getString("party_name");
                    String person_name = c.getString("person_name");
                    String date = c.getString("date");
                    String area_name = c.getString("area_name");
                    String contact_no = c.getString("contact_no");
                    String order = c.getString("order");
                    String remark = c.getString("remark");


                    party_n.add(party_name);
                    person_n.add(person_name);
                    date_n.add(date);
                    area_n.add(area_name);
                    contact_n.add(contact_no);
                    order_n.add(order);
                    remark_n.add(remark);


                }

                // party_n only fixes the count: with three entries there are three rows, and row 1
                // reads index 1 of every list.
                CustomAdapter1 adapter2 = new CustomAdapter1(dsr_details.this,
                        R.layout.adp_dsr, party_n);
                recyclerView.setAdapter(adapter2);


            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
