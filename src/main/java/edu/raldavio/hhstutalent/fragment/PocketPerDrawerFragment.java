/*
 * Shows a filter drawer built from a PocketPerScreenModel, turns the user's choices into a map of
 * filter values, saves that map on a background thread and reports the outcome to the host
 * activity. onAttach converts each group's preselected strings into sets of option indices in
 * selectedMap, and initView hands those sets and the groups to the adapter. A commit reads the
 * adapter's state, builds screenMap keyed by each group's getBh() value, and sends it through
 * saveScreen off the main thread. The resulting Message is handled by mHandler, which on success
 * adds the year range, passes the map to the listener and closes the drawer.
 */
package edu.raldavio.hhstutalent.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PocketPerDrawerAdapter;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnPocketPerDrawerListenter;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.PocketPerScreenModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PocketPerDrawerFragment extends Fragment {
    private PocketPerScreenModel perScreen;
    private PocketPerDrawerAdapter mAdapter;
    private TextView mClose, mCommit, mReset;
    private FrameLayout mFrameLayout;
    private ListView mListView;
    private DrawerLayout mDrawerLayout;
    /**
     * Rebuilt on every commit; the same map object is sent to the server and later handed to the
     * listener.
     */
    private Map<String, String> screenMap;
    /**
     * Maps a group position to the indices of its selected options; filled once in onAttach and
     * given to the adapter as the starting selection.
     */
    private Map<Integer, Set<Integer>> selectedMap = new HashMap<>();
    protected OnPocketPerDrawerListenter listenter;

    /**
     * Result codes that saveScreen puts in Message.what and mHandler switches on.
     */
    private static final int MESSAGE_SAVE_SUCCESS = 0, MESSAGE_SAVE_ERROR = 1, MESSAGE_SAVE_EXCEPTION = 2;

    /**
     * The model goes into the arguments Bundle so that onAttach can read it back, including when
     * the fragment is recreated.
     */
    public static PocketPerDrawerFragment newInstance(PocketPerScreenModel perScreen) {
        Bundle args = new Bundle();
        args.putSerializable("perScreen", perScreen);
        PocketPerDrawerFragment fragment = new PocketPerDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            perScreen = (PocketPerScreenModel) args.getSerializable("perScreen");
            // For each group, collect the list index of every option whose text matches a
            // preselected string. Example: list ["A","B","C"] with selectStr ["C","A"] gives
            // {0,2}. A missing model yields no groups.
            for (int i = 0; i < (null != perScreen ? perScreen.getData().size() : 0); i++) {
                Set<Integer> set = new HashSet<>();
                for (int j = 0; j < perScreen.getData().get(i).getSelectStr().size(); j++) {
                    String key = perScreen.getData().get(i).getSelectStr().get(j);
                    for (int k = 0; k < perScreen.getData().get(i).getList().size(); k++) {
                        if (perScreen.getData().get(i).getList().get(k).equals(key))
                            set.add(k);
                    }
                }
                selectedMap.put(i, set);
            }
        }
        // The listener is only set when the host activity implements the interface; otherwise it
        // stays null.
        if (context instanceof OnPocketPerDrawerListenter) {
            listenter = (OnPocketPerDrawerListenter) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pocket_per_drawer_layout, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        // The drawer and its content frame are looked up in the activity, not in the inflated
        // view, so the activity layout must contain both ids.
        mDrawerLayout = Objects.requireNonNull(getActivity()).findViewById(R.id.pocket_drawerlayout);
        mFrameLayout = getActivity().findViewById(R.id.pocket_drawer_content);
        mClose = view.findViewById(R.id.fragment_pocket_per_close);
        mReset = view.findViewById(R.id.fragment_pocket_per_reset);
        mCommit = view.findViewById(R.id.fragment_pocket_per_commit);
        mListView = view.findViewById(R.id.fragment_pocket_per_drawer_list);
        mAdapter = new PocketPerDrawerAdapter(getContext(), perScreen.getData(), selectedMap);
        mListView.setAdapter(mAdapter);
        GradientDrawable resetBtnDrawable = new GradientDrawable();
        // A 50px radius gives both buttons rounded ends; reset is white with a thin gray border,
        // and commit is filled with the dark blue color.
        resetBtnDrawable.setCornerRadius(50f);
        resetBtnDrawable.setStroke(1, Color.GRAY);
        resetBtnDrawable.setColor(Color.WHITE);
        mReset.setBackground(resetBtnDrawable);
        GradientDrawable commitBtnDrawable = new GradientDrawable();
        commitBtnDrawable.setCornerRadius(50f);
        commitBtnDrawable.setColor(getResources().getColor(R.color.blue_dark_color));
        mCommit.setBackground(commitBtnDrawable);
        mClose.setOnClickListener(mOnClickListener);
        mReset.setOnClickListener(mOnClickListener);
        mCommit.setOnClickListener(mOnClickListener);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.fragment_pocket_per_close) {
                mDrawerLayout.closeDrawer(mFrameLayout);

            } else if (id == R.id.fragment_pocket_per_reset) {
                // Clears the adapter's selection, redraws the list and tells the host that the
                // filters were reset.
                mAdapter.reset();
                mAdapter.notifyDataSetChanged();
                listenter.setReset();
            } else if (id == R.id.fragment_pocket_per_commit) {
                startCommit();
            }
        }
    };

    private void startCommit() {
        screenMap = new HashMap<>();
        Map<Integer, Set<Integer>> stateMap = mAdapter.commit();
        if (stateMap.size() > 0) {
            for (Integer key : stateMap.keySet()) {
                Set<Integer> selectedSet = stateMap.get(key);
                if (selectedSet.size() > 0) {
                    Iterator iterator = selectedSet.iterator();
                    StringBuilder sb = new StringBuilder();
                    while (iterator.hasNext()) {
                        sb.append(perScreen.getData().get(key).getList().get((int) iterator.next()));
                        sb.append(",");
                    }
                    // Options are joined with a trailing comma that is then cut off. Example: set
                    // {0,2} over ["A","B","C"] gives "A,C" or "C,A", depending on the HashSet's
                    // iteration order.
                    screenMap.put(perScreen.getData().get(key).getBh(), sb.substring(0, sb.length() - 1));
                } else {
                    // A group with no selection is still sent, with an empty string as its value.
                    screenMap.put(perScreen.getData().get(key).getBh(), "");
                }
            }
        } else {
            screenMap.clear();//如果一个都没命中,则全部都清空
        }
        // The save call runs on a worker thread; its result comes back to the main thread only
        // through mHandler.
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(saveScreen(screenMap));
            }
        }.start();
    }

    /**
     * A Handler built without a Looper binds to the creating thread, here the thread that
     * constructs the fragment, so handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the screen has gone has nothing left to show on.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SAVE_SUCCESS:
                    int startYear = 0;
                    int endYear = 0;
                    // An empty year string leaves that year at 0.
                    if (!mAdapter.getmStartYearStr().isEmpty())
                        startYear = Integer.parseInt(mAdapter.getmStartYearStr());
                    if (!mAdapter.getmEndYearStr().isEmpty())
                        endYear = Integer.parseInt(mAdapter.getmEndYearStr());
                    // 起始年晚于结束年时交换两者，使起始年始终在前，结束年在后
                    if (endYear < startYear) {
                        // Swaps the two strings. Example: start 2020 and end 2018 become start
                        // "2018" and end "2020"; an empty end with start 2020 becomes start "0"
                        // and end "2020".
                        int tempY = startYear;
                        mAdapter.setmEndYearStr(String.valueOf(tempY));
                        mAdapter.setmStartYearStr(String.valueOf(endYear));
                        mAdapter.notifyDataSetChanged();
                    }
                    // msg.obj is the map passed to saveScreen, which is screenMap itself, so the
                    // two year entries put after this line appear in the map the listener
                    // receives.
                    Map<String, String> submit = (Map<String, String>) msg.obj;
                    screenMap.put("ggnxF", mAdapter.getmStartYearStr());
                    screenMap.put("ggnxT", mAdapter.getmEndYearStr());
                    listenter.getScreenStr(submit);
                    mDrawerLayout.closeDrawer(mFrameLayout);
                    break;
                case MESSAGE_SAVE_ERROR:
                    BaseResponse baseResponse = (BaseResponse) msg.obj;
                    Toast.makeText(getActivity(), baseResponse.getDesc(), Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_SAVE_EXCEPTION:
                    Toast.makeText(getActivity(), getResources().getString(R.string.common_exception_error_tip), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Maps the save result to a code: a done response gives SUCCESS with the submitted map, a
     * not-done response gives ERROR with the response (for its description), and a null response
     * or any thrown exception gives EXCEPTION.
     */
    private Message saveScreen(Map<String, String> data) {
        Message message = new Message();
        try {
            BaseResponse response = AppHandler.getInstance().savePerScreen(data);
            if (response != null) {
                if (response.isDone()) {
                    message.what = MESSAGE_SAVE_SUCCESS;
                    message.obj = data;
                } else {
                    message.what = MESSAGE_SAVE_ERROR;
                    message.obj = response;
                }
            } else {
                message.what = MESSAGE_SAVE_EXCEPTION;
            }

        } catch (Exception exception) {
            message.what = MESSAGE_SAVE_EXCEPTION;
            exception.printStackTrace();
        }
        return message;
    }
}
