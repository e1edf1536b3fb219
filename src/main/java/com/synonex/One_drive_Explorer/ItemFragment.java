/*
 * A list fragment that shows the children of one OneDrive folder. On each resume it fetches the
 * folder item through the OneDrive client held by CustomApplication, creating that client first
 * when needed, and refills DisplayItemAdapter with the first page of children. Stopping the
 * fragment cancels thumbnail downloads, and folder taps go to the host activity through
 * OnFragmentInteractionListener.
 */
package com.synonex.One_drive_Explorer;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.onedrive.sdk.extensions.Item;
import com.synonex.FacebookFirbase.CustomApplication;

/**
 * Lists the children of one OneDrive folder (by item id, "root" for the top). Tapping a folder
 * hands it to the activity, which opens it in a new ItemFragment.
 */
public class ItemFragment extends ListFragment {

    private static final String ARG_ITEM_ID = "itemId";
    private String mItemId;
    private DisplayItemAdapter mAdapter;
    private OnFragmentInteractionListener mListener;

    /**
     * Stores the id in the arguments Bundle, so it is still available when the framework
     * re-creates the fragment.
     */
    public static ItemFragment newInstance(String itemId) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ITEM_ID, itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener; otherwise this cast
        // throws on attach.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment lists the drive root.
        mItemId = getArguments() != null ? getArguments().getString(ARG_ITEM_ID) : "root";
        mAdapter = new DisplayItemAdapter(getActivity());
        setListAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this folder shows its current contents.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.stopDownloadingThumbnails();
    }

    /** Signs in first when no client exists yet, then lists the folder. */
    private void refresh() {
        final CustomApplication app = CustomApplication.getInstance();
        // When no client exists yet, client creation runs first and refresh calls itself again on
        // success, this time reaching the fetch below.
        if (app.mClient.get() == null) {
            app.createOneDriveClient(getActivity(), new DefaultCallback<Void>(getActivity()) {
                @Override
                public void success(Void result) {
                    refresh();
                }
            });
            return;
        }
        app.getOneDriveClient().getDrive().getItems(mItemId).buildRequest().get(new DefaultCallback<Item>(getActivity()) {
            @Override
            public void success(Item item) {
                // Clears before adding, so a reload replaces the list instead of appending. Only
                // getCurrentPage is read, so children on later pages are not listed.
                mAdapter.clear();
                if (item.children != null) {
                    for (Item child : item.children.getCurrentPage()) {
                        mAdapter.add(new DisplayItem(mAdapter, child, child.id));
                    }
                }
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        DisplayItem item = mAdapter.getItem(position);
        // Taps on files do nothing; only folders reach the listener.
        if (item.getItem().folder != null) {
            mListener.onFragmentInteraction(item);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(DisplayItem item);
    }
}
