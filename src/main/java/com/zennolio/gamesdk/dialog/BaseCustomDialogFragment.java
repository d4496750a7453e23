package com.zennolio.gamesdk.dialog;

/**
 * 与 BaseDialogFragment 相同：按 getLayoutId() 加载布局后调用 initView
 */
public abstract class BaseCustomDialogFragment extends BaseDialogFragment {
}
