/*
 * Hosts four StatisticsList pages in one screen and switches between them through a radio group,
 * but only when a network connection exists at creation. onCreateView inflates the layout and
 * stores the connectivity result in isCon. If connected, initView shows the page for button 1 and
 * then installs the listener. If not, it only shows a toast. The listener turns the checked button
 * into an "id" argument from 200101 to 200104 and hands a fresh StatisticsList to change. change
 * replaces the content of the education_statistics_fragment container.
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

public class EducationalStatisticsFragment extends Fragment {
    private View view;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private RadioGroup radioGroup;
    /**
     * This is read by the listener but never refreshed after onCreateView, so it reflects
     * connectivity only at the moment the view was created.
     */
    private boolean isCon;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means the view is not attached here and the layout attributes on its root
        // element are ignored; the framework adds the returned view to the container.
        view = inflater.inflate(R.layout.educational_statistics_fragment_layout,null);
        isCon = NetworkHelper.checkConnection(getContext());
        if(isCon) {
            initView();
        }else{
            // Without a connection, initView is skipped: the container stays empty and the radio
            // group has no listener, so selections do nothing.
            Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    private void initView(){
        radioGroup = view.findViewById(R.id.education_statistics_radiogroup);
        radioButton1 = view.findViewById(R.id.education_statistics_radiobutton1);
        radioButton2 = view.findViewById(R.id.education_statistics_radiobutton2);
        radioButton3 = view.findViewById(R.id.education_statistics_radiobutton3);
        radioButton4 = view.findViewById(R.id.education_statistics_radiobutton4);
        // The first page is loaded by hand because setOnCheckedChangeListener does not fire for
        // the button that is already checked. Its id, 200101, must match button 1's branch below.
        StatisticsList statisticsList = new StatisticsList();
        Bundle bundle = new Bundle();
        bundle.putInt("id",200101);
        statisticsList.setArguments(bundle);
        change(statisticsList);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This remains null when the checked id matches none of the four buttons or isCon
                // is false, and it is then passed to change unchanged.
                Fragment fragment = null;
                if(i==R.id.education_statistics_radiobutton1){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        // The ids run 200101 to 200104 in button order, differing only in the last
                        // digit.
                        bundle.putInt("id",200101);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.education_statistics_radiobutton2){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",200102);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.education_statistics_radiobutton3){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",200103);
                        fragment.setArguments(bundle);
                    }else{
                        Toast.makeText(getContext(),"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                }else if(i==R.id.education_statistics_radiobutton4){
                    if(isCon) {
                        fragment = new StatisticsList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id",200104);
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
     * The transaction goes through this fragment's child manager, so the page lives inside its view.
     * commit() is asynchronous and throws if state has already been saved.
     */
    private void change(Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The container id must be present in educational_statistics_fragment_layout, and replace
        // drops any page already shown there.
        transaction.replace(R.id.education_statistics_fragment,fragment);
        transaction.commit();
    }
}
