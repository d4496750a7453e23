package com.zennolio.gamesdk.login;

import android.app.FragmentTransaction;
import android.view.View;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import java.lang.reflect.Type;

/**
 * Result handler for the "reg" request. It holds the view to reach its activity and input fields.
 */
class RegisterQuickView_qudao_w$6
  extends CallBackAdapter<LoginReturn>
{
  final RegisterQuickView_qudao_w registerView;

  RegisterQuickView_qudao_w$6(RegisterQuickView_qudao_w registerView, Type type)
  {
	super(type);
	this.registerView = registerView;
  }

  protected void onError(int errorNo, String msg)
  {
    // 并发注册时账号可能已被占用，重新获取账号
    if ((errorNo == -100) && ("账号已被注册".equals(msg)))
    {
        ToastUtils.toastShow(registerView.getContext(), "账号已被注册,请重新注册");
        registerView.getRegUser();
    }
    else
    {
        ToastUtils.toastShow(registerView.getContext(), msg);
    }
    LogReportUtils.getDefault().onRegisterErrorReport(errorNo, msg);
    PointUtils.getBurialPonit("Register_error", "");
  }

  public void onFailWithTip(int errorNo, String msg)
  {
    super.onFailWithTip(errorNo, msg);
    PointUtils.getBurialPonit("Register_error", "");
    // No dialog is shown once the activity is gone or finishing.
    if ((this.registerView.mActivity == null) || (this.registerView.mActivity.isFinishing())) {
      return;
    }
    String str = "亲爱的玩家，您好！注册异常，如有需要请联系客服" + "\n" + "错误码：" + errorNo + "\n" + msg;
    final XxCommomDialog _XxCommomDialog = new XxCommomDialog();
    _XxCommomDialog.setConfig("登录提示", str, true, new View.OnClickListener()
    {
      public void onClick(View view)
      {
        _XxCommomDialog.dismiss();
      }
    }, new View.OnClickListener()
    {
      public void onClick(View view)
      {
        _XxCommomDialog.dismiss();
      }
    });
    _XxCommomDialog.setCancelable(true);
    if ((!_XxCommomDialog.isAdded()) && (!_XxCommomDialog.isVisible()) && (!_XxCommomDialog.isRemoving()) && (_XxCommomDialog.getTag() == null))
    {
      FragmentTransaction transaction = this.registerView.mActivity.getFragmentManager().beginTransaction();
      transaction.add(_XxCommomDialog, "onRegisterTip");
      // Allowing state loss lets the tip show even after the activity saved its state, where
      // commit() would throw.
      transaction.commitAllowingStateLoss();
    }
  }

  protected void onNext(LoginReturn loginReturn)
  {
    // Auto-login and password saving are both switched on before the credentials and session id go
    // to ControlCenter.
    SPUtils.put(this.registerView.mActivity, "isautologin", Boolean.valueOf(true));
    SPUtils.put(this.registerView.mActivity, "savepsd", Boolean.valueOf(true));
    LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
    ControlCenter.getInstance().registerSuccess(this.registerView.mActivity, registerView.mEtaccount_login_account.getText().toString().trim(), registerView.mEtAccountLoginPassword.getText().toString().trim(), loginReturn.getSessionid(), true);
    PointUtils.getBurialPonit("Register_success", "");
  }
}
