/*
 * Shows a filter panel inside a side drawer and sends the chosen filter to a server. onAttach
 * reads a serialized screen model from the arguments and turns its saved choices into tag
 * positions. onCreateView then finds the views and fills the option lists, so those positions must
 * exist before the adapters read them. Taps open option pickers or toggle tags. The major list and
 * the final save are fetched on worker threads, and the results are posted back to mHandler. On a
 * successful save, mHandler gives the submitted map to the host listener and closes the drawer.
 */
package edu.raldavio.hhstutalent.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnPocketPerDrawerListenter;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.PocketFilesDrawerMajorModel;
import edu.raldavio.hhstutalent.model.PocketPerScreenModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The host activity must contain views with ids pocket_drawerlayout and pocket_drawer_content,
 * because initView looks them up there; to receive the saved filter or a reset it must implement
 * OnPocketPerDrawerListenter.
 */
public class PocketFilesDrawerFragment extends Fragment {


    private FrameLayout mFrameLayout;
    private TextView mClose;
    private TextView mReset;
    private TextView mCommit;
    private TagFlowLayout zpxxTF;
    /**
     * Set in onAttach only when the attaching context implements the interface; reset and a
     * successful save both call it.
     */
    protected OnPocketPerDrawerListenter listenter;

    /**
     * The model is stored in the arguments Bundle under "fileScreen", the same key onAttach reads
     * back, so it must be Serializable and survives fragment recreation.
     */
    public static PocketFilesDrawerFragment newInstance(PocketPerScreenModel screen) {
        Bundle args = new Bundle();
        args.putSerializable("fileScreen", screen);
        PocketFilesDrawerFragment fragment = new PocketFilesDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // For the zpxx and xlcc groups, each saved string in getSelectStr is matched against
        // getList to find its position. For example, list ["A","B","C"] with selectStr ["C","A"]
        // yields {2,0}. A saved string missing from the list adds nothing, and a string that
        // appears twice in the list marks both positions.
        Bundle arguments = getArguments();
        if (arguments != null) {
            fileScreen = (PocketPerScreenModel) arguments.getSerializable("fileScreen");
            Set<Integer> set = null;
            // The loop bound falls to 0 when the argument is missing, so getData is never called
            // on a null model here.
            for (int i = 0; i < (fileScreen != null ? fileScreen.getData().size() : 0); i++) {
                if ("zpxx".equals(fileScreen.getData().get(i).getBh())) {
                    set = new HashSet<>();
                    for (int j = 0; j < fileScreen.getData().get(i).getSelectStr().size(); j++) {
                        String item = fileScreen.getData().get(i).getSelectStr().get(j);
                        for (int K = 0; K < fileScreen.getData().get(i).getList().size(); K++) {
                            if (item.equals(fileScreen.getData().get(i).getList().get(K))) {
                                set.add(K);
                            }
                        }
                    }
                    // The positions are merged into the field set that initData later hands to the
                    // tag adapter as its starting selection.
                    zpxxSelectedSet.addAll(set);
                }
                if ("xlcc".equals(fileScreen.getData().get(i).getBh())) {
                    set = new HashSet<>();
                    for (int j = 0; j < fileScreen.getData().get(i).getSelectStr().size(); j++) {
                        String item = fileScreen.getData().get(i).getSelectStr().get(j);
                        for (int K = 0; K < fileScreen.getData().get(i).getList().size(); K++) {
                            if (item.equals(fileScreen.getData().get(i).getList().get(K))) {
                                set.add(K);
                            }
                        }
                    }
                    xlccSelectedSet.addAll(set);
                }
            }
        }
        // If the context does not implement the interface, listenter stays unset.
        if (context instanceof OnPocketPerDrawerListenter) {
            listenter = (OnPocketPerDrawerListenter) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initView must run before initData, because initData writes into the TextViews and
        // TagFlowLayouts that initView finds.
        View view = inflater.inflate(R.layout.fragment_pocket_files_drawer_layout, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // The drawer and its content frame belong to the activity, not to this fragment's view;
        // requireNonNull throws if the fragment has no activity yet.
        mDrawerLayout = (DrawerLayout) Objects.requireNonNull(getActivity()).findViewById(R.id.pocket_drawerlayout);
        mFrameLayout = (FrameLayout) getActivity().findViewById(R.id.pocket_drawer_content);

        mClose = (TextView) view.findViewById(R.id.fragment_pocket_files_close);
        mReset = (TextView) view.findViewById(R.id.fragment_pocket_files_reset);
        mCommit = (TextView) view.findViewById(R.id.fragment_pocket_files_commit);

        zpxxTF = (TagFlowLayout) view.findViewById(R.id.pocket_files_drawer_zpxx_tagfllyt);
        rxnfTv = (TextView) view.findViewById(R.id.pocket_files_drawer_rxnf_tv);
        bynfTv = (TextView) view.findViewById(R.id.pocket_files_drawer_bynf_tv);
        xzTv = (TextView) view.findViewById(R.id.pocket_files_drawer_xz_tv);
        xlccTF = (TagFlowLayout) view.findViewById(R.id.pocket_files_drawer_xlcc_tagfllyt);
        yxTv = (TextView) view.findViewById(R.id.pocket_files_drawer_xy_tv);
        zyTv = (TextView) view.findViewById(R.id.pocket_files_drawer_zy_tv);

        // Both buttons get pill-shaped backgrounds built in code with a 50 px corner radius: reset
        // is white with a 1 px gray outline, and commit is filled with blue_color.
        GradientDrawable resetDrawable = new GradientDrawable();
        resetDrawable.setCornerRadius(50f);
        resetDrawable.setStroke(1, Color.GRAY);
        resetDrawable.setColor(Color.WHITE);
        mReset.setBackground(resetDrawable);

        GradientDrawable commitDrawable = new GradientDrawable();
        commitDrawable.setCornerRadius(50f);
        commitDrawable.setColor(getResources().getColor(R.color.blue_color));
        mCommit.setBackground(commitDrawable);


        // One shared listener serves every clickable view and dispatches on the view id.
        mClose.setOnClickListener(mOnClickListener);
        mReset.setOnClickListener(mOnClickListener);
        mCommit.setOnClickListener(mOnClickListener);

        rxnfTv.setOnClickListener(mOnClickListener);
        bynfTv.setOnClickListener(mOnClickListener);

        xzTv.setOnClickListener(mOnClickListener);
        yxTv.setOnClickListener(mOnClickListener);
        zyTv.setOnClickListener(mOnClickListener);


    }

    /**
     * Option lists, one per filter group, filled in initData from the screen model; picker indexes
     * and tag positions are indexes into these lists.
     */
    private List<String> zpxxList = new ArrayList<>();
    private List<String> rxnfList = new ArrayList<>();//入学年份
    private List<String> bynfList = new ArrayList<>();//毕业年份
    private List<String> xzList = new ArrayList<>();//学制
    private List<String> xlccList = new ArrayList<>();//学历层次
    private List<String> yxList = new ArrayList<>();//院系
    private List<String> zyList = new ArrayList<>();//专业
    private TextView rxnfTv;
    private TextView bynfTv;
    private TextView xzTv;
    private TextView yxTv;
    private TextView zyTv;
    private TagAdapter<String> zpxxAdapter;
    private TagAdapter<String> xlccAdapter;
    private TagFlowLayout xlccTF;
    private PocketPerScreenModel fileScreen;
    /**
     * Selected tag positions, which are indexes into zpxxList and xlccList. onAttach seeds them,
     * the select callbacks overwrite them, startCommit reads them and reset clears them.
     */
    private Set<Integer> zpxxSelectedSet = new HashSet<>();
    private Set<Integer> xlccSelectedSet = new HashSet<>();

    /**
     * Each data entry's bh picks the list it fills; a bh matching no case is skipped. For
     * single-choice groups only the first saved string, if any, becomes the TextView's initial
     * text.
     */
    private void initData() {
        for (int i = 0; i < fileScreen.getData().size(); i++) {
            switch (fileScreen.getData().get(i).getBh()) {
                case "zpxx":
                    zpxxList.addAll(fileScreen.getData().get(i).getList());
                    break;
                case "rxnf":
                    rxnfList.addAll(fileScreen.getData().get(i).getList());
                    if (fileScreen.getData().get(i).getSelectStr().size() > 0) {
                        rxnfTv.setText(fileScreen.getData().get(i).getSelectStr().get(0));
                    }
                    break;
                case "bynf":
                    bynfList.addAll(fileScreen.getData().get(i).getList());
                    if (fileScreen.getData().get(i).getSelectStr().size() > 0) {
                        bynfTv.setText(fileScreen.getData().get(i).getSelectStr().get(0));
                    }
                    break;
                case "xz":
                    xzList.addAll(fileScreen.getData().get(i).getList());
                    if (fileScreen.getData().get(i).getSelectStr().size() > 0) {
                        xzTv.setText(fileScreen.getData().get(i).getSelectStr().get(0));
                    }
                    break;
                case "xlcc":
                    xlccList.addAll(fileScreen.getData().get(i).getList());
                    break;
                case "yx":
                    yxList.addAll(fileScreen.getData().get(i).getList());
                    if (fileScreen.getData().get(i).getSelectStr().size() > 0) {
                        yxTv.setText(fileScreen.getData().get(i).getSelectStr().get(0));
                    }
                    break;
                case "zy":
                    // zy is filled only when its list is non-empty; otherwise zyTv keeps the text
                    // it has in the layout.
                    if (fileScreen.getData().get(i).getList().size() > 0) {
                        zyList.addAll(fileScreen.getData().get(i).getList());
                        if (fileScreen.getData().get(i).getSelectStr().size() > 0) {
                            zyTv.setText(fileScreen.getData().get(i).getSelectStr().get(0));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Each tag is inflated without attaching to the parent (false), because TagFlowLayout adds
        // the returned view itself.
        zpxxAdapter = new TagAdapter<String>(zpxxList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pocket_per_drawer_lable_layout, parent, false);
                textView.setText(s);
                return textView;
            }
        };
        // The adapter is given the same set instance that onAttach filled, so previously saved
        // choices show as selected.
        zpxxTF.setAdapter(zpxxAdapter);
        //选择回显
        zpxxAdapter.setSelectedList(zpxxSelectedSet);
        //选择回调
        zpxxTF.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The callback passes the complete current selection, so clearing and refilling
                // mirrors it exactly while keeping the same set instance the adapter was given.
                zpxxSelectedSet.clear();
                zpxxSelectedSet.addAll(selectPosSet);

            }
        });


        // Built the same way as the zpxx tags, but over xlccList and xlccSelectedSet.
        xlccAdapter = new TagAdapter<String>(xlccList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.pocket_per_drawer_lable_layout, parent, false);
                textView.setText(s);
                return textView;
            }
        };
        xlccTF.setAdapter(xlccAdapter);
        //选择回显
        xlccAdapter.setSelectedList(xlccSelectedSet);
        //选择回调
        xlccTF.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                xlccSelectedSet.clear();
                xlccSelectedSet.addAll(selectPosSet);
            }
        });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button only closes the drawer; the selections stay in the fields for the
            // next time it opens.
            switch (v.getId()) {
                case R.id.fragment_pocket_files_close:
                    mDrawerLayout.closeDrawer(mFrameLayout);
                    break;
                case R.id.fragment_pocket_files_reset:
                    reset();
                    break;
                case R.id.fragment_pocket_files_commit:
                    startCommit();
                    break;
                case R.id.pocket_files_drawer_rxnf_tv:
                    selectRxnf();
                    break;
                case R.id.pocket_files_drawer_bynf_tv:
                    selectBynf();
                    break;
                case R.id.pocket_files_drawer_xz_tv:
                    selectXz();
                    break;
                case R.id.pocket_files_drawer_xy_tv:
                    selectYx();
                    break;
                case R.id.pocket_files_drawer_zy_tv:
                    // A major can only be fetched for a chosen college, so an empty yxTv shows a
                    // hint instead. Otherwise the yx text is sent as departmentName on a worker
                    // thread, and the reply comes back through mHandler.
                    if (Utils.isTextViewNull(yxTv)) {
                        Toast.makeText(getContext(), getResources().getString(R.string.fragment_poclet_files_yx_hint_str), Toast.LENGTH_SHORT).show();
                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                Map<String, String> p = new HashMap<>();
                                p.put("departmentName", yxTv.getText().toString());
                                mHandler.sendMessage(getMajor(p));
                            }
                        }.start();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs there and may touch views. Both worker threads post their results to it.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the screen has gone has nothing left to show on.
            if (!isAdded()) {
                return;
            }
            // getMajor produces the codes 0 to 2 and saveScreen produces 3 to 5, so one switch
            // serves both requests.
            switch (msg.what) {
                case MESSAGE_MAJOR_SUCCESS:
                    PocketFilesDrawerMajorModel major = (PocketFilesDrawerMajorModel) msg.obj;
                    // The fetched majors of the chosen college replace zyList. The picker below
                    // indexes that same list with options1.
                    zyList.clear();
                    zyList.addAll(major.getData());
                    // A new picker is built on every successful fetch, so each tap on zy fetches
                    // again and shows the latest majors.
                    mZyPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {

                            // options1 is the chosen row's index into zyList.
                            zyTv.setText(zyList.get(options1));
                        }
                    }).setTitleText(getResources().getString(R.string.fragment_poclet_files_zy_hint_str))
                            .setContentTextSize(20)
                            .setDividerColor(Color.BLUE)
                            .setSelectOptions(0)
                            .setBgColor(Color.WHITE)
                            .isCenterLabel(false)
                            .setBackgroundId(0x66000000)
                            .setCyclic(false, false, false)
                            .build();
                    mZyPickerView.setPicker(zyList);
                    mZyPickerView.show();
                    break;
                case MESSAGE_MAJOR_ERROR:
                    // An error reply carries the response object, whose description is shown to
                    // the user.
                    showToast(((BaseResponse) msg.obj).getDesc());
                    break;
                case MESSAGE_MAJOR_EXCEPTION:
                    // Exception replies carry no object, so a fixed message is shown instead.
                    showToast(getResources().getString(R.string.common_exception_error_tip));
                    break;
                case MESSAGE_SAVE_SUCCESS:
                    // On success saveScreen stores the submitted map itself in msg.obj, so the
                    // host receives the exact keys and values that were sent, and the drawer then
                    // closes.
                    listenter.getScreenStr((Map<String, String>) msg.obj);
                    mDrawerLayout.closeDrawer(mFrameLayout);
                    break;
                case MESSAGE_SAVE_ERROR:
                    showToast(((BaseResponse) msg.obj).getDesc());

                    break;
                case MESSAGE_SAVE_EXCEPTION:
                    showToast(getResources().getString(R.string.common_exception_error_tip));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. A done reply becomes MESSAGE_MAJOR_SUCCESS and a reply that is
     * not done becomes MESSAGE_MAJOR_ERROR, both carrying the model. A null reply or a thrown
     * exception becomes MESSAGE_MAJOR_EXCEPTION with no object.
     */
    private Message getMajor(Map<String, String> p) {
        Message msg = new Message();
        try {
            PocketFilesDrawerMajorModel major = AppHandler.getInstance().getPocketFilesMajor(p);
            if (major != null) {
                if (major.isDone()) {
                    msg.what = MESSAGE_MAJOR_SUCCESS;
                    msg.obj = major;
                } else {
                    msg.what = MESSAGE_MAJOR_ERROR;
                    msg.obj = major;
                }
            } else {
                msg.what = MESSAGE_MAJOR_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = MESSAGE_MAJOR_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * These codes must stay distinct across the two requests, because mHandler tells the results
     * apart only by msg.what.
     */
    private static final int MESSAGE_MAJOR_SUCCESS = 0;
    private static final int MESSAGE_MAJOR_ERROR = 1;
    private static final int MESSAGE_MAJOR_EXCEPTION = 2;
    private static final int MESSAGE_SAVE_SUCCESS = 3;
    private static final int MESSAGE_SAVE_ERROR = 4;
    private static final int MESSAGE_SAVE_EXCEPTION = 5;
    private DrawerLayout mDrawerLayout;
    /**
     * Each field holds the most recently built picker; the select methods replace it with a new
     * one on every tap.
     */
    private OptionsPickerView mYxPickerView;
    private OptionsPickerView mRxnfPickerView;
    private OptionsPickerView mBynfPickerView;
    private OptionsPickerView mXzPickerView;
    private OptionsPickerView mZyPickerView;

    /**
     * Selected tags are joined with commas: positions {0,2} over ["A","B","C"] give "A,C". The
     * order follows the set's iteration, not the order of the taps. An empty selection sends "".
     * Picker groups send their TextView text as it stands, so an unchosen value is sent as "".
     */
    private void startCommit() {

        final Map<String, String> p = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        for (Integer item : zpxxSelectedSet) {
            sb.append(zpxxList.get(item));
            sb.append(",");
        }
        // Only the trailing comma is removed, by cutting the last character.
        if (sb.length() > 0) {
            p.put("zpxx", sb.substring(0, sb.length() - 1));
        } else {
            p.put("zpxx", "");
        }
        p.put("rxnf", rxnfTv.getText().toString());
        p.put("bynf", bynfTv.getText().toString());
        p.put("xz", xzTv.getText().toString());
        sb = new StringBuilder();
        for (Integer item : xlccSelectedSet) {
            sb.append(xlccList.get(item));
            sb.append(",");
        }
        if (sb.length() > 0) {
            p.put("xlcc", sb.substring(0, sb.length() - 1));
        } else {
            p.put("xlcc", "");
        }
        p.put("yx", yxTv.getText().toString());
        p.put("zy", zyTv.getText().toString());
        // The save request runs off the calling thread; p is final so the thread can capture it,
        // and the result message goes to mHandler.
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(saveScreen(p));
            }
        }.start();

    }

    /**
     * A done reply yields MESSAGE_SAVE_SUCCESS carrying the submitted map, not the response. A
     * reply that is not done yields MESSAGE_SAVE_ERROR carrying the response. A null reply or a
     * thrown exception yields MESSAGE_SAVE_EXCEPTION.
     */
    private Message saveScreen(Map<String, String> p) {
        Message msg = new Message();
        try {
            BaseResponse response = AppHandler.getInstance().pocketFilesScreenSave(p);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = MESSAGE_SAVE_SUCCESS;
                    msg.obj = p;
                } else {
                    msg.what = MESSAGE_SAVE_ERROR;
                    msg.obj = response;
                }
            } else {
                msg.what = MESSAGE_SAVE_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = MESSAGE_SAVE_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * The host is told first, and then every local selection is cleared. Nothing is sent to the
     * server and the drawer stays open.
     */
    private void reset() {
        listenter.setReset();
        zpxxSelectedSet.clear();
        rxnfTv.setText("");
        bynfTv.setText("");
        xzTv.setText("");
        xlccSelectedSet.clear();
        yxTv.setText("");
        zyTv.setText("");
        // The cleared sets are handed back to the adapters, and notifyDataChanged redraws the tags
        // so none shows as selected.
        zpxxAdapter.setSelectedList(zpxxSelectedSet);
        zpxxAdapter.notifyDataChanged();
        xlccAdapter.setSelectedList(xlccSelectedSet);
        xlccAdapter.notifyDataChanged();
    }


    /**
     * Each call builds and shows a new picker over yxList. setSelectOptions(0) opens it on the
     * first row, not on the current value.
     */
    private void selectYx() {
        mYxPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {


            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes yxList. The major depends on the college, so choosing a college
                // empties zyTv and the user must fetch majors again.
                yxTv.setText(yxList.get(options1));
                //院系变化 专业清空
                zyTv.setText("");
            }
        })
                .setTitleText(getResources().getString(R.string.fragment_poclet_files_yx_hint_str))
                .setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .setCyclic(false, false, false)
                .build();
        mYxPickerView.setPicker(yxList);
        mYxPickerView.show();
    }

    /**
     * Same picker pattern over xzList; the chosen row's text goes into xzTv.
     */
    private void selectXz() {
        mXzPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {


                xzTv.setText(xzList.get(options1));
            }
        })
                .setTitleText(getResources().getString(R.string.fragment_poclet_files_xz_hint_str))
                .setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .setCyclic(false, false, false)
                .build();
        mXzPickerView.setPicker(xzList);
        mXzPickerView.show();
    }


    /**
     * Same picker pattern over bynfList; the chosen row's text goes into bynfTv.
     */
    private void selectBynf() {
        mBynfPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {


            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {


                bynfTv.setText(bynfList.get(options1));
            }
        })
                .setTitleText(getResources().getString(R.string.fragment_poclet_files_bynf_hint_str))
                .setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .setCyclic(false, false, false)
                .build();
        mBynfPickerView.setPicker(bynfList);
        mBynfPickerView.show();
    }


    /**
     * Same picker pattern over rxnfList; the chosen row's text goes into rxnfTv.
     */
    private void selectRxnf() {
        mRxnfPickerView = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                rxnfTv.setText(rxnfList.get(options1));
            }
        })
                .setTitleText(getResources().getString(R.string.fragment_poclet_files_rxnf_hint_str))
                .setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .setCyclic(false, false, false)
                .build();
        mRxnfPickerView.setPicker(rxnfList);
        mRxnfPickerView.show();
    }


    /**
     * Used by mHandler for error and exception replies; shows a short toast.
     */
    private void showToast(String desc) {
        Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
    }
}
