/*
 * Shows one of four StatisticsList child fragments in a container, picked by a radio group, after
 * checking the network once when the view is created. onCreateView inflates the layout and stores
 * the connection result in isCon. Only when connected does it call initView, which loads the first
 * list and installs the listener. Each radio button builds a new StatisticsList with its own "id"
 * argument, and change swaps it into the container through the child fragment manager.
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
import androidx.fragment.app.FragmentTransaction;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.fragments.StatisticsList;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

public class EssentialInformationFragment extends Fragment {
    private View view;
    private RadioGroup radioGroup;
    /**
     * Connection state is read once in onCreateView, and the radio listener reads this stored
     * value rather than checking again, so a network change after creation is not seen.
     */
    private boolean isCon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up the radio group inside it.
        view = inflater.inflate(R.layout.essential_information_fragment_layout, null);
        isCon = NetworkHelper.checkConnection(getContext());
        // When offline, initView is skipped, so no child list is loaded and the radio group gets
        // no listener, but the inflated layout is still returned.
        if (isCon) {
            initView();
        } else {
            Toast.makeText(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
        return view;
    }
    private void initView(){
        radioGroup=(RadioGroup)view.findViewById(R.id.essential_information_radiogroup);
        // Loads the first list before the listener is set, using the same id as radiobutton1.
        StatisticsList fragment=new StatisticsList();
        Bundle bundle=new Bundle();
        bundle.putInt("id",100101);
        fragment.setArguments(bundle);
        change(fragment);
       radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               Fragment fragment=null;
               // Each branch passes a different "id" argument in button order, from 100101 for
               // radiobutton1 to 100104 for radiobutton4; for example, radiobutton3 gives 100103.
               if (checkedId==R.id.essential_information_radiobutton1)
               {
                   if (isCon){
                        fragment=new StatisticsList();
                        Bundle bundle=new Bundle();
                        bundle.putInt("id",100101);
                        fragment.setArguments(bundle);
                   }else
                   {
                       Toast.makeText(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                   }
               }else if (checkedId==R.id.essential_information_radiobutton2){
                   if (isCon){
                        fragment=new StatisticsList();
                        Bundle bundle=new Bundle();
                        bundle.putInt("id",100102);
                        fragment.setArguments(bundle);
                   }else{
                       Toast.makeText(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                   }
               }else if (checkedId==R.id.essential_information_radiobutton3){
                   if (isCon){
                        fragment=new StatisticsList();
                        Bundle bundle=new Bundle();
                        bundle.putInt("id",100103);
                        fragment.setArguments(bundle);
                   }else{
                       Toast.makeText(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                   }
               }else if (checkedId==R.id.essential_information_radiobutton4){
                   if (isCon){
                        fragment=new StatisticsList();
                        Bundle bundle=new Bundle();
                        bundle.putInt("id",100104);
                        fragment.setArguments(bundle);
                   }else{
                       Toast.makeText(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                   }
               }
               change(fragment);
           }
       });
    }

    /**
     * The lists go through the child fragment manager, so they live inside this fragment's
     * lifecycle, and commit schedules the replace instead of running it at once.
     */
    private void change(Fragment fragment) {
        FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.essential_information_fragment,fragment).commit();
    }
}
