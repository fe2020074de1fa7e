/*
 * Shows and edits the signed-in user's profile (avatar, nickname, phone, sex and area) in three
 * modes held in type: 1 is read-only, 2 is editing, and 3 is a first edit seeded from third-party
 * nickname and sex with no back button listener. Each onResume asks the server for the user detail
 * unless a region was just picked. A successful reply is passed to netTaskListener, and the form
 * is then refilled from the user stored by UserInfoUtils. Saving validates the form and sends a
 * modify request; on success the new values are written into the stored user. Area picks come back
 * from SelectRegionActivity through onActivityResult and are kept in countyCode.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Impl.UploadAvatarListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputModifyUserVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputAddressListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUserDetailVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CityDBUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;
import com.lordanix.drinkhelper.View.AvatarImageView;

import net.tsz.afinal.FinalBitmap;

public class UserInfoDetailsActivity extends BaseActivity implements
		NetTaskListener, UploadAvatarListener {
	private static final String LOG_TAG = "UserInfoDetailsActivity";
	/**
	 * Screen mode: 1 read-only, 2 edit, 3 third-party first edit; the "type" intent extra
	 * overrides it, also defaulting to 2.
	 */
	protected int type = 2;
	private FinalBitmap fb;
	private ImageView headImgIv, phoneIv, nameIv, sexIv, addressIv,picHeadRightIv;
	private TextView userGenderTv, userAddressTv;
	protected TextView headEditTv;
	private LinearLayout addressPasswordLl;
	private TextView userPhoneTv;
	private EditText userNameTv;
	private TextView sexMaleTv, sexFemaleTv;
	private boolean firstEdit;
	private View viewPhone;
	/**
	 * Sex that is sent on save and drawn by setSexBtnStye: "1" is female and any other value is
	 * male.
	 */
	private String sexSign = "1";
	private CityDBUtils cityDbAdapter = null;
	/**
	 * Set when a region was just picked. The next onResume then skips the server refresh, and the
	 * next non-type-3 showUserInfo keeps the picked countyCode instead of the stored one before
	 * clearing the flag.
	 */
	private boolean isFromRegion = false;
	/**
	 * Area code sent on save; it comes from the stored user or from the region picker and must be
	 * non-empty for a save to go out.
	 */
	private String countyCode;
	private View headRightLl;
	/**
	 * Set once the avatar view reports an upload, so that finish returns RESULT_OK to the caller.
	 */
	private boolean isModify = false;
	private AvatarImageView userHeadImg;
	private String userName;
	protected String headPic;
	private UserInfo userInfo;
	/**
	 * Read only in type 3 to prefill the form; a thirdSex starting with "f" maps to female and
	 * anything else maps to male.
	 */
	protected String thirdNickName;
	protected String thirdSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useinfo_detail);
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 2);
			firstEdit = getIntent().getBooleanExtra("firstEdit", false);
		}

		intUI();
	}

	/**
	 * Binds the views and click handlers, then applies the mode; type 3 skips the back button
	 * listener.
	 */
	private void intUI() {
		if (type != 3) {
			setBackBtnListener();
		}

		headRightLl = findViewById(R.id.layout_right);
		headRightLl.setVisibility(View.VISIBLE);
		headRightLl.setOnClickListener(this);
		headEditTv = (TextView) findViewById(R.id.head_edit);
		headEditTv.setVisibility(View.VISIBLE);
		picHeadRightIv = (ImageView) findViewById(R.id.pic_head_right);
		picHeadRightIv.setVisibility(View.GONE);
		headImgIv = (ImageView) findViewById(R.id.iv_head_img);
		viewPhone = findViewById(R.id.view_phone);
		phoneIv = (ImageView) findViewById(R.id.iv_phone);
		nameIv = (ImageView) findViewById(R.id.iv_name);
		sexIv = (ImageView) findViewById(R.id.iv_sex);
		addressIv = (ImageView) findViewById(R.id.iv_address);
		userHeadImg = (AvatarImageView) findViewById(R.id.user_head_img);
		userHeadImg.setOnClickListener(this);
		userPhoneTv = (TextView) findViewById(R.id.user_phone);
		userNameTv = (EditText) findViewById(R.id.user_name);
		sexMaleTv = (TextView) findViewById(R.id.sex_male);
		sexMaleTv.setOnClickListener(this);
		sexFemaleTv = (TextView) findViewById(R.id.sex_female);
		sexFemaleTv.setOnClickListener(this);
		userGenderTv = (TextView) findViewById(R.id.user_gender);
		userAddressTv = (TextView) findViewById(R.id.user_address);
		userAddressTv.setOnClickListener(this);
		addressPasswordLl = (LinearLayout) findViewById(R.id.address_password);
		fb = FinalBitmap.create(this);

		setUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes from the server on every return to the screen, including after the avatar or
		// region pickers; see isFromRegion.
		getUserData();
	}

	/**
	 * Highlights the chosen sex: for "1" the female button gets the selected background and white
	 * text, otherwise the male button does.
	 */
	private void setSexBtnStye() {
		if ("1".equals(sexSign)) {
			sexMaleTv.setTextColor(getResources()
					.getColor(R.color.titlebar_bg));
			sexMaleTv.setBackgroundResource(R.drawable.sex_left);
			sexFemaleTv.setTextColor(getResources()
					.getColor(R.color.white));
			sexFemaleTv.setBackgroundResource(R.drawable.sex_right_selected);
		} else {
			sexMaleTv.setTextColor(Color.WHITE);
			sexMaleTv
					.setBackgroundResource(R.drawable.sex_left_selected);
			sexFemaleTv.setTextColor(getResources()
					.getColor(R.color.titlebar_bg));
			sexFemaleTv.setBackgroundResource(R.drawable.sex_right);
		}
	}

	private void getUserData() {
		if (!isFromRegion) {
			Log.e("540","2");
			// Relies on userInfo loaded by showUserInfo during onCreate, which runs before the
			// first onResume.
			NetWork.getInstance().requestUserDetail(userInfo.getUserId(), this);
		}
	}

	/**
	 * Sets field visibility and editability for the mode, then refills the fields; types 2 and 3
	 * share the editable layout.
	 */
	private void setUI() {
		switch (type) {
		case 1:
			setHeaderTitle("我的基本资料");
			headEditTv.setText("编辑");
			userNameTv.setEnabled(false);
			userGenderTv.setVisibility(View.VISIBLE);
			addressPasswordLl.setVisibility(View.GONE);
			sexMaleTv.setVisibility(View.GONE);
			sexFemaleTv.setVisibility(View.GONE);
			headImgIv.setVisibility(View.GONE);
			phoneIv.setVisibility(View.GONE);
			nameIv.setVisibility(View.GONE);
			sexIv.setVisibility(View.GONE);
			addressIv.setVisibility(View.GONE);
			viewPhone.setVisibility(View.VISIBLE);
			userPhoneTv.setEnabled(false);
			break;
		case 3:
		case 2:
			setHeaderTitle("修改用户信息");
			headEditTv.setText("保存");
			userNameTv.setEnabled(true);
			userGenderTv.setVisibility(View.GONE);
			addressPasswordLl.setVisibility(View.GONE);
			sexMaleTv.setVisibility(View.VISIBLE);
			sexFemaleTv.setVisibility(View.VISIBLE);
			headImgIv.setVisibility(View.VISIBLE);
			nameIv.setVisibility(View.VISIBLE);
			sexIv.setVisibility(View.VISIBLE);
			addressIv.setVisibility(View.VISIBLE);
			viewPhone.setVisibility(View.VISIBLE);
			userPhoneTv.setEnabled(true);
			break;
		}

		showUserInfo();
	}

	/**
	 * Reloads userInfo from UserInfoUtils on each call. Type 3 only prefills name, sex and the
	 * area prompt from third-party data; the other types copy every field from the stored user.
	 */
	protected void showUserInfo() {
		userInfo = UserInfoUtils.getUser();
		if (type == 3) {
			if(!CommonUtils.isEmpty(thirdNickName)){
				userNameTv.setText(thirdNickName);
			}
			if (!CommonUtils.isEmpty(thirdSex)) {
				if(thirdSex.startsWith("f")){
					sexSign = "1";
				}else{
					sexSign = "2";
				}
				setSexBtnStye();
			}
			if(TextUtils.isEmpty(countyCode)){
				userAddressTv.setText("请选择");
			}
		} else {
			if (userInfo != null) {
				// A bitmap already in the view is kept, so a freshly chosen avatar is not replaced
				// by the stored URL; otherwise FinalBitmap loads the avatar rounded, with a
				// placeholder.
				if (userHeadImg.getBitmap() == null
						|| userHeadImg.getBitmap().isRecycled()){
					fb.displayWithRoundAndRefresh(userHeadImg,
							userInfo.getAvatar(),R.drawable.my_head_icon);
				} else
					userHeadImg.setImageBitmap(userHeadImg.getBitmap());
				WidgetUtils.setTextViewData(userPhoneTv,
						userInfo.getTerminalId(), "");
				userName = userInfo.getNickName();
				WidgetUtils.setTextViewData(userNameTv, userName);
				String sex = userInfo.getSex();
				String sexString = null;
				// A stored "1" shows 女 and selects female, and "2" shows 男 and selects male. Any
				// other value selects male and leaves the gender text empty.
				if ("1".equals(sex)) {
					sexString = "女";
					sexSign = "1";
					setSexBtnStye();
				} else if ("2".equals(sex)) {
					sexString = "男";
					sexSign = "2";
					setSexBtnStye();
				}else{
					sexSign = "2";
					setSexBtnStye();
				}
				setSexBtnStye();
				userGenderTv.setText(sexString);
				// Without a fresh region pick, the area code is reset from the stored user and its
				// name is looked up in the city database, which is opened lazily. An empty code or
				// an unknown name shows the choose prompt.
				if (!isFromRegion) {
					countyCode = userInfo.getAreaCode();
					try {
						if(TextUtils.isEmpty(countyCode)){
							userAddressTv.setText("请选择");
						}else{
							if (cityDbAdapter == null) {
								cityDbAdapter = new CityDBUtils(this);
								cityDbAdapter.open();
							}
							String addressString=cityDbAdapter.getNameFromCode(countyCode);
							if(TextUtils.isEmpty(addressString)){
								userAddressTv.setText("请选择");
							}else{
								userAddressTv.setText(addressString);
							}
						}
					} catch (Exception e) {
						// Lookup failures are only logged, which leaves the address label
						// unchanged.
						Log.e(LOG_TAG, "showUserInfo()", e);
					}

				} else {
					isFromRegion = false;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back from edit mode returns to read-only mode and refills the form, discarding any
		// edits; the other modes leave the screen.
		if (type == 2) {
			type = 1;
			setUI();
		} else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			 onBackPressed();
			 break;
		case R.id.user_head_img:
			userHeadImg.onClick(this, this);
			break;
		case R.id.sex_male:
			// Sex and address taps are ignored in read-only mode.
			if (type != 1) {
				if (!"2".equals(this.sexSign)) {
					this.sexSign = "2";
					setSexBtnStye();
				}
			}
			break;
		case R.id.sex_female:
			if (type != 1) {
				if (!"1".equals(this.sexSign)) {
					this.sexSign = "1";
					setSexBtnStye();
				}
			}
			break;
		case R.id.user_address:
			if (type != 1) {
				toSelectRegion();
			}
			break;
		case R.id.layout_right:
			// The right header button switches read-only mode to editing; in modes 2 and 3 it
			// saves instead.
			switch (type) {
			case 1:
				type = 2;
				setUI();
				break;
			case 2:
			case 3:
				modifyUserData();
				break;

			default:
				break;
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Passes the stored user's area, not an unsaved pick, to SelectRegionActivity as ADDRESS when
	 * the city database can build it. Nothing starts if no user is loaded.
	 */
	private void toSelectRegion() {
		if (userInfo != null) {
			Intent intent = new Intent(this, SelectRegionActivity.class);
			String aresCode = userInfo.getAreaCode();
			if (aresCode != null) {
				if (cityDbAdapter == null) {
					cityDbAdapter = new CityDBUtils(this);
					cityDbAdapter.open();
				}
				OutputAddressListVo oalv = cityDbAdapter
						.getOutputAddressListVo(aresCode);
				if (oalv != null) {
					intent.putExtra("ADDRESS", oalv);
				}
			}
			startActivityForResult(intent, Constants.REQUEST_REGION_CODE);
		}
	}

	/**
	 * Checks in order: a non-empty trimmed nickname, a length of 1 to 25 chars, checkNickName,
	 * then a chosen area. The first failure shows a toast and nothing is sent. For example, "  Tom
	 * " becomes "Tom" with length 3 and passes. The phone text is sent as terminalId.
	 */
	protected void modifyUserData() {
		userName = userNameTv.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			CommonUtils.showToast("请输入昵称");
		} else {
			final int len = userName.length();
			if (len < 1 || len > 25) {
				CommonUtils.showToast("昵称长度为1-25位");
			} else if (!CommonUtils.checkNickName(userName)) {
				CommonUtils.showToast("昵称只能由数字、字母或中文组成");
			} else if (CommonUtils.isEmpty(countyCode)) {
				CommonUtils.showToast("请选择所在地");
			} else {
				String terminalId = userPhoneTv.getText().toString();
				// This dialog is closed again in onSuccess or onException.
				showProgressDialog("加载中");
				InputModifyUserVo vo = new InputModifyUserVo();
				vo.setNickName(userName);
				vo.setSex(sexSign);
				vo.setAreaCode(countyCode);
				vo.setTerminalId(terminalId);
				NetWork.getInstance().modifyUser(vo.toString(), this);
			}
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		closeProgressDialog();
		if (id == NetWorkEnum.MODIFY_USER.getTaskID()) {
			OutputBaseVo modifyVo = CommonUtils.analyzeJson(result,
					OutputBaseVo.class);
			String modifyFlag = modifyVo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(modifyFlag)) {
				// The sent values are copied into the cached user and persisted only after the
				// server accepts them, so a refused save leaves the stored profile as it was.
				userInfo.setNickName(userName);
				userInfo.setSex(sexSign);
				userInfo.setAreaCode(countyCode);
				UserInfoUtils.saveUser(userInfo);
				updateSuccess();
			} else {
				CommonUtils.showToast(modifyVo.getMsg());
			}
		} else if (id == NetWorkEnum.USER_DETAIL.getTaskID()) {
			OutputUserDetailVo detailVo = CommonUtils.analyzeJson(result,
					OutputUserDetailVo.class);
			String detailFlag = detailVo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(detailFlag)) {
				// The raw reply goes to netTaskListener first; showUserInfo then rereads the user
				// from UserInfoUtils.
				netTaskListener.onSuccess(id, result);
				showUserInfo();
			} else {
				CommonUtils.showToast(detailVo.getMsg());
			}
		}
	}

	/**
	 * Type 3 closes the screen and broadcasts ACTION_CHANGE_DETAIL_STATUS; the other modes refetch
	 * and return to read-only.
	 */
	protected void updateSuccess() {
		if (type == 3) {
			finish();
			sendBroadcast(new Intent("ACTION_CHANGE_DETAIL_STATUS"));
		} else {
			getUserData();
			type = 1;
			setUI();
		}
	}

	@Override
	public void onException(int id) {
		// Failures are ignored once the screen is finishing, so no toast or dialog call reaches a
		// closing activity.
		if (!isFinishing()) {
			closeProgressDialog();
			if (id == NetWorkEnum.USER_DETAIL.getTaskID()) {
				CommonUtils.showToast("用户信息获取失败");
			} else if (id == NetWorkEnum.MODIFY_USER.getTaskID()) {
				CommonUtils.showToast("用户信息修改失败");
				// A failed modify drops edit mode (type 2) back to read-only mode, and showUserInfo
				// then resets the form from the stored user, discarding the unsaved edits; the
				// third-party first edit (type 3) keeps its form, so it can be saved again.
				if (type == 2) {
					type = 1;
					setUI();
				}
			}
		}
	}

	@Override
	public void uploadAvatarSuccess() {
		isModify = true;
	}

	@Override
	public void finish() {
		// Only an avatar upload marks a result; a profile save alone does not set RESULT_OK.
		if (isModify) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The avatar view sees every result first, so its own request codes are handled there and
		// only REQUEST_REGION_CODE is handled below.
		userHeadImg.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case Constants.REQUEST_REGION_CODE:
			// Needs the picker's own result code and data, so a cancelled pick changes nothing.
			if (resultCode == SelectRegionActivity.SELECT_REGION_RESULT_CODE && data != null) {
				OutputAddressListVo oalv = (OutputAddressListVo) data
						.getSerializableExtra("ADDRESS");
				if (oalv != null) {
					// Set before the code check, so onResume skips the refresh even when the pick
					// carried no county id.
					isFromRegion = true;
					String code = oalv.getCountryId();
					if (!TextUtils.isEmpty(code)) {
						String county = oalv.getCountryName();
						String city = oalv.getCityName();
						countyCode = code;
						// 全城 means the whole city, so only the city name is shown; otherwise city
						// and county are joined, e.g. city A and county B give "A B".
						if ("全城".equals(county)) {
							userAddressTv.setText(city);
						} else {
							userAddressTv.setText(city + " " + county);
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
