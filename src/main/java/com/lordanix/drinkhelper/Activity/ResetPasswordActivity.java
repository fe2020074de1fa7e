/*
 * Runs the change-password screen: the old, new and confirmation passwords are checked on the
 * device, then sent to the server, and on success the app logs in again with the new password.
 * Both server replies come back through onSuccess and are told apart by task ID, so the reset
 * request must finish before the login request is sent. One progress dialog stays open across both
 * requests. It is closed by the login reply, by a failed reset reply or by onException. The
 * entered passwords are kept in fields filled by checkData, which resetPassword and the re-login
 * read later.
 */
package com.lordanix.drinkhelper.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputResetPasswordVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

/**
 * 修改密码
 */
public class ResetPasswordActivity extends BaseActivity implements NetTaskListener{
	private static final String LOG_TAG = ResetPasswordActivity.class.getSimpleName();
	
	/** 原始密码输入框 */
	private EditText mOldPasswordText;
	/** 新密码输入框 */
	private EditText mPasswordText;
	/** 密码确认输入框 */
	private EditText mPasswordConfimText;

	/** 提交按钮 */
	private Button   mSubmitBtn;
	
	/** 用户输入的原始密码 */
	private String   inputOldPassword;
	/** 用户输入的新密码 */
    private String inputPassword;
    /** 用户输入的新密码的确认密码 */
    private String inputPasswordConfim;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_resetpassworld);

    	initView();
    }
    
    /**
     * 初始化控件
     */
    private void initView(){
    	TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("修改密码");
		setBackBtnListener();
    	
    	mOldPasswordText = (EditText) findViewById(R.id.et_oldpassword);
    	mPasswordText = (EditText) findViewById(R.id.et_newpassword);
    	mPasswordConfimText = (EditText) findViewById(R.id.et_newpassword_confim);
    	mSubmitBtn = (Button) findViewById(R.id.btn_submit);
    	
    	mSubmitBtn.setOnClickListener(this);
    }
    
    /**
     * 对输入的数据进行校验
     * @return true：校验通过，false：校验不通过
     */
    private boolean checkData() {
        // Checks run in field order and stop at the first failure. Only one field shows an error
        // at a time, and that field gets focus.
        boolean checkResult = false;

        inputOldPassword = mOldPasswordText.getText().toString().trim();
        inputPassword = mPasswordText.getText().toString().trim();
        inputPasswordConfim = mPasswordConfimText.getText().toString().trim();
        
        // Errors left from an earlier submit are cleared first, so a field that is now valid does
        // not keep its old error.
        mOldPasswordText.setError(null);
        mPasswordText.setError(null);
        mPasswordConfimText.setError(null);
        
        // 原始密码输入检查
        if(CommonUtils.isEmpty(inputOldPassword)){
        	mOldPasswordText.setError(CommonUtils.getTextError(getString(R.string.error_msg_09)));
        	mOldPasswordText.requestFocus();
        	return checkResult;
        }
        // The minimum is 6 characters after trimming. For example, "  abc12 " trims to "abc12" (5
        // characters) and fails here.
        if (inputOldPassword.length() < 6){
        	mOldPasswordText.setError(CommonUtils.getTextError(getString(R.string.error_msg_30)));
        	mOldPasswordText.requestFocus();
        	return checkResult;
        }
        if(!CommonUtils.checkPasswordNormal(inputOldPassword)){
        	mOldPasswordText.setError(CommonUtils.getTextError(getString(R.string.error_msg_07)));
        	mOldPasswordText.requestFocus();
        	return checkResult;
        }
        mOldPasswordText.setError(null);
        
        // 新密码输入检查
        if (CommonUtils.isEmpty(inputPassword)) {
        	mPasswordText.setError(CommonUtils.getTextError(getString(R.string.error_msg_12)));
        	mPasswordText.requestFocus();
            return checkResult;
        }
        if (inputPassword.length() < 6){
        	mPasswordText.setError(CommonUtils.getTextError(getString(R.string.error_msg_30)));
        	mPasswordText.requestFocus();
        	return checkResult;
        }
        if(!CommonUtils.checkPasswordNormal(inputPassword)){
        	mPasswordText.setError(CommonUtils.getTextError(getString(R.string.error_msg_08)));
        	mPasswordText.requestFocus();
        	return checkResult;
        }
        mPasswordText.setError(null);
        
        // 密码确认输入检查
        if (CommonUtils.isEmpty(inputPasswordConfim)){
        	mPasswordConfimText.setError(CommonUtils.getTextError(getString(R.string.error_msg_16)));
        	mPasswordConfimText.requestFocus();
        	return checkResult;
        }
        if (inputPasswordConfim.length() < 6){
        	mPasswordConfimText.setError(CommonUtils.getTextError(getString(R.string.error_msg_30)));
        	mPasswordConfimText.requestFocus();
        	return checkResult;
        }
        mPasswordConfimText.setError(null);

        // 密码确认输入检查
        if (!inputPasswordConfim.equals(inputPassword)) {
        	mPasswordConfimText.setError(CommonUtils.getTextError(getString(R.string.error_msg_17)));
        	mPasswordConfimText.requestFocus();
            return checkResult;
        }else{
        	mPasswordConfimText.setError(null);
        }
        
        checkResult = true;
        return checkResult;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 提交按钮点击处理
            case R.id.btn_submit:
                if (checkData()) { // '提交'时数据检查
                	resetPassword();
                }
                break;
            default:
                super.onClick(view);
        }
    }
    
    /**
     * 修改密码
     */
    private void resetPassword(){
		// The dialog is not closed here. It stays up until a reply or exception arrives.
		showProgressDialog("请求中...");
		
		//按上行报文要求封装上行数据
		InputResetPasswordVo inputValue = new InputResetPasswordVo();
		// These values come from the last checkData call, so this method must only run after that
		// call returns true.
		inputValue.setOldPwd(inputOldPassword);
		inputValue.setNewPwd(inputPassword);
		
		//向服务器发送请求
		NetWork.getInstance().resetPassword(inputValue.toString(), this);
    }

	@Override
	public void onSuccess(int taskId, String result) {
		// Replies that arrive while the activity is closing are dropped, so no dialog or login is
		// started on a screen that is going away.
		if(isFinishing()){
			return;
		}
		
		//修改密码网络请求成功处理部分
		if(taskId == NetWorkEnum.RESET_PASSWORD.getTaskID()){
			//重置密码成功后，将返回信息解析为OutputBaseVo对像
			OutputBaseVo outputValue = CommonUtils.analyzeJson(result, OutputBaseVo.class);
			String flagRst = outputValue.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(flagRst)){
				//修改密码成功后，自动以新密码登录
				PreferenceUtils.saveValue(this, "store_pet_qa", "PASSWORD", inputPassword);
				showProgressDialog("修改密码成功，重新登录中...");
				// The login uses the current user's terminal ID and the new password. Its reply
				// returns to this method under the LOGIN task ID.
				NetWork.getInstance().login(UserInfoUtils.getUser().getTerminalId(), inputPassword, LoginType.ACCOUNT, this);
			}else{
				//取得服务器返回的错误信息并提示
				CommonUtils.showToast(outputValue.getMsg());
				closeProgressDialog();
			}
		}else if(taskId == NetWorkEnum.LOGIN.getTaskID()){
			closeProgressDialog();
			
			//登录网络请求成功处理部分
			//解析服务器返回信息
			OutputLoginVo outputValue = CommonUtils.analyzeJson(result, OutputLoginVo.class);
			String flagRst = outputValue.getFlag();
			
	        // The activity finishes whether or not the login succeeds. Only a success marks the
	        // application as logged on.
	        if (ErrorCode.SUCCESS.getCode().equals(flagRst)){ //登录成功
	        	DrinkHelperApplication.isLogon = true;
	        	
	        	CommonUtils.showToast("修改密码并重新登录成功");
				finish();
			} else {
				CommonUtils.showToast(outputValue.getMsg());
				finish();
			}
		}				
	}

	@Override
	public void onException(int taskId) {
		// The dialog is closed for either task, but only a failed reset shows a message. A failed
		// re-login closes the dialog silently and leaves the screen open.
		closeProgressDialog();
		if(taskId == NetWorkEnum.RESET_PASSWORD.getTaskID()){
			CommonUtils.showToast("用户密码修改失败");	
		}
	}
}
