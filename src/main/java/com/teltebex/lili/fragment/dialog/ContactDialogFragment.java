/*
 * Lists the student name and phone number from each order in a dialog sized to four fifths of the
 * screen, with thin divider lines between entries. The order list travels in the arguments bundle,
 * so the no-argument constructor can rebuild the fragment after re-creation. The inflated view is
 * kept in mView and reused on later onCreateView calls.
 */
package com.teltebex.lili.fragment.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.teltebex.lili.bean.response.OrderDetailResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.widget.ItemPersonInfoView;

import java.util.ArrayList;

public class ContactDialogFragment extends DialogFragment {

	private static final String LIST_KEY = "BUNDLE_KEY_ORDER_LIST";
	private View mView;
	private ArrayList<OrderDetailResponse> mListItems;

	/**
	 * The system re-creates fragments through this constructor, and the list is restored from the
	 * saved arguments.
	 */
	public ContactDialogFragment() {
	}

	public ContactDialogFragment(ArrayList<OrderDetailResponse> mDetailResponse) {
		Bundle args = new Bundle();
		args.putSerializable(LIST_KEY, mDetailResponse);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view is built only once. On a later call it is detached from its old parent first,
		// because a view that still has a parent cannot be added again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_dlg_contact, null);
			initView();
		}else {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
		return mView;
	}

	public void initView() {
		// The list comes back from the bundle as a Serializable. If it is null, the size() call
		// below fails.
		mListItems = (ArrayList<OrderDetailResponse>) getArguments().getSerializable(LIST_KEY);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Both sides use four fifths of the display. For example, 1080x1920 gives a dialog of
		// 864x1536.
		int width = getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5;
		int height = getActivity().getResources().getDisplayMetrics().heightPixels * 4 / 5;
		getDialog().getWindow().setLayout(width, height);
		
		LinearLayout mLinearLayout = (LinearLayout) mView.findViewById(R.id.layout_root);
		int index = 0;
		int size = mListItems.size();
		for (OrderDetailResponse detail : mListItems) {
			index++;
			ItemPersonInfoView mInfoView = new ItemPersonInfoView(getContext());
			mInfoView.setPersonInfo(detail.stuName, detail.stuMobile, "");
			mLinearLayout.addView(mInfoView);
			// Dividers go only between entries: three orders give lines after the first and second
			// only, and an empty list adds nothing.
			if (index != size) {
				mLinearLayout.addView(getViewLine());
			}
		}
	}

	private View getViewLine(){
		View view = new View(getContext());
		// The divider is 2 pixels high and takes its colour from view_line.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 2));
		view.setBackgroundResource(R.color.view_line);
		return view;
	}
}
