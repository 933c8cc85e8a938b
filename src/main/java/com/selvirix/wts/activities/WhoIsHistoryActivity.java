/*
 * Lists the saved scans from the database and lets the user select and delete them. The adapter
 * receives the rows and this activity as its ToolbarActionModeListener. onActionSelected shows the
 * given title and the delete button. onActionDestroyed restores the title, hides the button and
 * checks again whether the empty-list message is needed. The delete button opens
 * DeviceTestDeleteDialog, which gets the adapter.
 */
package com.selvirix.wts.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvirix.wts.R;
import com.selvirix.wts.adapter.WhoIsHistoryAdapter;
import com.selvirix.wts.db.AppDatabase;
import com.selvirix.wts.db.DeviceModelDao;
import com.selvirix.wts.dialog.DeviceTestDeleteDialog;
import com.selvirix.wts.inter.ToolbarActionModeListener;
import com.selvirix.wts.model.DeviceTestModel;

import java.util.ArrayList;

public class WhoIsHistoryActivity extends AppCompatActivity implements ToolbarActionModeListener
{
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AppCompatTextView toolbarTitle;
    private AppCompatImageView deleteBtn;
    private WhoIsHistoryAdapter whoIsHistoryAdapter;
    private DeviceModelDao deviceModelDao;
    private Toolbar toolbar;

    private ArrayList<DeviceTestModel> deviceTestModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_is_history);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.discovery_history_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        deleteBtn = findViewById(R.id.delete_btn);

        recyclerView.setLayoutManager(linearLayoutManager);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_icon);
        toolbar.setNavigationOnClickListener(v ->
        {
            // While any item is selected, the back arrow clears the selection instead of leaving
            // the screen.
            if (!whoIsHistoryAdapter.getSelectedArrayList().isEmpty())
            {
                whoIsHistoryAdapter.removeAllFromList();
            }
            else
                onBackPressed();
        });

        deviceModelDao = AppDatabase.getInstance(this).deviceModelDao();
        // Rows are read once, when the screen opens; later changes show only through the adapter's
        // own list.
        deviceTestModelArrayList = (ArrayList<DeviceTestModel>) deviceModelDao.getAllTests();
        whoIsHistoryAdapter = new WhoIsHistoryAdapter(this, getSupportFragmentManager(), deviceTestModelArrayList, this);
        recyclerView.setAdapter(whoIsHistoryAdapter);

        // Stays hidden until the adapter reports a selection through onActionSelected.
        deleteBtn.setVisibility(View.GONE);
        deleteBtn.setOnClickListener(v ->
        {
            DeviceTestDeleteDialog deleteDialog = new DeviceTestDeleteDialog(whoIsHistoryAdapter);
            deleteDialog.show(getSupportFragmentManager(), "");
        });

        // Shows the no-scans message when the loaded list is empty; onActionDestroyed repeats this
        // check when a selection ends.
        findViewById(R.id.no_scan_linear).setVisibility(whoIsHistoryAdapter.getDeviceTestModelArrayList().isEmpty()? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onActionSelected(String title)
    {
        toolbarTitle.setText(title);
        deleteBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActionDestroyed()
    {
        // Called when selection mode ends, so the default title and hidden delete button return.
        toolbarTitle.setText(getString(R.string.discovery_scans));
        deleteBtn.setVisibility(View.GONE);
        findViewById(R.id.no_scan_linear).setVisibility(whoIsHistoryAdapter.getDeviceTestModelArrayList().isEmpty()? View.VISIBLE : View.GONE);
    }
}
