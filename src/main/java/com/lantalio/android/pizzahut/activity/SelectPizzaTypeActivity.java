/*
 * Builds a plain ListView in code. It is headed by a label from the "TAG" extra and filled with
 * the names of the products in category 999. A tap returns RESULT_OK with the tapped name and the
 * caller's "INDEX" extra, so the caller can tell which slot the pizza fills.
 */
package com.lantalio.android.pizzahut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantalio.android.pizzahut.base.ToolbarActivity;
import com.lantalio.android.pizzahut.database.helper.DatabaseHelper;
import com.lantalio.android.pizzahut.database.model.Product;

import java.util.ArrayList;

/**
 * Lists the pizzas (catalogue category 999) for one deal slot ("TAG", "INDEX") and returns the
 * chosen pizza's "NAME" with the same "INDEX".
 */
public class SelectPizzaTypeActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {
    ArrayList<String> pizzaNames = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        setupActionBar();
        for (Object pizza : DatabaseHelper.getInstance(this).getProductsByCategory(999))
            pizzaNames.add(((Product) pizza).name);
        TextView header = new TextView(this);
        header.setPadding(24, 24, 24, 24);
        header.setText(getIntent().getStringExtra("TAG"));
        // The header is added before setAdapter and cannot be selected. It shifts row positions by
        // one, which is why onItemClick reads the name through getItemAtPosition rather than
        // indexing pizzaNames.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pizzaNames));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Defaults to 1 when the caller passed no INDEX.
        data.putExtra("INDEX", getIntent().getIntExtra("INDEX", 1));
        data.putExtra("NAME", (String) parent.getItemAtPosition(position));
        setResult(RESULT_OK, data);
        finish();
    }

    protected void onStart() {
        super.onStart();
        trackScreen("Select Pizza Type Screen");
    }
}
