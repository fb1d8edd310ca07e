/*
 * Base for fragments that supply a layout id and two setup hooks. onCreateView inflates
 * getLayoutId() and passes the new root to initView, then onActivityCreated calls initData, so
 * initData runs after the views exist. An isActive flag is set when the view is created or the
 * fragment resumes and is cleared on pause. It gates the toast helpers, so messages requested
 * while paused are dropped. checkNetwork delegates to NetworkHelper.
 */
package edu.raldavio.hhstutalent.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import edu.raldavio.hhstutalent.provider.NetworkHelper;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private Boolean isActive = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; mActivity then supplies the
        // inflater in onCreateView.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false);
        isActive = true;
        initView(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    protected abstract void initData();

    public void fShowToastMsg(String msg) {
        if (isActive) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void fShowToast(int resource) {
        if (isActive) {
            Toast.makeText(getContext(), getResources().getString(resource), Toast.LENGTH_SHORT).show();
        }
    }

    protected Boolean checkNetwork() {
        return NetworkHelper.checkConnection(getContext());
    }
}
