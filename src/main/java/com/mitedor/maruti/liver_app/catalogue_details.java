/*
 * Shows one catalogue item from the extras that catalogue puts on its Intent: the style as title
 * and label, the picture, the price with a rupee sign, and the colour, size, material and
 * description. Material and description are rendered as HTML, and the toolbar back image opens the
 * list screen again.
 */
package com.mitedor.maruti.liver_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

// catalogue Details Screen Page File
public class catalogue_details extends AppCompatActivity {
    String style,mrp,col,size,pic_contact,pro,mat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogue_details);
        ImageView back= (ImageView) findViewById(R.id.ik);
        TextView s= (TextView) findViewById(R.id.style);
        ImageView img= (ImageView) findViewById(R.id.kl);
        TextView mr= (TextView) findViewById(R.id.mrp);
        TextView c= (TextView) findViewById(R.id.color);
        TextView si= (TextView) findViewById(R.id.size);
        TextView m= (TextView) findViewById(R.id.mat);
        TextView p= (TextView) findViewById(R.id.pro);
        TextView l= (TextView) findViewById(R.id.cat_d_lbl);




        // Extra keys must match those written in catalogue's click listener; the description
        // arrives under "desc" and is stored in pro.
        Intent i = getIntent();
        style = i.getStringExtra("style");
        mrp = i.getStringExtra("mrp");
        col = i.getStringExtra("col");
        size = i.getStringExtra("size");
        mat = i.getStringExtra("mat");
        pro = i.getStringExtra("desc");
        pic_contact = i.getStringExtra("pic_contact");


        s.setText(style);
        l.setText(style);
        Picasso.with(catalogue_details.this).load(pic_contact).into(img);
        mr.setText("\u20B9 "+mrp);
        c.setText(col);
        si.setText(size);
        // Html.fromHtml turns tags in these two text fields into styled text instead of showing
        // them literally.
        m.setText(Html.fromHtml(mat));
        p.setText(Html.fromHtml(pro));


// On click back button of toolbar through going to catalogue screen page
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a new catalogue activity rather than finishing this one, so its onCreate
                // runs and the catalogue is fetched again.
                Intent i=new Intent(catalogue_details.this,catalogue.class);
                startActivity(i);
            }
        });
    }
    }
