/*
 * Lists the configured donation product ids at once, then replaces them with titles and prices
 * when the inventory arrives. Checkout is bound to this activity: it is started in onCreate, fed
 * billing results in onActivityResult and stopped in onDestroy. Purchases already owned are
 * applied again on each load, and new ones are applied through onSuccess.
 */
package com.alravo.treadmillworkout.donate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.billing.PurchaseState;

import com.alravo.treadmillworkout.R;
import com.alravo.treadmillworkout.TreadmillWorkoutApplication;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

import java.util.ArrayList;
import java.util.List;

/**
 * The donate screen: lists the donation products through the app's billing (Checkout). A tap
 * starts that product's purchase; only a purchase billing confirms makes the user ad-free. Where
 * billing is not supported the products are still listed and the screen says so.
 */
public class SkusActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, Inventory.Callback, RequestListener<Purchase> {

    /**
     * Bound to this activity's lifetime; purchase flows run through it.
     */
    public ActivityCheckout checkout;

    /**
     * Row positions follow this order, so a tapped position indexes it.
     */
    public List<String> productIds;

    /** The rows of the list: each product's id, then its title and price once billing has them. */
    public ArrayAdapter<String> adapter;

    public TextView statusView;

    /** The in-app products as billing answered them; null until it has. */
    public Inventory.Product product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skus);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.action_donate);

        productIds = TreadmillWorkoutApplication.getDonationProductIds();
        statusView = (TextView) findViewById(R.id.skusStatus);
        // This is a copy because ArrayAdapter works on the list it is given, and adapter.clear()
        // in onLoaded would otherwise empty productIds.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(productIds));
        ListView listView = (ListView) findViewById(R.id.skusList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        TreadmillWorkoutApplication app = (TreadmillWorkoutApplication) getApplication();
        checkout = Checkout.forActivity(this, app.billing);
        // Started before the inventory request and any purchase flow; the stop in onDestroy
        // balances it.
        checkout.start();
        checkout.loadInventory(Inventory.Request.create()
                .loadPurchases(ProductTypes.IN_APP)
                .loadSkus(ProductTypes.IN_APP, productIds), this);
    }

    @Override
    public void onLoaded(Inventory.Products products) {
        // Only in-app products are requested, so this is the only product type read.
        product = products.get(ProductTypes.IN_APP);
        // Without billing, the rows stay as bare ids and product stays set, so a tap shows the
        // unavailable message.
        if (!product.supported) {
            statusView.setText(R.string.donate_not_available);
            return;
        }
        statusView.setText(R.string.donate_intro);
        // Owned purchases are applied again on every load, which restores the ad-free state for
        // earlier donations.
        for (Purchase purchase : product.getPurchases()) {
            PurchaseState.onPurchase(this, purchase);
        }
        adapter.clear();
        for (String id : productIds) {
            Sku sku = product.getSku(id);
            // A product that billing did not return keeps its id as the row text.
            adapter.add(sku == null ? id : sku.getDisplayTitle() + "  " + sku.price);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Before onLoaded, product is null, so taps made while the inventory loads are refused
        // too.
        if (product == null || !product.supported) {
            Toast.makeText(this, R.string.donate_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flow's answer comes back to this activity's onSuccess or onError.
        checkout.startPurchaseFlow(ProductTypes.IN_APP, productIds.get(position), null, this);
    }

    /** Billing confirmed the purchase. */
    @Override
    public void onSuccess(Purchase purchase) {
        PurchaseState.onPurchase(this, purchase);
        Toast.makeText(this, R.string.donate_thanks, Toast.LENGTH_SHORT).show();
    }

    /** The purchase was cancelled or failed: nothing is bought. */
    @Override
    public void onError(int response, Exception e) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checkout needs the purchase flow's result to call onSuccess or onError.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        checkout.stop();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
