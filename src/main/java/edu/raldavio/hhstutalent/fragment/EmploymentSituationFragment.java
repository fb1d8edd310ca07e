/*
 * Presents four StatisticsList pages, one per radio button, inside this screen, provided the
 * network is reachable when the view is created. onCreateView inflates the layout and checks
 * connectivity once into isCon. Only if connected does it call initView, which shows the page for
 * id 300101 and then listens for selections. Each selection creates a new StatisticsList with an
 * "id" argument from 300101 to 300104. change places it in the employment_statistics_fragment
 * container through the child fragment manager.
 */
package edu.raldavio.hhstutalent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class EmploymentSituationFragment extends Fragment {
    private View view;
    private RadioGroup radioGroup;
    /**
     * This is assigned only in onCreateView, so later connectivity changes are not seen by the
     * listener that reads it.
     */
    private boolean isCon;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root leaves the view unattached and skips the layout parameters of
        // its XML root; the framework attaches the returned view.
        view = inflater.inflate(R.layout.employment_situation_fragment_layout,null);
        isCon = NetworkHelper.checkConnection(getContext());
        if(isCon) {
            initView();
        }else{
            // Offline, the screen keeps an empty container and a radio group with no listener.
            Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    private void initView(){
        radioGroup = view.findViewById(R.id.employment_statistics_radiogroup);
        // This is loaded before the listener is set because setting a listener does not report the
        // button that is already checked; 300101 is the same id as button 1's branch.
        StatisticsList fragment = new StatisticsList();
        Bundle bundle = new Bundle();
        bundle.putInt("id",300101);
        fragment.setArguments(bundle);
        change(fragment);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This stays null if no branch matches the checked id or isCon is false, and it is
                // passed to change regardless.
                Fragment fragment = null;
                if(i==R.id.employment_statistics_radiobutton1){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        // The ids are 300101 to 300104 in button order, with only the last digit
                        // changing.
                        bundle.putInt("id",300101);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.employment_statistics_radiobutton2){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",300102);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.employment_statistics_radiobutton3){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",300103);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.employment_statistics_radiobutton4){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",300104);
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
     * Going through the child fragment manager keeps the page inside this fragment's view.
     * commit() only schedules the replace to run later on the main thread, and it throws if the
     * host state is already saved.
     */
    private void change(Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.employment_statistics_fragment,fragment);
        transaction.commit();
    }
}
