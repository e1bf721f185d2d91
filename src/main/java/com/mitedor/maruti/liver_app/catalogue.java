/*
 * Downloads the product catalogue with a background POST, shows it as a list and opens a detail
 * screen for a tapped row. onCreate starts the POST_CATALOGUE_DATA task. Its onPreExecute shows a
 * blocking progress dialog, doInBackground stores the "result" array in the shared data field, and
 * onPostExecute copies each entry into parallel string lists before attaching CustomAdapter1. The
 * adapter and the click listener both read those lists by row position, so entry i of every list
 * must describe the same item.
 */
package com.mitedor.maruti.liver_app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// catalogue Screen Page File
public class catalogue extends AppCompatActivity {
// Declare variable
    ListView recyclerView;
    /**
     * Catalogue endpoint; the request to it sends no form fields.
     */
    private String FEED_URL = Constant.POST_CATALOGUE_DATA;
    /**
     * Parallel per-item lists, each getting one entry per JSON object in the same loop pass of
     * onPostExecute; pic_contact holds full image links.
     */
    private ArrayList<String> pic_contact = new ArrayList<String>();
    private ArrayList<String> id_c = new ArrayList<String>();
    private ArrayList<String> style = new ArrayList<String>();
    private ArrayList<String> mrp = new ArrayList<String>();
    private ArrayList<String> size = new ArrayList<String>();
    private ArrayList<String> desc = new ArrayList<String>();
    private ArrayList<String> col = new ArrayList<String>();
    private ArrayList<String> mat = new ArrayList<String>();
    /**
     * Written by doInBackground on the worker thread and read later in onPostExecute; stays null
     * if the request or the "result" lookup throws.
     */
    JSONArray data = null;
    JSONParser1 jsonParser = new JSONParser1();
    String status = "";
    ProgressDialog pDialog;
    /**
     * Prefix joined to each item's pic_path, so a pic_path of "img/a.jpg" becomes this base link
     * followed by "img/a.jpg".
     */
    private String ImgURL = Constant.POST_PIC_DATA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue);
        // Status bar colouring needs API 21; older devices keep the theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        recyclerView = (ListView) findViewById(R.id.rv);

        // The fetch starts before the listener is set, but rows exist only once onPostExecute sets
        // the adapter, so no click can arrive before the lists are filled.
        new POST_CATALOGUE_DATA().execute();
        // Method for catalogue details of clicked data
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes every parallel list; it stays in range because the adapter is
                // built on style, which gets exactly one entry per item like the other lists.
                Intent myIntent = new Intent(catalogue.this, catalogue_details.class);
                myIntent.putExtra("style", style.get(position));
                myIntent.putExtra("mrp", mrp.get(position));
                myIntent.putExtra("desc", desc.get(position));
                myIntent.putExtra("size", size.get(position));
                myIntent.putExtra("col", col.get(position));
                myIntent.putExtra("mat", mat.get(position));
                myIntent.putExtra("pic_contact", pic_contact.get(position));

                startActivity(myIntent);
            }
        });
    }

    /**
     * Row adapter whose item list is style, so the row count follows style's size while getView
     * reads the activity's other lists at the same position.
     */
    public class CustomAdapter1 extends ArrayAdapter<String> {
        Context context;
        int resource;
        List<String> items;

        public CustomAdapter1(Context context, int resource,
                              List<String> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resource = resource;
            this.items = objects;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            // A fresh row is inflated and its views looked up once, then cached as a ViewHolder
            // tag; recycled rows reuse that tag and skip the lookups.
            if (v == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(resource, null);
                 holder.pic = (ImageView) v.findViewById(R.id.pic);
                holder.style = (TextView) v.findViewById(R.id.style);
                holder.mrp = (TextView) v.findViewById(R.id.mrp);
                holder.color = (TextView) v.findViewById(R.id.color);
                holder.size = (TextView) v.findViewById(R.id.size);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.style.setText(style.get(position));
            // Prefixes the price with the rupee sign, so an mrp of "499" shows as "₹ 499".
            holder.mrp.setText("\u20B9 "+mrp.get(position));
            holder.color.setText(col.get(position));
            holder.size.setText(size.get(position));
            // Picasso loads the image asynchronously into the row's ImageView, so the list scrolls
            // while pictures arrive.
            Picasso.with(catalogue.this).load(pic_contact.get(position)).into(holder.pic);

            return v;

        }

        public class ViewHolder {
            TextView style,mrp,color,size;
            ImageView pic;
        }
    }

    // Task for data fetching

    public class POST_CATALOGUE_DATA extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(catalogue.this);
            pDialog.setMessage(Html.fromHtml("<font color='#FF7F27'>Fetching Data.....</font>"));
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }


        @Override
        protected String doInBackground(String... args) {
            try {

                // Empty parameter list: the catalogue POST carries no form fields.
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // getting JSON string from URL
                JSONObject json = jsonParser.makeHttpRequest(FEED_URL, "POST",
                        params);
                System.out.println("Json" + json);
                // Getting array of catalogue items
                data = json.getJSONArray("result");
                System.out.println("Json_data " + data);


            } catch (Exception e) {
                // Any failure, including a response without a "result" key, is only logged; data
                // then keeps its earlier value.
                e.printStackTrace();
            }

            // status is not changed here, and onPostExecute ignores its argument, reading the data
            // field instead.
            return status;

        }


        @Override
        protected void onPostExecute(String status) {

            try {
                // If doInBackground stored nothing, this first use of data throws and control
                // jumps straight to the toast, so no adapter is set.
                System.out.println("Value of data is ......." + data.length());
                // One missing key in any object throws JSONException and ends the loop; items
                // added before it stay in the lists but no adapter is attached.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject c = data.getJSONObject(i);

                    String style_name = c.getString("style_name");
                    String mrp_no = c.getString("mrp");
                    String color_name = c.getString("color");
                    String mat_desc= c.getString("mat_desc");
                    String size_c= c.getString("size");
                    String pro_desc= c.getString("pro_desc");
                    String pic = c.getString("pic_path");
                    String cat_id = c.getString("cat_id");
                    // The relative pic_path becomes a full link by prefixing ImgURL.
                    String strImageUrl = ImgURL + pic;

                    style.add(style_name);
                    mrp.add(mrp_no);
                    size.add(size_c);
                    col.add(color_name);
                    desc.add(pro_desc);
                    mat.add(mat_desc);

                    pic_contact.add(strImageUrl);


                    id_c.add(cat_id);


                }
                // The adapter is built only after every item is appended, so its list and the
                // parallel lists have equal length.
                CustomAdapter1 adapter2 = new CustomAdapter1(catalogue.this, R.layout.adp_catalogue, style);
                recyclerView.setAdapter(adapter2);


            } catch (JSONException | NullPointerException e) {
                // data stays null when the request failed
                Toast.makeText(getApplicationContext(), "Slow internet connection", Toast.LENGTH_SHORT).show();
            }

            // Runs after the try block whether parsing succeeded or ended in one of the caught
            // exceptions.
            pDialog.dismiss();

        }


    }

}
