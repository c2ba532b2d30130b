/*
 * Shows a fixed list of twelve body-measurement categories in a RecyclerView and opens a detail
 * screen for the one the user taps. onCreateView builds the list with prepareCategoryList, hands
 * it to CategoryAdapter, and attaches a touch listener that starts MeasureCategoryDetailActivity
 * for a result, passing the tapped category and its list index. When that activity returns
 * RESULT_OK, onActivityResult puts the returned category back at the returned index and tells the
 * adapter to redraw. The list, the adapter and the request code are the state these steps share,
 * so the list must exist before the adapter is created.
 */
package com.melmemex.bmi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.MeasureCategory;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.CategoryAdapter;
import com.melmemex.bmi.utils.RecyclerTouchListener;
import com.melmemex.bmi.utils.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class MeasureFragment extends Fragment {

	/**
	 * Extra keys used both when starting the detail activity and when reading its result, so the
	 * detail activity has to send the category and index back under these same names.
	 */
	public static final String CATEGORY = "CATEGORY";
	public static final String POSITION = "POSITION";
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Checked in onActivityResult so that only results from the detail screen started here change
	 * the list.
	 */
	private final static int REQUEST_CODE_UPDATE_MEASURE = 1066;
	private String mParam1;
	private String mParam2;
	private ImageView bodyImage;

	private List<MeasureCategory> categoriesList;
	private RecyclerView recyclerView;

	private LocalData localData;
	private DatabaseHelper db;
	private CategoryAdapter adapterCategoryList;

	private ThemeHelper themeHelper;

	public MeasureFragment() {
		// Required empty public constructor
	}

	/**
	 * Packs the two strings into the fragment's arguments, which the framework keeps across
	 * recreation; onCreate reads them back into mParam1 and mParam2.
	 */
	public static MeasureFragment newInstance(String param1, String param2) {
		MeasureFragment fragment = new MeasureFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment was made with the empty constructor instead of
		// newInstance, and the two fields then stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View measureFragment = inflater.inflate(R.layout.fragment_measure,
				container, false);
		// The helpers are created for each new view from the fragment's context, which exists only
		// while the fragment is attached.
		db = new DatabaseHelper(getContext());
		themeHelper = new ThemeHelper(getContext());
		localData = new LocalData(getContext());

		recyclerView = measureFragment
				.findViewById(R.id.measure_category_recyclerView);
		bodyImage = measureFragment.findViewById(R.id.body_image);

		// Applies the theme stored in LocalData to the body picture before the list is shown.
		themeHelper.setBodyBackground(bodyImage, localData.getTheme());

		// Must run before the adapter is built, because the adapter is given categoriesList; each
		// new view starts from a freshly built list.
		prepareCategoryList();
		adapterCategoryList = new CategoryAdapter(getContext(),
				categoriesList);
		recyclerView.setAdapter(adapterCategoryList);

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				getContext());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(
				getContext(), recyclerView,
				new RecyclerTouchListener.ClickListener() {
					@Override
					public void onClick(View view, final int position) {

						Intent intent = new Intent(getContext(),
								MeasureCategoryDetailActivity.class);
						// The category travels as a Serializable extra and is read back with
						// getSerializable, so MeasureCategory must implement Serializable.
						intent.putExtra(CATEGORY, categoriesList.get(position));
						// The index goes out and comes back with the result, so onActivityResult
						// can replace exactly this row.
						intent.putExtra(POSITION, position);

						startActivityForResult(intent,
								REQUEST_CODE_UPDATE_MEASURE);
					}

					@Override
					public void onLongClick(View view, int position) {

					}
				}));

		return measureFragment;
	}

	public void prepareCategoryList() {
		// Ids run from 1 to 12 in the order the items are added, so a category's list index is its
		// id minus one: neck is id 1 at index 0, right calf is id 12 at index 11. Titles come from
		// string resources, so the fragment must be attached when this runs.
		categoriesList = new ArrayList<>();

		MeasureCategory measureNeck = new MeasureCategory(1, getResources()
				.getString(R.string.title_neck));
		MeasureCategory measureChess = new MeasureCategory(2, getResources()
				.getString(R.string.title_chess));
		MeasureCategory measureWaist = new MeasureCategory(3, getResources()
				.getString(R.string.title_waist));
		MeasureCategory measureHips = new MeasureCategory(4, getResources()
				.getString(R.string.title_hips));
		MeasureCategory measureLeftArm = new MeasureCategory(5, getResources()
				.getString(R.string.title_left_arm));
		MeasureCategory measureRightArm = new MeasureCategory(6, getResources()
				.getString(R.string.title_right_arm));
		MeasureCategory measureLeftWrist = new MeasureCategory(7, getResources()
				.getString(R.string.title_left_wrist));
		MeasureCategory measureRightWrist = new MeasureCategory(8, getResources()
				.getString(R.string.title_right_wrist));
		MeasureCategory measureLeftThigh = new MeasureCategory(9, getResources()
				.getString(R.string.title_left_thigh));
		MeasureCategory measureRightThigh = new MeasureCategory(10, getResources()
				.getString(R.string.title_right_thigh));
		MeasureCategory measureLeftCalf = new MeasureCategory(11, getResources()
				.getString(R.string.title_left_calf));
		MeasureCategory measureRightCalf = new MeasureCategory(12, getResources()
				.getString(R.string.title_right_calf));

		categoriesList.add(measureNeck);
		categoriesList.add(measureChess);
		categoriesList.add(measureWaist);
		categoriesList.add(measureHips);
		categoriesList.add(measureLeftArm);
		categoriesList.add(measureRightArm);
		categoriesList.add(measureLeftWrist);
		categoriesList.add(measureRightWrist);
		categoriesList.add(measureLeftThigh);
		categoriesList.add(measureRightThigh);
		categoriesList.add(measureLeftCalf);
		categoriesList.add(measureRightCalf);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_UPDATE_MEASURE
				&& resultCode == Activity.RESULT_OK) {

			MeasureCategory categoryUpdated = (MeasureCategory) data
					.getExtras().getSerializable(CATEGORY);
			int index = data.getExtras().getInt(POSITION);

			Log.i("TAG", "Add at Index ... " + categoryUpdated.getCategoryName());

			// Replaces the entry instead of adding one, so the list keeps its twelve entries in
			// their order; notifyDataSetChanged then redraws every row.
			categoriesList.set(index, categoryUpdated);

			adapterCategoryList.notifyDataSetChanged();

		}

	}

}
