/*
 * Shows one of four StatisticsList pages inside this screen, chosen with a radio group, and sets
 * nothing up when there is no network. onCreateView inflates the layout and checks connectivity
 * once into isCon. Only when connected does it call initView, which loads the first page and then
 * installs the listener. Each button maps to a fixed number passed to StatisticsList as its "id"
 * argument. change swaps that page into the campuslife_fragment container through the child
 * fragment manager, and every selection builds a new StatisticsList.
 */
package edu.raldavio.hhstutalent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.fragments.StatisticsList;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

public class CampusLifeFragment extends Fragment {
    private View view;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private RadioGroup radioGroup;
    /**
     * This is set once in onCreateView and only read afterwards, so the listener does not notice a
     * connection that is lost or regained later.
     */
    private boolean isCon;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout parameters on the root element of the XML are
        // not applied here; the fragment framework attaches the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.campus_life_fragment_layout,null);
        isCon = NetworkHelper.checkConnection(getContext());
        if(isCon) {
            initView();
        }else{
            // When offline, the view is returned with no page loaded and no listener, so tapping
            // the buttons changes nothing.
            Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    private void initView(){
        radioGroup = view.findViewById(R.id.campuslife_radiogroup);
        radioButton1 = view.findViewById(R.id.campuslife_radiobutton1);
        radioButton2 = view.findViewById(R.id.campuslife_radiobutton2);
        radioButton3 = view.findViewById(R.id.campuslife_radiobutton3);
        radioButton4 = view.findViewById(R.id.campuslife_radiobutton4);
        // The first page is loaded directly because setting a checked-change listener does not
        // report the button that is already checked. Its id, 400101, matches button 1's page
        // below.
        StatisticsList fragment = new StatisticsList();
        Bundle bundle = new Bundle();
        bundle.putInt("id",400101);
        fragment.setArguments(bundle);
        change(fragment);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This stays null if the checked id matches no button or isCon is false, and it is
                // passed to change as is.
                Fragment fragment = null;
                if(i==R.id.campuslife_radiobutton1){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        // The four ids differ only in the last digit, 1 to 4 in button order; keep
                        // this mapping in step with the initial page in initView.
                        bundle.putInt("id",400101);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.campuslife_radiobutton2){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",400102);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.campuslife_radiobutton3){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",400103);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.campuslife_radiobutton4){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",400104);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }
                change(fragment);
            }
        });
    }
    /**
     * Uses the child manager of this fragment. commit() only schedules
     * the replace, which runs later on the main thread, after onCreateView has returned. commit()
     * throws if the host state is already saved.
     */
    private void change(Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The container id must exist in the inflated layout, and replace removes whatever page
        // the container currently holds.
        transaction.replace(R.id.campuslife_fragment,fragment);
        transaction.commit();
    }
}
