/*
 * Keeps the logged-in user's profile as one static UserInfo, mirrored to shared preferences as a
 * serialized string. getUser loads it from preferences on first use, or returns a blank UserInfo
 * when nothing is stored. The save methods copy fields from login or detail responses into that
 * object and write it back through saveUser. logout clears the memory copy and the stored user and
 * password entries, so the next getUser starts fresh. All methods except cancelUserInfo are
 * synchronized on the class.
 */
package com.lordanix.drinkhelper.Utils;

import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUserDetailVo;
import com.lordanix.drinkhelper.Model.UserInfo;

import java.io.IOException;
import java.io.StreamCorruptedException;

public class UserInfoUtils {

	private static UserInfo user;

	public synchronized static void saveUser(final UserInfo info) {
		// The memory copy is set before serialization, so it stays current even if writing fails.
		user = info;
		String obj2Str;
		try {
			obj2Str = SerializableUtils.obj2Str(info);
		} catch (IOException e) {
			// On a serialization failure, an empty string is stored in place of the user.
			obj2Str = "";
			e.printStackTrace();
		}
		PreferenceUtils.saveValue(DrinkHelperApplication.getInstance(),
				"store_pet_qa", "USERINFO", obj2Str);
		
		
		// Terminal id and avatar are also stored under their own keys, beside the serialized
		// object.
		PreferenceUtils.saveValue(DrinkHelperApplication.getInstance(),
				"store_pet_qa", "TERMINAL_ID",
				info.getTerminalId());
		
		PreferenceUtils.saveValue(DrinkHelperApplication.getInstance(),
				"store_pet_qa", "HEAD_IMG",
				info.getAvatar());

	}

	public synchronized static UserInfo getUser() {
		// Preferences are read only while the memory copy is null, that is, on first use or after
		// logout.
		if (user == null) {
			// A blank UserInfo is the fallback, so this method does not return null.
			user = new UserInfo();
			String strUser = PreferenceUtils.getValue(
					DrinkHelperApplication.getInstance(),
					"store_pet_qa", "USERINFO", "");
			if (CommonUtils.isEmpty(strUser)) {
				return user;
			} else {
				try {
					// If decoding fails or yields null, the error is logged and the blank UserInfo
					// is kept.
					Object str2Obj = SerializableUtils.str2Obj(strUser);
					if (str2Obj != null)
						user = (UserInfo) str2Obj;
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return user;
			}
		} else {
			return user;
		}

	}

	/**
	 * 退出登录时请使用此方法
	 */
	public synchronized static void logout() {
		user = null;
		// Also clears the application-wide logon flag.
		DrinkHelperApplication.isLogon = false;
		PreferenceUtils.removeValue(DrinkHelperApplication.getInstance(),
				"store_pet_qa", "USERINFO");
		PreferenceUtils.removeValue(DrinkHelperApplication.getInstance(),
				"store_pet_qa", "PASSWORD");
	}

	/**
	 * 获取用户详细资料后，请使用此方法保存。
	 * 
	 * @param output
	 */
	public synchronized static void saveUserDetailInfo(
			OutputUserDetailVo output) {

		// Edits the shared object in place, then persists it through saveUser.
		UserInfo user = getUser();

		user.setTerminalId(output.getTerminalId());
		user.setSex(output.getSex());
		user.setNickName(output.getNickName());
		user.setAvatar(output.getImg());
		user.setAreaCode(output.getAreaCode());
		user.setBlogCount(output.getBlogCount());
		user.setFansCount(output.getFansCount());
		user.setFavoriteCount(output.getFavoriteCount());
		user.setFollowCount(output.getFollowCount());
		// Marks the profile as holding detail fields; readAccountInfo and cancelUserInfo set this
		// back to false.
		user.setContainsDetails(true);
		user.setPayPwdState(output.isPayPwdState());
		user.setQqId(output.getQqId());
		user.setWechatId(output.getWechatId());
		user.setSinaweiboId(output.getSinaweiboId());
		user.setTerminalId(output.getTerminalId());
		saveUser(user);
	}

	/**
	 * 用户登录成功后存储user对象
	 * 
	 * @param user
	 * @param outputLoginVo
	 */
	public synchronized static void readAccountInfo(UserInfo user,
			OutputLoginVo outputLoginVo) {
		// Copies login fields into the given user; counts and terminal id are not touched, so they
		// keep whatever values the object already had.
		user.setToken(outputLoginVo.getToken());
		user.setUserId(outputLoginVo.getUserId());
		user.setSex(outputLoginVo.getSex());
		user.setNickName(outputLoginVo.getNickName());
		user.setAvatar(outputLoginVo.getAvatar());
		user.setAreaCode(outputLoginVo.getAreaCode());
		user.setPayPwdState(outputLoginVo.isPayPwdState());
		user.setContainsDetails(false);
		user.setQqId(outputLoginVo.getQqId());
		user.setWechatId(outputLoginVo.getWechatId());
		user.setSinaweiboId(outputLoginVo.getSinaweiboId());

		saveUser(user);
	}

	/**
	 * 清除用户详细资料标记
	 */
	public static void cancelUserInfo() {
		// Not synchronized itself: getUser and saveUser each take the lock separately, so another
		// thread can run between them.
		UserInfo user = getUser();
		user.setContainsDetails(false);
		saveUser(user);
	}

}
