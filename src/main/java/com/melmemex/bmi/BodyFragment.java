package com.melmemex.bmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Body;
import com.melmemex.bmi.utils.BodyAdapter;
import com.melmemex.bmi.utils.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BodyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BodyFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone leaves mParam1 and
     * mParam2 null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;
    private List<Body> bodyList;
    /**
     * Both request codes come back through onActivityResult, so they must stay distinct or results
     * go to the wrong branch.
     */
    private static final int REQUEST_CODE_ADD_BODY = 1065;
    private static final int REQUEST_CODE_UPDATE_BODY = 1066;
    private BodyAdapter adapterBodyList;
    private DatabaseHelper db;
    private FloatingActionButton floatingActionButton;
    private Boolean isDelete;
    private LinearLayout noData_layout;

    public BodyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BodyFragment.
     */
    public static BodyFragment newInstance(String param1, String param2) {
        BodyFragment fragment = new BodyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_body, container, false);
        // Set up database
        db = new DatabaseHelper(getContext());
        // Set up layout when has no data
        noData_layout = view.findViewById(R.id.body_list_no_dada);
        // Set up float button action
        floatingActionButton = view.findViewById(R.id.fab);
        // bodyList is assigned later in this method, but a click can only arrive after the view is
        // shown, so size() sees the filled list.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open add body record activity
                Intent intent = new Intent(getContext(), AddBodyRecordActivity.class);
                // Send the number of elements in the body list
                intent.putExtra("BODY_LIST_COUNT", bodyList.size());
                startActivityForResult(intent, REQUEST_CODE_ADD_BODY);
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view_body);
        // Feed data to list
        bodyList = new ArrayList<>();
        // Visibility follows the database row count, not bodyList, so it can run before the list
        // is filled.
        checkNoDataView();
        // Add all data in database
        bodyList.addAll(db.getAllBodys());
        // From here on bodyList is only changed in place (add, remove, clear, addAll) and then the
        // adapter is notified; it is never reassigned.
        adapterBodyList = new BodyAdapter(getContext(), bodyList, db);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setAdapter(adapterBodyList);

        recyclerView.setLayoutManager(mLayoutManager);


        // Create event click
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Open the record activity in update mode
                Intent intent = new Intent(getContext(), AddBodyRecordActivity.class);
                intent.putExtra("IS_UPDATE", true); // for this is update activity
                // The Body object itself is the extra, and POSITION lets the result point back to
                // the same row.
                intent.putExtra("BODY_ID", bodyList.get(position));
                intent.putExtra("POSITION", position);
                startActivityForResult(intent, REQUEST_CODE_UPDATE_BODY);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    // Handle result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check for the request code, since multiple startActivityForResult calls are used
        if (requestCode == REQUEST_CODE_ADD_BODY) {
            if (resultCode == Activity.RESULT_OK)
            {
                // Add new data to current data line in listview
                Body body = (Body) data.getExtras().getSerializable("EXTRA_DATA");
                // The add branch inserts at this index, so it must lie between 0 and
                // bodyList.size(), or add throws IndexOutOfBoundsException.
                int position = data.getExtras().getInt("POSITION");
                // Check if the body list has data => hide the 'No data' view
                // Update the view
                // Add the new record at the position returned by the activity
                checkNoDataView();
                bodyList.add(position, body);
                adapterBodyList.notifyDataSetChanged();
                Log.i("TAG", "Add at Index ... " + position);
            }
        }
        else if (requestCode == REQUEST_CODE_UPDATE_BODY) {
            if (resultCode == Activity.RESULT_OK) {
                // Update the list
                isDelete = data.getExtras().getBoolean("IS_DELETE", false);
                if (isDelete) { // Remove the record at the returned position
                    // Update the view
                    int position = data.getExtras().getInt("POSITION");
                    // Again reads the stored count, so the empty view shows once the database has
                    // no rows.
                    checkNoDataView();
                    // position is an int, so List.remove(int) removes by index, not by object; it
                    // must be below size().
                    bodyList.remove(position);
                    adapterBodyList.notifyDataSetChanged();
                    Log.i("TAG", "Delete at Index ... " + position);
                }
                else { // Reload all data
                    // Any non-delete update reloads every row from the database instead of
                    // patching the single changed item.
                    bodyList.clear();
                    bodyList.addAll(db.getAllBodys());
                    adapterBodyList.notifyDataSetChanged();
                }

            }
        }
    }
    /**
     * Shows the empty-state layout only when the database holds zero records; otherwise it is
     * hidden.
     */
    private void checkNoDataView() {
        if (db.getBodyCount() == 0)
        {
            noData_layout.setVisibility(View.VISIBLE);
        } else {
            noData_layout.setVisibility(View.GONE);
        }
    }

}
