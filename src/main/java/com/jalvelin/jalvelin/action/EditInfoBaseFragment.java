/*
 * Base class for fragments hosted by EditInfoManagerAction: it keeps a typed reference to the
 * host, gives access to the host's Intent and result, and lets subclasses hide the keyboard and
 * close the host.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.jalvelin.jalvelin.ui.BaseFragment;

/**
 * Subclasses implement onConfirm for the finish button.
 */
public abstract class EditInfoBaseFragment extends BaseFragment
{
    /**
     * 父窗口
     */
    protected EditInfoManagerAction activity;

    /**
     * 获取父窗口意图
     *
     * @return 父窗口意图
     */
    protected Intent getIntentData()
    {
        // Depends on activity, which stays null until onCreate has run.
        return activity.getIntent();
    }

    /**
     * 设置父窗口返回值
     *
     * @param resultCode 返回码
     * @param data 返回数据
     */
    protected void setResultAndFinish(int resultCode, Intent data)
    {
        activity.setResult(resultCode, data);
    }

    /**
     * 完成按钮点击事件
     */
    public abstract void onConfirm();

    /**
     * 结束父窗口
     */
    public void finishActivity()
    {
        activity.finish();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard()
    {
        InputMethodManager manager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // isActive is checked first so no hide call is made when the input method is inactive.
        if (manager.isActive())
        {
            // The decor view's token is used, so hiding works whichever view holds focus;
            // HIDE_NOT_ALWAYS leaves a keyboard the user forced open.
            manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is added to any other activity.
        activity = (EditInfoManagerAction) getActivity();
    }

}
